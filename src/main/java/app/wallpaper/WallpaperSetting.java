/*
 * Buy and preview screen for one wallpaper, shown over a room or the outside view. getDescription
 * applies the wallpaper to the current room section or to the outside house background as a
 * preview, finishPurchase stores it in the matching slot of the wallpaper store, and dismiss
 * reapplies what the store holds, so a preview that was not bought is undone. The three methods
 * share section numbers 1 to 6 for kitchen, bathroom, laboratory, game room, bedroom and hall; any
 * view that is not a RoomView is cast to OutsideView.
 */
package app.wallpaper;

import app.overlay.Popup;
import app.shop.ShopItem;
import app.shop.ShopScreen;
import app.state.GameState;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;
import physics.Character;
import wallpaper.WallpaperStore;
import me.pou.app_prem.App;

public class WallpaperSetting extends ShopScreen {

    public WallpaperSetting(App app, GameState gameState, AppView view, Popup parent,
                            WallpaperItem wallpaper) {
        super(app, gameState, view, parent, wallpaper,
                false);
    }

    @Override
    public void dismiss() {
        WallpaperStore wallpapers = state.wallpapers;
        if(view instanceof RoomView) {
            RoomView room = (RoomView) view;
            // Section numbers outside 1 to 6 leave the room as it is.
            switch(room.getSection()) {
                case 1:
                    room.setKitchenWallpaper(wallpapers.kitchen);
                    break;
                case 2:
                    room.setBathroomWallpaper(wallpapers.bathroom);
                    break;
                case 3:
                    room.setLaboratoryWallpaper(wallpapers.laboratory);
                    break;
                case 4:
                    room.setGameRoomWallpaper(wallpapers.gameRoom);
                    break;
                case 5:
                    room.setBedroomWallpaper(wallpapers.bedroom);
                    break;
                case 6:
                    room.setHallWallpaper(wallpapers.hall);
                    break;
            }
        }
        else {
            OutsideView outside = (OutsideView) view;
            outside.houseView.setBackPaint(wallpapers.outside);
        }
        super.dismiss();
    }

    @Override
    protected void finishPurchase(ShopItem item, boolean onCoins) {
        // Section 3, for example, stores the item as the laboratory wallpaper; a section outside 1
        // to 6 stores nothing, yet the character still celebrates and flagD is still set.
        WallpaperItem holder = (WallpaperItem) item;
        WallpaperStore wallpapers = state.wallpapers;
        Character character;
        if(view instanceof RoomView) {
            RoomView room = (RoomView) view;
            switch(room.getSection()) {
                case 1:
                    wallpapers.kitchen = holder;
                    break;
                case 2:
                    wallpapers.bathroom = holder;
                    break;
                case 3:
                    wallpapers.laboratory = holder;
                    break;
                case 4:
                    wallpapers.gameRoom = holder;
                    break;
                case 5:
                    wallpapers.bedroom = holder;
                    break;
                case 6:
                    wallpapers.hall = holder;
                    break;
            }
            // The character to celebrate comes from whichever view is showing.
            character = room.character;
        }
        else {
            OutsideView outside = (OutsideView) view;
            wallpapers.outside = holder;
            character = outside.pou;
        }
        character.celebrate();
        state.flagD = true;
        super.finishPurchase(item, onCoins);
    }

    @Override
    protected String getDescription(ShopItem item) {
        WallpaperItem holder = (WallpaperItem) item;
        String description;
        // Besides building the text, this previews the item on screen, which dismiss later reverts
        // unless it was bought.
        if(view instanceof RoomView) {
            RoomView room = (RoomView) view;
            switch(room.getSection()) {
                case 1:
                    room.setKitchenWallpaper(holder);
                    break;
                case 2:
                    room.setBathroomWallpaper(holder);
                    break;
                case 3:
                    room.setLaboratoryWallpaper(holder);
                    break;
                case 4:
                    room.setGameRoomWallpaper(holder);
                    break;
                case 5:
                    room.setBedroomWallpaper(holder);
                    break;
                case 6:
                    room.setHallWallpaper(holder);
                    break;
            }
            // Inside, the text is the room name for the section; outside, it is the color label,
            // which is empty for wallpapers outside the color families.
            description = RoomView.getRoomName(room.getSection());
        }
        else {
            OutsideView outside = (OutsideView) view;
            outside.houseView.setBackPaint(holder);
            description = holder.getLabel(app);
        }

        return description;
    }
}
