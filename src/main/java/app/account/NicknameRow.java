/*
 * Shows the account's gameName with a change button and forwards a new nickname to the session. A
 * touch opens a nickname prompt seeded with the current name, and its result goes to the session's
 * changeNickname. That call's completion callback updates the value label and shows a confirmation
 * message; the label is the only thing the row changes.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.data2.ItemEntry;
import app.overlay.Screen;
import app.overlay.Widget;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import callback.Callback;
import graphics.TextButton;
import graphics.TextLabel;
import sound.SoundEffects;

public class NicknameRow extends Widget{
    private TextLabel nicknameLabel;
    private TextLabel nicknameValue;

    private ItemEntry account;

    private TextButton changeButton;
    private Paint divider;
    public NicknameRow(Screen screen, ItemEntry account) {
        super(screen, 440, 100);
        this.account = account;
        this.nicknameLabel = new TextLabel(screen.app.getStringByName("nickname")  + ":", 30, Color.WHITE, 6, Color.BLACK, screen.app.font,scale*230);
        this.nicknameLabel.setPosition(scale*10,scale*45);
        // The label shows account.gameName as it was when the row was built. It only refreshes
        // after a successful change.
        this.nicknameValue = new TextLabel(account.gameName, 25, Color.BLACK, 2, Color.WHITE, screen.app.font,scale*230);
        // Placed at the caption's x and 30 scaled units lower, so caption and value line up on the
        // left.
        this.nicknameValue.setPosition(nicknameLabel.x,nicknameLabel.y+scale*30);

        this.changeButton = new TextButton(screen.app.getString(R.string.change), 25, Color.YELLOW,screen.app.font,scale*100);
        // Right-aligned with a margin of 10 scaled units: for width 440, scale 1 and a 100-wide
        // button, x = 440 - 100 - 10 = 330.
        this.changeButton.setPosition(width-changeButton.width-10*scale,scale*20);

        divider = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        nicknameLabel.draw(canvas);
        nicknameValue.draw(canvas);
        changeButton.draw(canvas);
        // The divider is drawn along y = height with a default Paint and marks the row's bottom
        // edge.
        canvas.drawLine(0, height, width, height, divider);
    }

    @Override
    public void onTouch(float x2, float y2){
        if (changeButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // The current gameName is passed as the prompt's starting text, and the typed string
            // reaches changeNickname unchanged.
            app.askNicknameWithHint(new App.StringCallback() {
                @Override
                public void onResult(String s) {
                    app.session.changeNickname(s, new Callback() {
                        @Override
                        public void run() {
                            // Re-reads account.gameName rather than the typed text, so the label
                            // shows what the session stored.
                            nicknameValue.setText(account.gameName);
                            app.showMessage(null, app.getString(R.string.nickname_changed));
                        }
                    });
                }
            }, account.gameName, false, false);
        }
    }

    @Override
    public void update(double dt) {

    }
}
