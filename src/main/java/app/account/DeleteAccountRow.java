/*
 * Draws a single centred button that deletes the account after two confirmations. Each confirm
 * dialog reports through a BooleanCallback: only a yes to the first opens the second, and only a
 * yes to the second calls the session's deleteAccount, whose completion callback reinitialises the
 * game state.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;

import app.data2.ItemEntry;
import app.overlay.Screen;
import app.overlay.Widget;
import graphics.TextButton;
import sound.SoundEffects;

public class DeleteAccountRow extends Widget {
    private TextButton deleteButton;
    private ItemEntry account;
    public DeleteAccountRow(Screen screen, ItemEntry account) {
        super(screen, 440, 100);
        this.account = account;
        deleteButton = new TextButton("Delete Pou & Account",25, Color.RED,screen.app.font);
        // Centres the button horizontally: with a row width of 440 and a button width of 300, x =
        // 220 - 150 = 70. It sits 20 scaled units from the top.
        deleteButton.setPosition(width/2-deleteButton.width/2,scale*20);
    }

    @Override
    public void draw(Canvas canvas) {
        deleteButton.draw(canvas);
    }

    @Override
    public void onTouch(float x2, float y2){
        if (deleteButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);
            app.showConfirmDialogLater("Delete Pou & Account?",
                "We will delete your Pou and account from our servers and you'll never be able to play with this Pou again.", new callbacks.BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Demander une seconde confirmation avant de supprimer
                            app.showConfirmDialogLater("WARNING",
                                "Are you really sure you want to permanently delete this Pou and this account?", new callbacks.BooleanCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            if (result) {
                                                // Runs only after two yes answers; a no at either
                                                // dialog ends the chain with nothing deleted.
                                                app.session.deleteAccount(new callback.Callback() {
                                                    @Override
                                                    public void run() {
                                                        // The game state is rebuilt only once the session
                                                        // calls back after the deletion.
                                                        app.initGameState();
                                                    }
                                                });
                                            }
                                        }
                                });
                        }
                    }
                });
        }
    }

    @Override
    public void update(double dt) {

    }
}
