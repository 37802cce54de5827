package me.pou.app_prem.game.foodswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;

public class SwapPiece extends Sprite {

    public SwapCell cell;

    private SwapBitmaps assets;

    public boolean stripedH, stripedV, exploded, bombFlag, splitFlag, wrapped, lockedFlag, iceFlag;
    public boolean matchFlag, splashed, crushedFlag, removedFlag;

    private int index;
    private Sprite splashSprite, flashSprite;

    /**
     * index must be 0..7, the range of scaledFoodBitmaps. It also selects the flash stripes and
     * the splash bitmap.
     */
    public SwapPiece(SwapBitmaps assets, int index) {

        super(assets.scaledFoodBitmaps[index]);
        centerPivot();

        this.assets = assets;
        this.index = index;
    }

    private void initSprite() {

        // Same mapping as SwapBitmaps.getExplosionBitmap, so the two must change together.
        flashSprite = new Sprite(index == 3 || index == 4 ? assets.stripesVBitmap : index == 5 ? assets.stripesBitmap : assets.stripesHBitmap);
        flashSprite.setCenter(pivotX, pivotY);
    }

    public Bitmap getImage() {
        return assets.splashBitmaps[index];
    }

    public boolean isBusy() {
        return stripedH || stripedV || exploded;
    }

    public void clearSprite() {
        flashSprite = null;
    }

    public void setExploded() {

        exploded = true;
        flashSprite = new Sprite(assets.bombBitmap);
        flashSprite.setCenter(pivotX, pivotY);
    }

    public void setSplashed(boolean splashed) {

        this.splashed = splashed;
        if (splashed) {
            splashSprite = new Sprite(assets.coinBitmap);
            splashSprite.setCenter(getCenterX(), getCenterY());
        } else {
            splashSprite = null;
        }
    }

    public void setStriped() {

        stripedH = true;
        initSprite();
    }

    public void setCrushed() {

        splitFlag = true;
        // Only the bitmap changes. index, and with it the stripes and splash choice, keeps the
        // original kind.
        setBitmap(assets.scaledFoodBitmaps[6]);
    }

    public void setFalling() {

        stripedV = true;

        initSprite();
        // In the falling state the flash sprite is turned 90 degrees.
        flashSprite.rotation = 90;
    }

    @Override
    public void drawContent(Canvas canvas) {

        super.drawContent(canvas);
        // splashSprite exists only when splashed was set through setSplashed. Setting the public
        // field directly leaves it null here.
        if (splashed) {
            splashSprite.draw(canvas);
        }
        if (flashSprite != null) {
            flashSprite.draw(canvas);
        }
    }
}
