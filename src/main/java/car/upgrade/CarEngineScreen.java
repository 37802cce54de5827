package car.upgrade;

import app.overlay.Popup;
import app.state.GameState;
import car.CarData;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CarEngineScreen extends UpgradeScreen
{
	public CarEngineScreen(App app, GameState state, AppView view,
			Popup parent, CarData data)
	{
		super(app, state, view, parent, data);
	}

	@Override
	protected int getLevel()
	{
		return upgradeData.engineAccelUpgrades.getValue();
	}

	@Override
	protected int getMaxLevel()
	{
		return upgradeStats.getRearWeight();
	}

	@Override
	protected int getPrice()
	{
		// Price is for the next owned level, which can sit above the current level when the player
		// has stepped back down.
		return upgradeStats.getEngineValue(upgradeData.engineRaceUpgrades.getValue()+1);
	}

	@Override
	protected int getOwnedLevel()
	{
		return upgradeData.engineRaceUpgrades.getValue();
	}

	@Override
	protected String getDescription()
	{
		return app.getString(R.string.car_engine_txt);
	}

	@Override
	protected String getTitle()
	{
		return app.getString(R.string.car_engine);
	}

	@Override
	protected void setLevel(int level)
	{
		// Levels above getRearWeight() are ignored, leaving both counters unchanged.
		if (level<=upgradeStats.getRearWeight())
		{
			// Moving above engineRaceUpgrades' level calls unlock() on it before the current level
			// is set.
			if (level>upgradeData.engineRaceUpgrades.getValue()) {
				upgradeData.engineRaceUpgrades.increment();
			}
			upgradeData.engineAccelUpgrades.setValue(level);
		}

	}
}
