package car.upgrade;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import car.CarData;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class CarSuspensionsShop extends ImageLabelItem
{
	private CarData carData;

	public CarSuspensionsShop(Screen screen, CarData carData)
	{
		super(screen, AppUtils.loadAssetBitmap("icons/shops/car_suspensions.png"),
				screen.app.getString(R.string.car_suspensions));
		this.carData = carData;
	}

	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		// The shop screen is passed as parent, so the upgrade screen shows a back button that
		// returns here.
		view.setOverlay(new CarSuspensionsScreen(app, state, view, screen, carData));
	}
}
