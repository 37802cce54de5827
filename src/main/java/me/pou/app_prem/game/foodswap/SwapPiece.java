package me.pou.app_prem.game.foodswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;

public class SwapPiece extends Sprite {

    public SwapCell cell;

    private SwapBitmaps assets;

    public boolean stripedH, stripedV, bomb, exploding, colorBomb, ingredient, lockedFlag, iceFlag;
    public boolean matchFlag, hasCoin, crushedFlag, collecting;
    // a bomb that went off with another bomb blows a 5x5 area
    public boolean doubleBomb;
    // falling to its target, bouncing back after landing, and due to bounce when it lands
    public boolean falling, bouncing, willBounce;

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
        return stripedH || stripedV || bomb;
    }

    public void resetAnimation() {
        flashSprite = null;
    }

    public void makeBomb() {

        bomb = true;
        flashSprite = new Sprite(assets.bombBitmap);
        flashSprite.setCenter(pivotX, pivotY);
    }

    public void setHasCoin(boolean hasCoin) {

        this.hasCoin = hasCoin;
        if (hasCoin) {
            splashSprite = new Sprite(assets.coinBitmap);
            splashSprite.setCenter(pivotX, pivotY);
        } else {
            splashSprite = null;
        }
    }

    public void makeStripedFromVerticalMatch() {

        stripedH = true;
        initSprite();
    }

    public void makeColorBomb() {

        colorBomb = true;
        // Only the bitmap changes. index, and with it the stripes and splash choice, keeps the
        // original kind.
        setBitmap(assets.scaledFoodBitmaps[6]);
    }

    public void makeStripedFromHorizontalMatch() {

        stripedV = true;

        initSprite();
        // In the falling state the flash sprite is turned 90 degrees.
        flashSprite.rotation = 90;
    }

    @Override
    public void drawContent(Canvas canvas) {

        super.drawContent(canvas);
        // the coin and the flash sit in the piece's own frame, so they follow it as it moves
        canvas.save();
        canvas.translate(x, y);
        // splashSprite exists only when hasCoin was set through setHasCoin. Setting the public
        // field directly leaves it null here.
        if (hasCoin) {
            splashSprite.draw(canvas);
        }
        if (flashSprite != null) {
            flashSprite.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * The rest the piece moves to: its centre on (x, y). It gets there by falling or by moveTo.
     */
    @Override
    public void setPosition(float x, float y) {
        targetX = x - halfWidth;
        targetY = y - halfHeight;
    }

    /**
     * Sends the piece to its target at speed pixels per tick along each axis that differs; a
     * piece sent with bounce set bounces when it lands.
     */
    public void moveTo(float x, float y, float speed, boolean bounce) {
        velocityX = Math.signum(targetX - this.x) * speed;
        velocityY = Math.signum(targetY - this.y) * speed;
        willBounce = bounce;
    }
}
