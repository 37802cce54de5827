/*
 * A 440 by 110 list row showing one headband's preview, name and ownership or price status, which
 * opens the select dialog on touch. It draws nothing until refresh has set the bitmaps and text;
 * HeadbandListScreen runs refresh on a background thread. After that, updateStatus can be rerun
 * alone to reflect a new status.
 */
package alvazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class HeadbandItemView extends Widget {

    private TextLabel nameText;
    private HeadbandContext context;
    private HeadbandEntry item;
    /**
     * Set last in refresh; draw skips everything until then.
     */
    private boolean loaded;
    private Sprite icon;
    private Sprite statusIcon;
    private TextLabel statusText;

    public HeadbandItemView(final Screen screen, HeadbandEntry item, HeadbandContext context){
        super(screen, 440, 110);
        this.item = item;
        this.context = context;
        icon = new Sprite(null);

        nameText = new TextLabel("", 30, Color.WHITE, 6, Color.BLACK, screen.app.font, scale * 250);

        statusIcon = new Sprite(null);
        statusText = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);
    }

    @Override
    public void draw(Canvas c){
        if(loaded){
            icon.draw(c);
            nameText.draw(c);
            statusIcon.draw(c);
            statusText.draw(c);
        }
    }

    @Override
    public void onTouch(float x, float y){
        app.soundController.playSound(SoundEffects.clickSound);
        // The shared context carries the item list that the dialog is built from.
        view.setOverlay(new HeadbandSelectScreen(app, state, view, screen, item, context));
    }

    @Override
    public void update(double elapsedTime){

    }

    public void refresh(){
        // Renders the preview icon (cached by progress value), then centers it vertically using
        // the new bitmap's height, so setBitmap has to come before setPosition.
        Headband headband = (Headband)item.getHeadband();

        Bitmap bitmap = headband.renderHeadband(true);
        icon.setBitmap(bitmap);
        icon.setPosition(15 * scale, height / 2 - icon.height / 2);

        nameText.setText(headband.getName13());
        nameText.setPosition(icon.x + icon.width + 10 * scale, height / 2 - 10 * scale);

        // The status is placed relative to nameText, so it needs the name position set just above.
        updateStatus();

        loaded = true;
    }
    /**
     * Owned entries show the owned icon. Otherwise, when isUnlockable is true, the lock shows with
     * the level requirement, or the special label when that level is above GameState.maxLevel.
     * Failing both, the price picks the cash icon (negative) or the coin icon with the number.
     */
    public void updateStatus(){
        int price = item.getPrice();
        if(item.hasRemaining()){
            statusIcon.setBitmap(ShopItemList.getOwnedIcon());
            statusText.setText(App.getStringRes(R.string.owned));
        }
        else{
            if(item.isUnlockable(state)){
                statusIcon.setBitmap(ShopItemList.getLockIcon());
                int level = item.getLevelRequirement();
                if(level > GameState.maxLevel.getValue()){
                    statusText.setText(App.getStringRes(R.string.special));
                }
                else {
                    statusText.setText(App.getStringRes(R.string.level) + " " + level);
                }
            }
            else{
                if(price < 0){
                    statusIcon.setBitmap(ShopItemList.getCashIcon());
                    statusText.setText(item.gameState.getImagePath());
                }
                else {
                    statusIcon.setBitmap(ShopItemList.getCoinIcon());
                    statusText.setText(price + "");
                }
            }
        }
        // The status sits 20 units under the name, with its text just right of the icon and near
        // the icon's bottom edge.
        statusIcon.setPosition(nameText.x, nameText.y + 20 * scale);
        statusText.setPosition(statusIcon.x + statusIcon.width + 5 * scale, statusIcon.y + statusIcon.height - 2 * scale);
    }
}
