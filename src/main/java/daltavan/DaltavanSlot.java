package daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

import graphics.Sprite;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import sound.SoundEffects;

import java.util.ArrayList;

/**
 * Tile for one category. Tapping it opens a deeper DaltavanShopScreen when the category has
 * children, or a DaltavanListScreen otherwise. renderPreview shows the shared figure with the
 * category's representative piece drawn over it.
 */
public class DaltavanSlot extends ImageLabelItem {
    private DaltavanCategory category;
    private DaltavanState daltavanState;
    private Sprite image2;

    public DaltavanSlot(Screen screen, DaltavanCategory category, DaltavanState state) {
        super(screen, null, "");
        this.category = category;
        daltavanState = state;
        image2 = new Sprite(null);
        image2.centerPivot();
    }

    @Override
    public void onTouch(float offsetX, float offsetY) {
        app.soundController.playSound(SoundEffects.clickSound);
        // A null result marks a leaf category, and the child list is passed on so it is not
        // computed again.
        ArrayList<ItemCategory> subs = category.getChildren();
        if(subs != null)
            view.setOverlay(new DaltavanShopScreen(app, state, view,
                    screen, false, category, subs, daltavanState));
        else
            view.setOverlay(new DaltavanListScreen(app, state, view,
                    screen, category, daltavanState));
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        image2.draw(c);
    }

    public void renderPreview(Bitmap image, float zoom, SparseArray<ArrayList<ShopSlot>> itemList,
                              SparseArray<ArrayList<ItemCategory>> links) {
        setImage(image);
        // The figure is moved so its bottom edge sits at 103*scale.
        this.image.y = scale * 103f - this.image.height;
        // This is the preview item id; for example, node 300 gives 6318 and node 4000 gives
        // 1803401.
        int id = category.getUnlockLevel();
        DaltavanItem item = (DaltavanItem) daltavanState.selection.
                app.findItemCached(id, itemList, links);
        // If the id is not found, only the figure and title are shown.
        if(item != null) {
            image2.setBitmap(item.getBitmap(zoom));
            image2.setPosition(this.image.x - image2.halfWidth
                    + item.getOffsetX() * scale * zoom,
                    this.image.y
                            + item.getOffsetY() * scale * zoom);
        }
        // The title is set last, after both images.
        setText(category.getTitle());
    }
}
