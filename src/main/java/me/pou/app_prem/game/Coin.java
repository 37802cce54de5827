package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import graphics.Sprite;
import app.util2.SequenceCounter;

/**
 * A coin sprite whose two eyes track the pointer and are briefly replaced by a spin bitmap at
 * random intervals.
 */
public class Coin extends Sprite{

    private Bitmap fs;
    private Bitmap blinkBitmap;
    private Paint eyePaint;

    public int sizeId,colorId,tier,rank;

    public int frameIndex;

    private float eyeX0, eyeY0, eyeX1, eyeY1;

    private boolean spin;
    public boolean fSpin;

    public SequenceCounter sequence;

    protected CoinFrames owner;

    private double nTime,eTime;

    public boolean oSpin, fIsOld;

    public boolean highlighted, bFile,gFil, marked;

    // hidden, locked and bouncing are free marks the games use (occupied cell, visited, anchored)
    public boolean hidden, locked, bouncing;
    // the slot setPosition put the piece in, which settle and refresh bring it back to
    public float homeX, homeY;
    public float fallVelocity;
    public float padding;
    // middle of the bitmap in the piece's own frame, where it is turned and scaled
    public float drawX, drawY;
    private boolean hinted;
    private double hintTime;

    /**
     * The flags record the current variant so setFrame can reapply it. Shine needs gambling on the
     * owner, and dim needs locked.
     */
    public void useShineFrame(){
        this.fIsOld = true;
        this.gFil = false;
        setBitmap(this.owner.f1[this.frameIndex]);
    }

    public void useNormalFrame(){
        this.gFil =false;
        this.fIsOld =false;
        setBitmap(this.fs);
    }

    public void useDimFrame(){
        this.fIsOld =false;
        this.gFil =true;
        setBitmap(this.owner.f0[this.frameIndex]);
    }

    /**
     * Copies only the frame index and the highlight. This coin keeps its own shine or dim variant.
     */
    public void copyStateFrom(Coin coin){
        this.setFrame(coin.frameIndex);
        setHighlighted(coin.highlighted);
    }
    @Override
    public void fade() {
        super.fade();
        this.eyePaint.setAlpha(this.alpha);
    }

    public Coin(CoinFrames cf, int d, int t){
        super(null);
        prepare();

        this.owner = cf;

        this.sequence = new SequenceCounter();

        this.colorId = d;
        this.sizeId = t;

        this.padding = 8.0f;

        this.eyePaint = new Paint(1);
        // setFrame must run before reset, because useNormalFrame draws fs, which setFrame assigns.
        // It also needs owner to be set already.
        setFrame(0);
        reset();
    }
    public void reset(){
        this.spin = false;
        // The first spin starts on the first tick whose sample passes a random point in [0, 5).
        this.nTime = Math.random() * 5.0d;
        computeOffsets(0,0);
        useNormalFrame();
    }

    // Eyes follow the pointer, clamped to the frame's eye limits; 0 means no pointer on that axis.
    public void computeOffsets(float pointerX, float pointerY) {
        double tcx = 0,tcy = 0;

        // Gain 0.1, then clamp. With eyeLimitX 20, a pointer 150 right of centre gives 15, which
        // is clamped to 10.
        if(pointerX !=0)
            tcx = Math.max(-0.5d * this.owner.eyeLimitX,Math.min(0.1d * (pointerX - (this.x + this.owner.centerX)),0.5d * this.owner.eyeLimitX));
        float offsetX = (float) tcx;
        // The eyes sit eyeSpread either side of the shared offset and share one Y.
        float delta = this.owner.eyeSpread;
        this.eyeX0 = offsetX-delta;
        this.eyeX1 = offsetX+delta;

        if(pointerY !=0)
            tcy = Math.max(-0.45d * this.owner.eyeLimitY,Math.min(0.1d * (pointerY - (this.y + this.owner.centerY)),0.45 * this.owner.eyeLimitY));
        float offsetY =(float) tcy;
        this.eyeY0 = offsetY;
        this.eyeY1 = offsetY;
    }
    public void setHighlighted(boolean i) {
        this.highlighted = i;
    }
    public void setFrame(int frame) {
        this.frameIndex = frame;
        this.sequence.setValue(frame);
        this.fs = this.owner.frames[frame];
        // Shine is checked before dim, so a frame change keeps the current variant.
        if(this.fIsOld)
            useShineFrame();
        else if (this.gFil)
            useDimFrame();
        else
            setBitmap(this.fs);

        this.blinkBitmap = this.owner.spinf[frame];
    }

