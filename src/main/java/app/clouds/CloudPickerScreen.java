/*
 * Shop popup for one cloud item that previews each described item on the outside view and restores
 * the saved selection on close. Choosing an item makes it the selected cloud, then calls celebrate
 * on the view's pou field before the base purchase handling runs.
 */
package app.clouds;

import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.overlay.Popup;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class CloudPickerScreen extends ShopScreen {

    public CloudPickerScreen(App app, GameState state, OutsideView view, Popup screen, CloudItem item) {
        super(app, state, view, screen, item, false);
        enabled = false;
    }

    @Override
    public void dismiss() {
        ((OutsideView) view).setCloud(state.clouds.selected);
        super.dismiss();
    }

    @Override
    protected void finishPurchase(ShopItem it, boolean fireworks) {
        if(state.clouds.selected != it) {
            state.clouds.selected = (CloudItem) it;
        }
        if(view instanceof OutsideView) ((OutsideView) view).pou.celebrate();
        super.finishPurchase(it, fireworks);
    }

    @Override
    protected String getDescription(ShopItem it) {
        ((OutsideView) view).setCloud((CloudItem) it);
        return ((CloudItem) it).getLabel(app);
    }
}
