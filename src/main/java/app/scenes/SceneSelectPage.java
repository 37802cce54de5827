/*
 * Shop page for one scene that previews it on the outside view while it is shown. Dismissing the
 * page restores the current scene. A completed purchase or selection records the new current
 * scene.
 */
package app.scenes;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class SceneSelectPage extends ShopScreen {
    public SceneSelectPage(App app_, GameState state_, OutsideView view_, Popup menu_, Scene sceneItem_) {
        super(app_, state_, view_, menu_, sceneItem_, false);
    }

    @Override
    public void dismiss() {
        ((OutsideView) view).setScene(state.scenes.currentScene);
        super.dismiss();
    }

    @Override
    protected void finishPurchase(ShopItem i, boolean value) {
        // remember the chosen scene if it changed
        SceneCatalog scenes = state.scenes;
        if (scenes.currentScene != (Scene) i) {
            scenes.currentScene = (Scene) i;
            // flagD is set only when the choice actually changes.
            state.flagD = true;
        }
        ((OutsideView) view).pou.celebrate();

        super.finishPurchase(i, value);
    }

    @Override
    protected String getDescription(ShopItem i) {
        Scene s = (Scene) i;
        ((OutsideView) view).setScene(s);
        return s.getLabel(app);
    }
}
