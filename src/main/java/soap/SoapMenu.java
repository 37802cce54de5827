/*
 * A screen listing every soap of one category as SoapCell rows, titled from the category's folder
 * string.
 */
package soap;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;
import java.util.ArrayList;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class SoapMenu extends Screen
{
    private int soapCategory;

    public SoapMenu(App app, GameState state, AppView view, Popup overlay, int category)
    {
        super(app, state, view, overlay, true, app.getStringByName(Soap.getFolder(category)));
        this.soapCategory = category;
    }

    public ArrayList<Widget> createItems()
    {
        final ArrayList<Widget> cells = new ArrayList<Widget>();
        for(ShopItem item : state.soaps.findByGroup(soapCategory))
        {
            cells.add(new SoapCell(this, (Soap) item));
        }

        // Icons are loaded on a separate thread, so the cells are returned before their bitmaps
        // are decoded and draw without an icon until loadIcon finishes.
        new Thread()
        {
            public void run()
            {
                for(Widget widget : cells)
                {
                    SoapCell soapCell = (SoapCell) widget;
                    soapCell.loadIcon();
                }
            }
        }.start();

        return cells;
    }
}
