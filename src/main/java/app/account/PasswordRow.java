/*
 * Shows a masked password field with a change button and runs a three-step change through the
 * session. A touch asks for the current password, which checkPassword verifies; its callback then
 * asks for the new one. changePassword then sends both, and onPasswordChanged shows a message.
 * Each step starts only from inside the previous step's callback.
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
import graphics.TextButton;
import graphics.TextLabel;
import sound.SoundEffects;

public class PasswordRow extends Widget {
    private TextLabel passwordLabel;
    private TextLabel passwordValue;

    private ItemEntry account;

    private TextButton changeButton;
    private Paint divider ;

    public PasswordRow(Screen screen, ItemEntry account) {
        super(screen, 440,100);
        this.account = account;
        this.passwordLabel = new TextLabel(screen.app.getStringByName("password") + ":",  30, Color.WHITE, 6, Color.BLACK, screen.app.font,scale*230);
        this.passwordLabel.setPosition(scale*10,scale*45);
        // The value is a fixed mask and never the real password, so nothing is re-read after a
        // change.
        this.passwordValue = new TextLabel("********", 25, Color.BLACK, 2, Color.WHITE, screen.app.font,scale*230);
        this.passwordValue.setPosition(passwordLabel.x,passwordLabel.y+scale*30);

        this.changeButton = new TextButton(screen.app.getString(R.string.change), 25, Color.YELLOW,screen.app.font,scale*100);
        this.changeButton.setPosition(width-changeButton.width-10*scale,scale*20);

        divider = new Paint();
    }

    private void verifyAndChangePassword(String oldPassword, String newPassword) {
        app.session.changePassword(oldPassword, newPassword, new callback.Callback() {
            @Override
            public void run() {
                onPasswordChanged();
            }
        });
    }
    
    private void changePassword(String oldPassword) {
        this.app.askPassword(new App.StringCallback() {
            @Override
            public void onResult(String newPassword) {
                    // The old password is captured from the enclosing call, so both values reach
                    // the session in one request.
                    verifyAndChangePassword(oldPassword, newPassword);
            }
        });
    }
    
    private void requestPasswordChange(String oldPassword) {
        // The old password passed on is s1, the string the session hands to the callback, not the
        // typed oldPassword.
        this.app.session.checkPassword(oldPassword, s1 -> changePassword(s1));
    }
    
    private void onPasswordChanged() {
        this.app.showMessage(null, this.app.getString(R.string.password_changed));
    }

    @Override
    public void draw(Canvas canvas) {
        passwordLabel.draw(canvas);
        passwordValue.draw(canvas);
        changeButton.draw(canvas);
        canvas.drawLine(0, height, width, height, divider);
    }

    @Override
    public void onTouch(float x2, float y2){
        if (changeButton.contains(x2, y2)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // The prompt is given account.assetName, and the value typed into it starts the
            // verification step.
            app.askPasswordAt(false, s -> {
                    requestPasswordChange(s);
            }, account.assetName, false, false);
        }
    }

    @Override
    public void update(double dt) {

    }
}
