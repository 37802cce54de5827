/*
 * Menu button for one headband set. It shows the set's preview and subtitle, which loadBitmaps
 * fills from the list screen's background thread. On touch it opens either the next color subset
 * list or the item list.
 */
package alvazo;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;

import sound.SoundEffects;

public class HeadbandSetButton extends ImageLabelItem {

    private HeadbandSet set;
    private HeadbandContext context;

    public HeadbandSetButton(Screen screen, HeadbandSet set, HeadbandContext context){
        super(screen, null, "");
        this.set = set;
        this.context = context;
    }

    @Override
    public void onTouch(float x,float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        ArrayList<ItemCategory> subCategories = set.getChildren();

        // A non-null child list means more colors remain to choose; null means the set is complete
        // and lists alvazo.
        if(subCategories != null){
            view.setOverlay(new HeadbandSetListScreen(app, state, view, screen, false, set, subCategories, context));
        }
        else{
            view.setOverlay(new HeadbandListScreen(app, state, view, screen, set, context));
        }
    }

    /**
     * The caches are created once per list screen and passed along to every button's preview
     * lookup.
     */
    public void loadBitmaps(SparseArray<ArrayList<ShopSlot>> itemCache, SparseArray<ArrayList<ItemCategory>> subcatCache){
        setImage(set.renderPreview(context.state.app, itemCache, subcatCache));
        // Shrink previews taller than the button
        if(image.height > scale * 100){
            // For example, an image 150 * scale tall gets the factor 100 / 150, about 0.67,
            // applied to both axes to keep its aspect ratio.
            float s = scale * 100 / image.height;
            image.setScale(s, s);
        }
        setText(set.getSubtitle());
    }
}
