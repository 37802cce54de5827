/*
 * Button for one food category, drawn with the category's image and name; a touch plays a click
 * and opens that category's FoodScreen.
 */
package app.food;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class FoodButton extends ImageLabelItem {

    private FoodCategory category;

    public FoodButton(Screen screen, FoodCategory category) {
        // Code 200, for example, loads the asset food/pizza.png.
        super(screen, AppUtils.loadAssetBitmap("food/" + category.getImageName() + ".png"), category.getName());
        this.category = category;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new FoodScreen(app, state, view, screen, category));
    }
}
