package car.upgrade;

import callbacks.BooleanCallback;
import app.overlay.Popup;
import app.shop.NotEnoughCoinsScreen;
import sound.SoundEffects;

/**
 * Answers the buy confirmation. A declined dialog changes nothing.
 */
class UpgradePurchaseListener implements BooleanCallback
{
	final UpgradeScreen upgradeScreen;
	final int price;
	final Popup parent;

	UpgradePurchaseListener(UpgradeScreen upgradeScreen, int price, Popup parent)
	{
		this.upgradeScreen = upgradeScreen;
		this.price = price;
		this.parent = parent;
	}

	@Override
	public void onResult(boolean result)
	{
		if (result)
		{
			// The balance is checked when the answer arrives, not when the dialog opened.
			if (upgradeScreen.state.coins.getCoins()>=price) 
			{
				upgradeScreen.state.coins.spent.add(price);
				upgradeScreen.view.updateCoinLabel();

				int level = upgradeScreen.getLevel() + 1;
				upgradeScreen.setLevel(level);

				// XP grows with the new level: buying level 4 gives 40.
				upgradeScreen.state.addXp(level * 10, upgradeScreen.view);

				upgradeScreen.app.soundController.playSound(SoundEffects.buySound);

				upgradeScreen.refresh();
			}
			else
			{
				// The shortfall is price minus balance, e.g. 150 - 100 = 50.
				upgradeScreen.view.setOverlay(new NotEnoughCoinsScreen(upgradeScreen.app, upgradeScreen.state, upgradeScreen.view, parent, price-upgradeScreen.state.coins.getCoins(), false, new ReturnToShopListener(this)));
			}
		}
	}
}
