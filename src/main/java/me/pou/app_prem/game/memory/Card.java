/*
 * Implements a memory-game card whose horizontal scale swings between minus and plus its size,
 * showing the back while negative and the front plus a picture sprite while positive. The flip
 * methods only set a target and flags. Each update call eases scaleX toward that target and swaps
 * the face when the sign crosses zero. If a delay time was given, update also starts the flip back
 * once the game time passes it.
 */
package me.pou.app_prem.game.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.food.PictureDetails;
import app.shop.ShopSlot;

import graphics.Sprite;

public class Card extends Sprite
{   
    private Bitmap frontBitmap, backBitmap;
    private Sprite pictureSprite;
    /**
     * The view compares this by reference to detect a pair; null means no picture has been
     * assigned yet.
     */
    public ShopSlot picture;
    private float size;
    private boolean isAnimating, animatingToFront;
    public boolean matched, autoRevealed;
    /**
     * An absolute game time, not a duration; 0 means no automatic flip back is pending.
     */
    private double autoFlipDelay;
    // the scaleX a flip runs towards
    private float targetScaleX;

    public Card(Bitmap back, Bitmap front, float size)
    {
        super(null);

        this.backBitmap = back;
        this.frontBitmap = front;

        this.pictureSprite = new Sprite(null);
        this.pictureSprite.centerPivot();

        this.setSize(size, size);
        reset();
        centerPivot();
    }
    
    public void flipToBack()
    {
        this.isAnimating = true;
        this.animatingToFront = false;
        targetScaleX=-size;
        autoFlipDelay = 0.0;
    }
    
    /**
     * A delay of 0 leaves the card face up until something else flips it back.
     */
    public void flipToFront(double delay)
    {
        this.isAnimating = true;
        this.animatingToFront = true;
        targetScaleX=size;
        autoFlipDelay = delay;
    }
    
    public void reset()
    {
        setBitmap(backBitmap);
        pictureSprite.setAlpha(0);
        isAnimating = false;
        picture = null;
        // Starting at -size shows the back and cancels any flip in progress.
        scaleX=targetScaleX=-size;
        autoFlipDelay = 0.0;
        matched = false;
        autoRevealed = false;
    }
    
    public void setPicture(ShopSlot pictureX)
    {
        picture = pictureX;

        PictureDetails details = (PictureDetails) pictureX;
        pictureSprite.setBitmap(details.getBitmap());
        // Centres the picture on the card's current position, so the card must already be placed.
        pictureSprite.setCenter(getCenterX(), getCenterY());
    }

    public void update(double gameTime)
    {
        animate();

        // swap the face once the flip passes the middle
        if(isAnimating)
        {
            if(animatingToFront)
            {
                // Going from -size toward +size, scaleX passes -0.6, -0.28, -0.024 and then about
                // 0.18 of size, so the front appears on the fourth update.
                if(scaleX > 0.0f)
                {
                    isAnimating = false;
                    setBitmap(frontBitmap);
                    pictureSprite.setAlpha(255);
                }
            }
            else if(scaleX < 0.0f)
            {
                isAnimating = false;
                setBitmap(backBitmap);
                pictureSprite.setAlpha(0);
            }
        }

        // The delay is compared with gameTime, so flipToFront must be given an absolute time.
        if(autoFlipDelay>0.0 && gameTime>autoFlipDelay)
        {
            autoFlipDelay = 0.0;
            flipToBack();
        }
    }
    
    // cards are placed by their centre, so they flip about their cell
    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x - halfWidth, y - halfHeight);
    }

    // eases scaleX a fifth of the way to targetScaleX
    private void animate()
    {
        // Each call covers a fifth of the remaining gap, so the target is only approached, never
        // reached exactly; the face swap only needs the sign to change.
        scaleX += (targetScaleX - scaleX) / 5;
        prepare();
    }

    @Override
    public void draw(Canvas c)
    {
        super.draw(c);
        pictureSprite.draw(c);
    }
    
    @Override
    public void setSize(float width, float height)
    {
        // size is a scale factor, not pixels, and the width alone serves as the flip extent.
        super.setScale(width, height);
        this.size = width;
    }
}
