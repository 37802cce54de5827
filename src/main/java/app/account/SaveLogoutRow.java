/*
 * Draws a row with a save button and a logout button, both acting through the app. Save relabels
 * its button and calls saveSettings; in the callback it shows a toast and sets the saved label.
 * Logout asks for confirmation naming account.assetName, then saves, logs out through the session
 * and reinitialises the game state, with each step starting inside the previous step's callback.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;

import app.data2.ItemEntry;
import app.overlay.Screen;
import app.overlay.Widget;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import callback.Callback;
import graphics.TextButton;
import sound.SoundEffects;

public class SaveLogoutRow extends Widget{
    private TextButton saveButton;
    private TextButton logoutButton;

    private ItemEntry account;
    public SaveLogoutRow(Screen screen, ItemEntry account) {
        super(screen, 440,100);
        this.account = account;
        this.saveButton = new TextButton(App.getStringRes(R.string.save_game), 25, Color.GREEN,screen.app.font,scale*205);
        saveButton.setPosition(10*scale,scale*20);
        this.logoutButton = new TextButton(App.getStringRes(R.string.logout), 25, 0xFFFF8080,screen.app.font,scale*205);
        // Mirrors the save button's left margin on the right: with width 440, a save x of 10 and a
        // logout width of 205, x = 440 - 10 - 205 = 225.
        logoutButton.setPosition(width-saveButton.getX()-logoutButton.width,saveButton.getY());
    }

    @Override
    public void draw(Canvas canvas) {
        this.saveButton.draw(canvas);
        this.logoutButton.draw(canvas);
    }

    @Override
    public void onTouch(float x2, float y2){
        if (this.saveButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // The button is pressed and relabelled before the asynchronous save. The label stays
            // on the saving text until the callback sets it to saved.
            this.saveButton.press();
            this.saveButton.setText(App.getStringRes(R.string.saving));
            // Passes the game state's flagE as the second argument, the same value the logout path
            // uses.
            app.saveSettings(true, app.gameState.flagE, false, false, new Callback() {
                @Override
                public void run() {
                    app.showToastLater(App.getStringRes(R.string.saved));
                    saveButton.setText(App.getStringRes(R.string.saved));
                }
            });

        } else if(this.logoutButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);

            app.showConfirmDialogLater(app.getString(R.string.logout_title),
                    app.getString(R.string.logout_info) + ":\n" + account.assetName
                    ,new callbacks.BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if(result) {
                                // Unlike the save button, this call passes true as the fourth
                                // argument. Logout starts only inside this save's callback.
                                app.saveSettings(true, app.gameState.flagE, false, true, new Callback() {
                                    @Override
                                    public void run() {
                                        app.session.logout(new callback.Callback() {
                                            @Override
                                            public void run() {
                                                // The game state is reinitialised only after the
                                                // session's logout callback runs.
                                                app.initGameState();
                                            }
                                        });
                                    }
                                });
                            }
                }});
        }
    }

    @Override
    public void update(double dt) {

    }
}
