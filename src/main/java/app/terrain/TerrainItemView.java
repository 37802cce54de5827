/*
 * List row for one terrain in the selection screen, showing its option picture, its name and a
 * status line with an icon. updateLabels works out the status at construction and again when the
 * unlock popup calls back. A tap applies an owned terrain at once. Otherwise it opens the unlock
 * popup or a purchase dialog whose callback applies the terrain.
 */
package app.terrain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import callback.Callback;

import app.shop.ConfirmBuyDialog;
import app.shop.LockedItemPopup;

import app.overlay.BitmapItem;
import app.overlay.Screen;

import app.shop2.ShopItemList;

import graphics.Sprite;
import graphics.TextLabel;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

public class TerrainItemView extends BitmapItem {

	private TerrainState terrain;
	private TextLabel nameLabel;
	private TextLabel statusLabel;
	private TextLabel scoreLabel;
	private Sprite icon;

	public TerrainItemView(Screen parent, TerrainState terrain, boolean selected){
		super(parent, 440, 100,
				((TerrainType)terrain.gameState).getOptionBitmap(),
				selected);

		this.terrain = terrain;
		
		int textColor = 0xFFFFFFFF;
		nameLabel = new TextLabel(
				((TerrainType)terrain.gameState).getTerrainName(), 
				30, textColor, 5, 0XFF000000, app.font);
		nameLabel.setPosition(10 * scale, height/2f - 10 * scale);
		
		scoreLabel = new TextLabel("score x" + ((TerrainType)terrain.gameState).getScoreMultiplier(), 22, 
				textColor, 5, 0xFF000000, app.font);
		scoreLabel.setAlign(Paint.Align.RIGHT);
		scoreLabel.setPosition(width - 10 * scale, height/2f + 10 * scale);
		
		// The icon starts empty, and every branch of updateLabels sets a bitmap before the first
		// draw.
		Bitmap bitmap = null;
		icon = new Sprite(bitmap);
		
		statusLabel = new TextLabel("",
				25, textColor, 4, 0XFF000000, app.font);
		
		updateLabels();
	}
	
	private void updateLabels(){
		int price = terrain.getPrice();
		if(!terrain.hasRemaining()){
			if(terrain.isUnlockable(state)){
				icon.setBitmap(ShopItemList.getLockIcon());
				// For example, requirement 12 shows the locked text while GameState.maxLevel is
				// 10, and shows the level text with 12 once it reaches 12.
				int signLevel = terrain.getLevelRequirement();
				if (signLevel > GameState.maxLevel.getValue()){
					statusLabel.setText(App.getStringRes(R.string.locked));
				}else{
					statusLabel.setText(App.getStringRes(R.string.level) 
							+ " " + signLevel);
				}
			}else if (price < 0){
				icon.setBitmap(ShopItemList.getCashIcon());
				statusLabel.setText(terrain.gameState.getImagePath());
			}else{
				icon.setBitmap(ShopItemList.getCoinIcon());
				statusLabel.setText(price + "");
			}
		}else{
			icon.setBitmap(ShopItemList.getOwnedIcon());
			statusLabel.setText(App.getStringRes(R.string.owned));
		}
		// Positioning comes last because the status text sits right of the icon and depends on the
		// icon's new size.
		icon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
		statusLabel.setPosition(icon.x + icon.width + 5 * scale, 
				icon.y + icon.height - 2 * scale);
	}
	
	/**
	 * Assumes the owning manager is a TerrainMapGame, then clears the view's overlay.
	 */
	private void applyTerrain(){
		((TerrainMapGame)terrain.itemData).selectedTerrain = terrain;
		view.clearOverlay();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		nameLabel.draw(canvas);
		icon.draw(canvas);
		statusLabel.draw(canvas);
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		if(terrain.hasRemaining()){
			applyTerrain();
		}else{
			if(terrain.isUnlockable(state)){
				view.setOverlay(new LockedItemPopup(app, 
						state, view, screen, terrain, 
						new Callback() {
							@Override
							public void run() {
								// Unlocking only refreshes the row and does not select the
								// terrain.
								updateLabels();
							}
						}));
			}else{
				view.setOverlay(new ConfirmBuyDialog(app, 
						state, view, screen, terrain, 
						new Callback() {
							@Override
							public void run() {
								applyTerrain();
							}
						}));
			}
		}
	}

	@Override
	public void update(double dt) {
	}
}
