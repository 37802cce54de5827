/*
 * Shows the in-game pause popup: a column of text buttons for resume, settings, an optional
 * restart and quit, plus a games icon in the popup's top-left corner. The constructor creates the
 * controls, layout stacks the buttons around the popup centre, draw paints them, and onTap sends a
 * touch to the first control that contains it. The restart button exists only in single-player or
 * when this device hosts a multiplayer game, and every method checks it for null before using it.
 */
package me.pou.app_prem.game;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Popup;
import app.settings.SettingsMenu;
import app.state.GameState;
import app.util2.AppUtils;
import game.GamePickerDialog;
import graphics.TextButton;
import graphics.Sprite;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class PauseMenu extends Popup {
    private TextButton resumeButton;
    private TextButton quitButton;
    /**
     * Left null for a multiplayer guest; draw, onTap and layout all test for that.
     */
    private TextButton restartButton;
    private TextButton settingsButton;

    protected Sprite gamesIcon;

    public PauseMenu(App app, GameState state, GameView view) {
        super(app, state, view, null, true);

        resumeButton = new TextButton(App.getStringRes(R.string.resume), 30, Color.GREEN, app.font);
        settingsButton = new TextButton(App.getStringRes(R.string.settings), 30, Color.rgb(78, 245, 255), app.font);
        // Restart is created only when the game is not multiplayer or this device is the host;
        // otherwise the field stays null.
        if (!view.isMultiplayer() || view.isHost()) {
            restartButton = new TextButton(App.getStringRes(R.string.restart), 30, Color.YELLOW, app.font);
        }
        quitButton = new TextButton(App.getStringRes(R.string.quit), 30, Color.rgb(255, 88, 88), app.font);

        gamesIcon = new Sprite(AppUtils.loadAssetBitmap("icons/games.png"));
    }

    @Override
    public void onShow() {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        resumeButton.draw(canvas);
        settingsButton.draw(canvas);
        if (restartButton != null) {
            restartButton.draw(canvas);
        }
        quitButton.draw(canvas);
        gamesIcon.draw(canvas);
    }

	@Override
    public void update(double deltaTime) {}

    @Override
    public void onDrag(float x, float y, float distanceX, float distanceY) { }

    @Override
    public boolean onTap(float x, float y) {
        // Checks run in a fixed order and the first hit returns true; a tap that hits none of the
        // controls returns false so the caller can handle it.
        if (resumeButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.clearOverlay();
            // play goes on from where it was paused: clock, music and sensor
            ((GameView) view).onPause();
            return true;
        }
        if (settingsButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // This popup is passed to the settings menu, which replaces it as the view's overlay.
            view.setOverlay(new SettingsMenu(app, state, view, this));
            return true;
        }
        if (restartButton != null && restartButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // Only the host can have this button in multiplayer, so a multiplayer restart restarts
            // hosting; otherwise the solo game restarts.
            if (((GameView) view).isMultiplayer()) {
                ((GameView) view).restartHosting();
            } else {
                ((GameView) view).restartSolo();
            }
            return true;
        }
        if (quitButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            ((GameView) view).leaveGame();
            return true;
        }
        if (gamesIcon.contains(x, y, false)) {
        	app.soundController.playSound(SoundEffects.clickSound);
        	view.setOverlay(new GamePickerDialog(app, state, view, this, null));
        	return true;
       	}
       	return false;
    }

    @Override
    public void onRelease(float x, float y) { }

    @Override
    public void layout() {
        super.layout();
        
        // With four buttons the column starts 170 scaled units above centre, and with three only
        // 125, which keeps the stack roughly centred; e.g. at scale 2 with restart shown, resume
        // sits 340 px above centerY.
        float offsetY = restartButton != null? 170: 125;
        
		// Each button is placed 90 scaled units below the bottom of the one above it, so button
		// heights also affect the total stack height.
		float buttonYOffset = 90*scale;
        resumeButton.setPosition(centerX - resumeButton.width/2, centerY - offsetY*scale);
        settingsButton.setPosition(centerX - settingsButton.width/2, resumeButton.getBottom() + buttonYOffset);
        if (restartButton != null) {
            restartButton.setPosition(centerX - restartButton.width/2, settingsButton.getBottom() + buttonYOffset);
            quitButton.setPosition(centerX - quitButton.width/2, restartButton.getBottom() + buttonYOffset);
        } else {
            quitButton.setPosition(centerX - quitButton.width/2, settingsButton.getBottom() + buttonYOffset);
        }

        gamesIcon.setPosition(left + 15*scale, top + 10*scale);
    }

}
