/*
 * Shop button that plays a click and opens a titled overlay screen. Its createItems builds one
 * WallpaperButton per distinct wallpaper rank when the list is made.
 */
package app.wallpaper;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.shop2.ShopButton;
import me.pou.app_prem.App;
import sound.SoundEffects;

/**
 * Shop entry for the wallpapers: opens the list of wallpaper groups, one WallpaperButton each, in
 * the order the store holds them. The wallpaper chosen there goes on the current room, or on the
 * house when opened outside.
 */
public class WallpaperScreen extends ShopButton {

    public WallpaperScreen(Screen screen) {
        super(screen, "wallpapers");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new Screen(app, state, view, screen, true, App.getStringByName("wallpapers")) {
            @Override
            protected ArrayList<Widget> createItems() {
                ArrayList<Widget> groups = new ArrayList<Widget>();
                ArrayList<Integer> seen = new ArrayList<Integer>();
                for (ShopItem item : state.wallpapers) {
                    // seen keeps the order of first appearance and skips ranks already listed.
                    // Wallpapers of ranks 1, 1, 2, 1, 3 give three buttons: 1, 2, 3.
                    if (!seen.contains(item.rank)) {
                        seen.add(item.rank);
                        groups.add(new WallpaperButton(this, item.rank));
                    }
                }
                return groups;
            }
        });
    }
}
