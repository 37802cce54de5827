/*
 * One wallpaper in a category list: a 440 by 100 card filled with the wallpaper's tint or tiled
 * picture, with an icon and label showing whether it is owned, locked, priced in coins or sold
 * otherwise. The card starts with a flat fill; loadShader, run from a background thread, later
 * swaps in the tiled bitmap for untinted wallpapers. Tapping opens an unlock screen for locked
 * items, whose callback rebuilds the label, or the setting screen otherwise.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import app.overlay.Popup;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;

public class WallpaperCell extends Widget {

    private WallpaperItem wallpaper;

    private Paint strokePaint, fillPaint;
    private Matrix tileMatrix;
    private Sprite frame;
    private TextLabel label;

    public WallpaperCell(WallpaperListView screen, WallpaperItem item) {
        super(screen, 440, 100);

        wallpaper = item;
        tileMatrix = new Matrix();

        fillPaint = new Paint();
        int color = wallpaper.tint;
        // A tint of 0 marks a picture wallpaper, so white shows until the shader loads; any other
        // tint gets full alpha added, e.g. 0x3366CC becomes 0xFF3366CC.
        fillPaint.setColor(color != 0? color + 0xFF000000: Color.WHITE);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(scale);
        strokePaint.setColor(Color.BLACK);

        updateLabel();
    }

    private void updateLabel() {
        TextLabel newLabel;
        String text;

        // A free wallpaper, price 0, counts as owned just like one with a positive balance.
        if(wallpaper.getBalance() > 0 || wallpaper.priceCoins.getValue() == 0) {
            frame = new Sprite(ShopItemList.getOwnedIcon());
            text = App.getStringRes(R.string.owned);
            newLabel = new TextLabel(text, 25, Color.WHITE,
                    4, Color.BLACK, app.font);
        }
        else {
            if(wallpaper.locked) {
                frame = new Sprite(ShopItemList.getLockIcon());
                // Levels above the game's max level show the special text instead of a level
                // number.
                newLabel = new TextLabel(
                        (wallpaper.levelReq.getValue() > GameState.maxLevel.getValue())? App.getStringRes(R.string.special) :
                                App.getStringRes(R.string.level) + " " + wallpaper.levelReq.getValue(),
                        25, Color.WHITE,
                        6, Color.BLACK, app.font);
            } else {
                if(wallpaper.priceCoins.getValue() > 0) {
                    frame = new Sprite(ShopItemList.getCoinIcon());
                    newLabel = new TextLabel(wallpaper.priceCoins.getValue() + "", 25, Color.WHITE,
                            6, Color.BLACK, app.font);
                }
                else {
                    frame = new Sprite(ShopItemList.getCashIcon());
                    newLabel = new TextLabel(wallpaper.name, 25, Color.WHITE,
                            6, Color.BLACK, app.font);

                }
            }
        }

        // The icon sits 15 units from the left and bottom edges; the label starts 5 units to its
        // right, 3 above the icon's bottom.
        label = newLabel;
        frame.setPosition(15 * scale,
                height - 15 * scale - frame.height);
        label.setPosition(frame.x + frame.width + 5 * scale,
                frame.y + frame.height - 3 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, fillPaint);
        // The outline is inset by one so its right and bottom edges stay within the card.
        canvas.drawRect(0, 0, width - 1, height - 1, strokePaint);
        frame.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void update(double elapsed) {

    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        Popup overlay;
        if(wallpaper.locked)
            overlay = new LockedItemScreen(app,
                    state, view, screen,
                    new ItemHolder(wallpaper,
                            new ActionListener() {
                                @Override
                                public void onAction() {
                                    // Runs after the locked screen acts, so the card shows the new
                                    // state without being rebuilt.
                                    updateLabel();
                                }
                            }));
        else
            overlay = new WallpaperSetting(app, state, view,
                    screen, wallpaper);
        view.setOverlay(overlay);
    }


    public void loadShader() {
        // Tinted wallpapers keep their solid fill; a null bitmap also leaves the fill unchanged.
        if(wallpaper.tint == 0) {
            Bitmap bitmap = wallpaper.getBitmap(app);
            if(bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // tileMatrix is never changed, so tiles start at the card's top left corner.
                shader.setLocalMatrix(tileMatrix);
                fillPaint.setShader(shader);
            }
        }
    }
}