    public void updateFlip(double sample) {
        hintTime = sample;
        if(this.spin) {
            if(sample > this.eTime) {
                this.spin = false;
                // A spin lasts 0.15. For example, ending at sample 10.2 schedules the next start
                // in [12.2, 17.2).
                double n = sample + 2 + (Math.random() * 5);
                this.nTime = n;
                return;
            }
            return;
        }
        if(sample > this.nTime) {
            this.spin = true;
            this.eTime = sample + 0.15d;
        }
    }
    @Override
    public void draw(Canvas canvas) {
        drawAt(canvas, x, y);
    }

    @Override
    public void drawInterpolated(Canvas canvas, float fraction) {
        drawAt(canvas, x + velocityX * fraction, y + velocityY * fraction);
    }

    /**
     * Draws the piece with its top-left at (px, py), turned and scaled about the middle of its
     * bitmap, the eyes with it. Unlike a plain Sprite it is drawn whatever visible says, since the
     * games use that flag as a mark.
     */
    private void drawAt(Canvas canvas, float px, float py) {
        if (bitmap == null)
            return;
        drawX = bitmap.getWidth() / 2f;
        drawY = bitmap.getHeight() / 2f;
        // a hinted piece pulses in size
        float pulse = hinted ? 1 + 0.1f * (float) Math.abs(Math.sin(hintTime * Math.PI * 2)) : 1;
        canvas.save();
        canvas.translate(px, py);
        canvas.rotate(rotation, drawX, drawY);
        canvas.scale(scaleX * pulse, scaleY * pulse, drawX, drawY);
        paint.setAlpha(alpha);
        eyePaint.setAlpha(alpha);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The piece in its own frame: body, the coin of a highlighted piece, then the eyes.
     */
    public void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if(highlighted)
            owner.spriteCoin.draw(canvas);
        // save and restore keep the eye translation from carrying into later drawing.
        canvas.save();
        canvas.translate(this.owner.centerX, this.owner.centerY);
        if(this.spin)
            canvas.drawBitmap(this.blinkBitmap, this.owner.eyeOffsetX, this.owner.eyeOffsetY,this.eyePaint);
        else {
            canvas.drawCircle(eyeX0,eyeY0, owner.eyeRadius, this.eyePaint);
            canvas.drawCircle(eyeX1, this.eyeY1, this.owner.eyeRadius, this.eyePaint);
        }
        canvas.restore();
    }
    @Override
    public void setAlpha(int alpha) {
        // Both alpha paths update eyePaint so the eyes fade together with the body.
        super.setAlpha(alpha);
        this.eyePaint.setAlpha(this.alpha);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        homeX = x;
        homeY = y;
    }

    // a hint makes the piece pulse until it is taken back
    @Override
    public void setBlinking(boolean blinking) {
        super.setBlinking(blinking);
        hinted = blinking;
    }

    // one tick of a fall started by setting fallVelocity
    public void applyFall() {
        y += fallVelocity;
    }

    /**
     * A falling piece lands on its home row; a piece out of its slot otherwise eases back to it.
     */
    public void settle() {
        if (fallVelocity != 0) {
            if (y >= homeY) {
                y = homeY;
                fallVelocity = 0;
            }
            return;
        }
        x += (homeX - x) / 3;
        y += (homeY - y) / 3;
        if (Math.abs(homeX - x) < 1)
            x = homeX;
        if (Math.abs(homeY - y) < 1)
            y = homeY;
    }

    // puts the piece straight back into its slot
    public void refresh() {
        x = homeX;
        y = homeY;
        fallVelocity = 0;
    }
}
