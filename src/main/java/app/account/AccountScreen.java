/*
 * Builds the account settings screen as a list of rows for one ItemEntry and keeps the password
 * row behind a password prompt. When the entry is still locked, show asks for the password, and
 * PasswordVerifiedCallback later unlocks the entry and inserts the row.
 */
package app.account;

import java.util.ArrayList;

import app.data2.ItemEntry;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class AccountScreen extends Screen {
    ItemEntry account;
    public AccountScreen(App app, GameState g, AppView v, Popup sc, ItemEntry account) {
        super(app,g,v,sc,true,app.getString(R.string.account));
        this.account = account;
    }

    @Override
    public void show() {
        super.show();
        // Only a locked entry prompts; an entry that is already unlocked gets its password row
        // straight from createItems.
        if(!account.unlocked) {
            this.app.askPassword(new PasswordConfirmListener(this, this));
        }
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> rows = new ArrayList<Widget>();
        rows.add(new NicknameRow(this,account));
        rows.add(new EmailRow(this,account));
        if(account.unlocked) {
            rows.add(new PasswordRow(this, account));
        }
        rows.add(new  SaveLogoutRow(this,account));
        rows.add(new  DeleteAccountRow(this,account));
        return rows;
    }
}
