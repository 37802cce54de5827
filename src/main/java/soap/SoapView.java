/*
 * A purchase screen for one soap that previews it in the room. getDescription shows the soap as it
 * is described, dismiss puts back the soap that is selected in state, and finishPurchase selects
 * the bought soap and celebrates in the room.
 */
package soap;

import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.overlay.Popup;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;

public class SoapView extends ShopScreen
{
    public SoapView(App app, GameState state, AppView view, Popup overlay, Soap soap)
    {
        super(app, state, view, overlay, soap, false);
        enabled = false;
    }

    /**
     * The view is cast to RoomView without a check, so this screen expects to be shown over a
     * room.
     */
    public void dismiss()
    {
        ((RoomView)view).setSoap(state.soaps.selected);
        super.dismiss();
    }

    protected String getDescription(ShopItem item)
    {
        Soap soap = (Soap) item;
        ((RoomView)view).setSoap(soap);
        return soap.getName(app);
    }

    protected void finishPurchase(ShopItem boughtItem, boolean firstTime)
    {
        SoapManager soapModule = this.state.soaps;
        Soap soap = (Soap)boughtItem;

        if(soapModule.selected != soap)
        {
            soapModule.selected = soap;
        }

        if(view instanceof RoomView)
        {
            ((RoomView)view).character.celebrate();
        }

        super.finishPurchase(boughtItem, firstTime);
    }
}
