package car.upgrade;

import app.overlay.Popup;
import app.state.GameState;
import car.CarData;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CarSuspensionsScreen extends UpgradeScreen
{
	public CarSuspensionsScreen(App app, GameState state, AppView view,
			Popup parent, CarData data)
	{
		super(app, state, view, parent, data);
	}
	
	@Override
	protected int getLevel()
	{
		return upgradeData.suspensionAccelUpgrades.getValue();
	}
	
	@Override
	protected int getMaxLevel()
	{
		return upgradeStats.getFrontWeight();
	}
	
	@Override
	protected int getPrice()
	{
		// Price is for the next owned level, which can sit above the current level when the player
		// has stepped back down.
		return upgradeStats.getLevelRace(upgradeData.suspensionRaceUpgrades.getValue()+1);
	}
	
	@Override
	protected int getOwnedLevel()
	{
		return upgradeData.suspensionRaceUpgrades.getValue();
	}
	
	@Override
	protected String getDescription()
	{
		return app.getString(R.string.car_suspensions_txt);
	}
	
	@Override
	protected String getTitle()
	{
		return app.getString(R.string.car_suspensions);
	}

	@Override
	protected void setLevel(int level)
	{
		// Levels above getFrontWeight() are ignored, leaving both counters unchanged.
		if (level<=upgradeStats.getFrontWeight())
		{
			// Moving above suspensionRaceUpgrades' level calls unlock() on it before the current
			// level is set.
			if (level>upgradeData.suspensionRaceUpgrades.getValue()) {
				upgradeData.suspensionRaceUpgrades.increment();
			}
			upgradeData.suspensionAccelUpgrades.setValue(level);
		}
	}
	
}
