/*
 * Button for one sticker group. It opens a nested group list when the group has children and the
 * group's item screen otherwise. It starts with no image and empty text; loadStickers fills these
 * in later.
 */
package app.sticker;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import me.pou.app_prem.AppView;
import sound.SoundEffects;

public class StickerGroupButton extends ImageLabelItem {

    private StickerGroup group;
    private StickerSession state8;

    public StickerGroupButton(Screen s, StickerGroup sg, StickerSession st) {
        super(s, null, "");
        group = sg;
        state8 = st;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ArrayList<ItemCategory> groups = group.getChildren();
        AppView v = view;
        // The nested list is opened without the remove entry.
        if (groups != null)
            v.setOverlay(new StickersListScreen(
                    app, state, v, screen, false,
                    group, groups, state8));
        else v.setOverlay(new StickerGroupScreen(
                app, state, v, screen,
                group, state8));
    }

    public void loadStickers(SparseArray<ArrayList<ShopSlot>> slots,
                             SparseArray<ArrayList<ItemCategory>> groups) {
        // Called from the list screen's background thread, with caches that all buttons of that
        // screen share.
        setImage(group.createIcon(state8.manager.app, slots, groups));
        setText(group.getTitle());
    }
}
