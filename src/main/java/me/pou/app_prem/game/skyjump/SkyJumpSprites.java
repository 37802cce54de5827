/*
 * Loads and holds the bitmaps for the platform game's terrain, pickups and vehicles, with a few
 * size offsets scaled to the screen. Everything is loaded once in the constructor, and the public
 * fields are then read directly by whatever draws these pieces.
 */
package me.pou.app_prem.game.skyjump;

import android.graphics.Bitmap;

import java.util.ArrayList;

import me.pou.app_prem.App;

import app.util2.AppUtils;

public class SkyJumpSprites {
    /**
     * Three rock variants, loaded in order; rockCount matches how many are added and is also used
     * as the list's initial capacity.
     */
    public ArrayList<Bitmap> rockBitmaps;
    public int rockCount;
    /**
     * Stored already scaled; this and the other offsets are fixed at construction and not
     * recomputed if App.scaleX changes later.
     */
    public float rockOffset;
    public ArrayList<Bitmap> groundBitmaps;
    public int groundCount;
    public float groundOffset;
    public Bitmap coinBitmap;
    public Bitmap cloudBitmap;
    public float cloudOffset;
    public Bitmap airplaneBitmap;
    public float airplaneOffset;
    public Bitmap shuttleBitmap;
    public float shuttleOffset;
    public Bitmap springDarkBitmap;
    public Bitmap springLightBitmap;
    public Bitmap umbrellaBitmap;

    public SkyJumpSprites() {
        // Each offset is a base pixel amount times this factor; with scaleX 1.5, rockOffset is 6 ×
        // 1.5 = 9 and shuttleOffset is 19 × 1.5 = 28.5.
        float scale = App.scaleX;
        this.rockCount = 3;
        this.rockBitmaps = new ArrayList<>(this.rockCount);
        this.rockBitmaps.add(AppUtils.loadAssetBitmap("games/jump/rock1.png"));
        this.rockBitmaps.add(AppUtils.loadAssetBitmap("games/jump/rock2.png"));
        this.rockBitmaps.add(AppUtils.loadAssetBitmap("games/jump/rock3.png"));
        this.rockOffset = 6f * scale;
        this.groundCount = 3;
        this.groundBitmaps = new ArrayList<>(this.groundCount);
        this.groundBitmaps.add(AppUtils.loadAssetBitmap("games/jump/ground1.png"));
        this.groundBitmaps.add(AppUtils.loadAssetBitmap("games/jump/ground2.png"));
        this.groundBitmaps.add(AppUtils.loadAssetBitmap("games/jump/ground3.png"));
        this.groundOffset = 6f * scale;
        this.cloudBitmap = AppUtils.loadAssetBitmap("games/jump/cloud.png");
        this.cloudOffset = 1f * scale;
        this.airplaneBitmap = AppUtils.loadAssetBitmap("games/jump/airplane.png");
        this.airplaneOffset = 10f * scale;
        this.shuttleBitmap = AppUtils.loadAssetBitmap("games/jump/shuttle.png");
        this.shuttleOffset = 19f * scale;
        this.springDarkBitmap = AppUtils.loadAssetBitmap("games/jump/spring_dark.png");
        this.springLightBitmap = AppUtils.loadAssetBitmap("games/jump/spring_light.png");
        this.umbrellaBitmap = AppUtils.loadAssetBitmap("games/jump/umbrella.png");
        // The coin image comes from a shared coin folder rather than the game's own folder.
        this.coinBitmap = AppUtils.loadAssetBitmap("coin/coin_sm.png");
    }
}
