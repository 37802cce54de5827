/*
 * Shows the account's assetName as an email field with a change button and sends a new value to
 * the session. A touch on the button opens an email prompt prefilled with the current value; the
 * typed text goes to changeEmail, whose session callback redraws the value and shows a message.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.data2.ItemEntry;
import app.overlay.Screen;
import app.overlay.Widget;
import me.pou.app_prem.R;
import graphics.TextButton;
import graphics.TextLabel;
import sound.SoundEffects;

public class EmailRow extends Widget {
    private TextLabel emailLabel;
    private TextLabel emailValue;

    private ItemEntry account;

    private TextButton changeButton;
    private Paint divider;
    public EmailRow(Screen screen, ItemEntry account) {
        super(screen, 440, 100);
        this.account = account;
        this.emailLabel = new TextLabel(screen.app.getStringByName("email") + ":", 30, Color.WHITE, 6, Color.BLACK, screen.app.font,scale*230);
        this.emailLabel.setPosition(scale*10,scale*45);
        this.emailValue = new TextLabel(account.assetName, 25, Color.BLACK, 2, Color.WHITE, screen.app.font,scale*230);
        // The value sits at the label's x, 30 scaled units below it, so both texts share a left
        // edge.
        this.emailValue.setPosition(emailLabel.x,emailLabel.y+scale*30);

        this.changeButton = new TextButton(screen.app.getString(R.string.change), 25, Color.YELLOW,screen.app.font,scale*100);
        // Right-aligns the button with a margin of 10 scaled units: width 440, scale 1 and a
        // button width of 100 give x = 330.
        this.changeButton.setPosition(width-changeButton.width-10*scale,scale*20);

        divider = new Paint();

    }

    private void changeEmail(String newEmail) {
        app.session.changeEmail(newEmail, new callbacks.ErrorCallback() {
            @Override
            public void onError(String error) {
              // Re-reads account.assetName rather than using newEmail, so the label shows whatever
              // the entry holds when the session calls back.
              emailValue.setText(account.assetName);
              app.showMessage(null, app.getString(R.string.email_changed));
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        emailLabel.draw(canvas);
        emailValue.draw(canvas);
        changeButton.draw(canvas);
        canvas.drawLine(0, height, width, height, divider);
    }

    @Override
    public void onTouch(float x2, float y2){
        if (changeButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);
            app.askEmail(s -> this.changeEmail(s), account.assetName, false);
        }
    }

    @Override
    public void update(double dt) {

    }
}
