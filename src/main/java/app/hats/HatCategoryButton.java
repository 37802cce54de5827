/*
 * A menu button for one hat category that shows the category's preview picture and name. On touch
 * it opens the next menu level: a HatListView of child categories when getChildren returns a list,
 * or a HatListScreen of hats when it returns null.
 */
package app.hats;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import sound.SoundEffects;
import graphics.Sprite;
import app.state.GameState;

public class HatCategoryButton extends ImageLabelItem {
    private HatCategory category;
    private HatContext model;

    public HatCategoryButton(Screen screen, HatCategory hatCategory, HatContext hatContext) {
        super(screen, null, "");
        this.category = hatCategory;
        this.model = hatContext;
    }

    @Override // app.overlay.Widget
    public void onTouch(float f, float f2) {
        this.app.soundController.playSound(SoundEffects.clickSound);
        ArrayList<ItemCategory> children = this.category.getChildren();
        if (children != null) {
            AppView appView = this.view;
            App app = this.app;
            GameState gameState = this.state;
            appView.setOverlay(new HatListView(app, gameState, appView, this.screen, false, this.category, children, this.model));
            return;
        }
        AppView appView2 = this.view;
        App app2 = this.app;
        GameState gameState2 = this.state;
        appView2.setOverlay(new HatListScreen(app2, gameState2, appView2, this.screen, this.category, this.model));
    }

    public void updateImage(SparseArray<ArrayList<ShopSlot>> sparseArray, SparseArray<ArrayList<ItemCategory>> sparseArray2) {
        // The preview comes from the catalog held in model.manager.app and is then shrunk evenly
        // so its width is at most 100 × scale. At scale 1, for example, a 140-wide image is scaled
        // by 100 / 140 ≈ 0.71; narrower images keep their size.
        setImage(this.category.renderPreview(this.model.manager.app, sparseArray, sparseArray2));
        Sprite sprite = this.image;
        if (sprite.width > this.scale * 100.0f) {
            float f = (this.scale * 100.0f) / sprite.width;
            sprite.setScale(f, f);
        }
        setText(this.category.getHatName());
    }
}
