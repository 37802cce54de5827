package car.upgrade;

import app.minigame.IntCallback;

/**
 * Whatever value arrives, this reopens the purchase listener's parent, which is the upgrade screen
 * itself.
 */
class ReturnToShopListener implements IntCallback {
	final UpgradePurchaseListener purchaseListener;

	ReturnToShopListener(UpgradePurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onResult(int value) {
		purchaseListener.upgradeScreen.view.setOverlay(purchaseListener.parent);
	}
}
