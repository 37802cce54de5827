/*
 * Covers the area below the top bar with a notice that the pet is too tired, a wrapped explanation
 * and two blinking shortcuts, a lamp and a potion icon. Tapping the lamp opens room section 5;
 * tapping the potion opens section 3 and then picks a potion through applyRoomItem. When the
 * current view is already the room, the section changes at once and the popup closes. Otherwise
 * the app switches to the room later, and for the potion it passes applyRoomItem as the callback.
 */
package me.pou.app_prem.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.overlay.Popup;
import app.potions.Potion;
import app.potions.PotionShopScreen;
import app.state.GameState;
import callback.Callback;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

public class TooTiredScreen extends Popup {

    protected TextLabel titleText;
    protected TextBox tiredText;
    /**
     * Both sprites blink from construction on; update advances that animation each frame.
     */
    private Sprite lampSprite, potionSprite;

    public TooTiredScreen(App app, GameState state, AppView view) {
        super(app, state, view, null, true);

        titleText = new TextLabel(app.getResources().getString(R.string.too_tired), 40f, Color.WHITE, 8f, Color.RED, app.font);
        titleText.setAlign(Paint.Align.CENTER);
        lampSprite = new Sprite(state.lamps.current.loadOnImage(app));
        lampSprite.setBlinking(true);
        // The icon comes from the potion at index 4 of the potion list.
        potionSprite = new Sprite(((Potion) state.potions.get(4)).loadIcon(app));
        potionSprite.setBlinking(true);
    }

    @Override
    public void onShow() { }

    @Override
    public void draw(Canvas canvas) {
    	super.draw(canvas);
        titleText.draw(canvas);
        // tiredText is only built in layout, so layout has to run before the first draw.
        tiredText.draw(canvas);
        lampSprite.draw(canvas);
        potionSprite.draw(canvas);
    }

    @Override
    public void update(double deltaTime) {
        lampSprite.update(deltaTime);
        potionSprite.update(deltaTime);
    }

    @Override
    public void onDrag(float x, float y, float distanceX, float distanceY) {}

    @Override
    public void onRelease(float x, float y) {}

    @Override
    public boolean onTap(float x, float y) {
        if (lampSprite.contains(x, y, false)) {
        	app.soundController.playSound(SoundEffects.clickSound);
            if (view instanceof RoomView) {
            	((RoomView)view).changeSection(5);
            	view.clearOverlay();
            } else {
        		app.switchToRoomLater(5, state, null);
            }
        	return true;
        }
        if (potionSprite.contains(x, y, false)) {
        	app.soundController.playSound(SoundEffects.clickSound);
            if (view instanceof RoomView) {
            	((RoomView)view).changeSection(3);
            	view.clearOverlay();
                // The overlay is cleared before applyRoomItem, which may set a new overlay of its
                // own on the current view.
                applyRoomItem();
            } else {
        		app.switchToRoomLater(3, state, new Callback() {
        			@Override
        			public void run() {
        				applyRoomItem();
        			}
        		});
            }
        	return true;
        }
        return false;
    }

    // Selects item 4, else item 8; opens the potion shop when neither is present
    private void applyRoomItem() {
    	int selected = 4;
    	if (state.feedTask.findById(4) == null) {
    		selected = 8;
    		if (state.feedTask.findById(8) == null) {
    			app.currentView.setOverlay(new PotionShopScreen(app, state, app.currentView, null));
    			return;
    		}
    	}
    	// On the callback path this popup's own view is not a room, so the room is reached through
    	// app.currentView, which the cast requires to be a RoomView.
    	state.feedTask.selectById(selected);
		((RoomView)app.currentView).refreshShelf();
    }

    @Override
    public void layout() {
    	// Rebuilds its bounds from the host view instead of calling super.layout: full width, from
    	// below the top bar down to the bottom.
    	top = view.topBarHeight;
    	bottom = view.height;
    	left = 0;
    	right = view.width;
		float h = bottom - top;
		float w = right - left;
    	centerX = w/2;
		titleText.setPosition(centerX, top + 0.15f*h);
        // The text box is recreated on every layout so its wrap width follows the current view
        // width minus both margins.
        tiredText = new TextBox(app.getResources().getString(R.string.too_tired_text),
                w - margin*2, Layout.Alignment.ALIGN_CENTER,
                35, Color.WHITE, 5f, Color.BLACK, app.font);
		tiredText.setPosition(margin, titleText.bottom + 20*scale);
		// The lamp and potion sit 40 scaled units apart, mirrored around centerX at 68% of the
		// height; e.g. h = 1000 and top = 100 puts both at y = 780.
		lampSprite.setPosition(centerX - 20*scale - lampSprite.width, top + 0.68f*h);
		potionSprite.setPosition(centerX + 20*scale, lampSprite.y);
	}
}
