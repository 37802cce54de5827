package car.upgrade;

import app.overlay.Popup;
import app.state.GameState;
import car.CarData;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class CarTiresScreen extends UpgradeScreen
{
	public CarTiresScreen(App app, GameState state, AppView view, Popup parent, CarData data)
	{
		super(app, state, view, parent, data);
	}
	
	@Override
	protected int getLevel()
	{
		return upgradeData.tiresAccelUpgrades.getValue();
	}

	@Override
	protected int getMaxLevel()
	{
		return upgradeStats.getSeats();
	}

	@Override
	protected int getPrice()
	{
		// Price is for the next owned level, which can sit above the current level after stepping
		// back down.
		return upgradeStats.getLevelAccel(upgradeData.tiresRaceUpgrades.getValue()+1);
	}

	@Override
	protected int getOwnedLevel()
	{
		return upgradeData.tiresRaceUpgrades.getValue();
	}

	@Override
	protected String getDescription()
	{
		return app.getString(R.string.car_tires_txt);
	}

	@Override
	protected String getTitle()
	{
		return app.getString(R.string.car_tires);
	}

	@Override
	protected void setLevel(int level)
	{
		// Levels above getSeats() are ignored, leaving both counters unchanged.
		if (level<=upgradeStats.getSeats()) {
			// Moving above tiresRaceUpgrades' level calls unlock() on it before the current level
			// is set.
			if (level > upgradeData.tiresRaceUpgrades.getValue()) {
				upgradeData.tiresRaceUpgrades.increment();
			}
			upgradeData.tiresAccelUpgrades.setValue(level);
		}
	}
	
}
