/*
 * Screen listing the wallpapers of one group as WallpaperCell cards, titled by that group's name.
 * createItems builds the cards from the game state's wallpaper store, then starts a thread that
 * loads each card's tiled bitmap, so the list appears before the pictures are decoded.
 */
package app.wallpaper;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class WallpaperListView extends Screen {

    private int wallpaperType;

    public WallpaperListView(App app, GameState state, AppView view,
                             Popup parent, int wallpaperType) {
        super(app, state, view, parent, true,
                app.getStringByName(WallpaperItem.titleFor(wallpaperType)));
        this.wallpaperType = wallpaperType;
    }

    @Override
    public ArrayList<Widget> createItems() {
        // Final so the loader thread below can walk the same list that is returned.
        final ArrayList<Widget> items = new ArrayList<Widget>();
        ArrayList<ShopItem> wallpaperItems =
                state.wallpapers.findByGroup(wallpaperType);
        try {
            int size = wallpaperItems.size();
            for (int i = 0; i < size; i++)
            {
                items.add(new WallpaperCell(this, (WallpaperItem) wallpaperItems.get(i)));
            }

            // load the tile shaders in the background
            new Thread() {
                @Override
                public void run() {
                    for(Widget widget : items) {
                        WallpaperCell cell = (WallpaperCell) widget;
                        cell.loadShader();
                    }
                }
            }.start();
        }
        catch (OutOfMemoryError e)
        {
            // Running out of memory while building cards shows a message and closes the overlay;
            // the cards built so far are still returned.
            app.showToastLater("Oups, not enough memory! Try again");
            view.clearOverlay();
        }
        return items;
    }
}
