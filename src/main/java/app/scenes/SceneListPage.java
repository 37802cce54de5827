/*
 * Lists the scenes of one group as SceneItem rows, titled by the group key. The preview bitmaps
 * load on a separate thread after the rows are built.
 */
package app.scenes;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class SceneListPage extends Screen {
    private int sceneType;

    public SceneListPage(App app_, GameState state_, OutsideView view_, Popup prevScreen_, int sceneType_) {
        super(app_, state_, view_, prevScreen_, true, app_.getStringByName(Scene.getGroupKey(sceneType_)));
        sceneType = sceneType_;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> widgets = new ArrayList<>();
        // Only SceneItem objects go into the list, so the cast in the thread below holds.
        for (ShopItem s : state.scenes.findByGroup(sceneType))
            widgets.add(new SceneItem(this, (Scene) s));
        // load the preview images in the background
        new Thread() {
            @Override
            public void run() {
                for (Widget w : widgets) {
                    ((SceneItem) w).refreshImage();
                }
            }
        }.start();
        return widgets;
    }
}
