package me.pou.app_prem.game;

import android.graphics.Bitmap;

import bodycolor.BodyColor;
import bodycolor.BodyColorItem;
import callback.Callback;
import me.pou.app_prem.App;
import physics.Character;
import graphics.Sprite;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

public class CoinFrames {

    private App app;

    public int[] palette;
    public Bitmap[] spinf;

    private GameState settings;

    public Bitmap[] frames;

    public Bitmap[] f0;
    public Bitmap[] f1;

    public SequenceCounter sequence;
    public Sprite spriteCoin;

    private float s;

    private boolean locked, gambling,bounce;
    private boolean large;

    public float centerX, centerY;
    public float eyeLimitX, eyeLimitY;
    public float eyeOffsetX, eyeOffsetY;
    public float eyeSpread;
    public float eyeRadius;

    /**
     * num is the number of frames, kept in the sequence counter and read back in build; it must be
     * between one and nine, since the palette has nine entries and spinf[0] sizes the eye offsets.
     */
    public CoinFrames(App app,GameState set,int num,float size,boolean gambling,boolean locked,boolean bounce,boolean large,final Callback callback){
        this.app = app;
        this.settings = set;

        sequence = new SequenceCounter(num);
        this.s = size;
        this.gambling = gambling;
        this.locked = locked;
        this.bounce = bounce;
        this.large = large;
        build();

        // Set after the first build, so the constructor's own build does not run the callback;
        // each new CoinFrames replaces the listener of the previous one.
        Palette.listener = new Callback(){
            @Override
            public void run() {
                build();
                callback.run();
            }
        };
    }
    private void build() {

        palette = Palette.getColors(app.gameColors);

        // Fixed size, mood and flags are set on the copy, so that every frame shows the same
        // neutral body and differs only in color.
        GameState of = settings.copy();
        of.size = 1;
        of.obesity = 0;
        of.wellbeing = 80;
        of.sleeping = false;
        of.tired = false;
        of.lowHealth = false;
        of.dirty = false;
        of.light = true;

        Character dummy = new Character(app,of);
        dummy.release();
        // Maps the dummy's bounds width onto the requested size; for example s 100 and width 200
        // give 0.5.
        float scale = s / dummy.boundsWidth;
        dummy.setScale(scale);

        int n = sequence.getValue();
        this.frames = new Bitmap[n];

        // f0 and f1 stay null unless locked or gambling is set, and Coin's dim and shine frames
        // index into them.
        if(locked)
            this.f0 = new Bitmap[n];

        if(gambling)
            this.f1 = new Bitmap[n];

        spinf = new Bitmap[n];
        for(int i=0;i<n;i++) {
            dummy.setBodyStyle(new BodyColorItem(new BodyColor(0,palette[i]),null));
            dummy.faceView.applyWarm();
            dummy.faceView.snapToTargets();
            this.frames[i] = dummy.captureFull();

            if(gambling) {
                dummy.faceView.applyHot();
                dummy.faceView.snapToTargets();
                this.f1[i] = dummy.captureFull();
            }

            if(locked) {
                dummy.faceView.applySlight();
                dummy.faceView.snapToTargets();
                this.f0[i] = dummy.captureFull();
            }
            // Coin draws this in place of the two eye circles while its spin flag is on.
            spinf[i] = dummy.limbs.toBitmap(scale);
        }

        float w = dummy.boundsWidth;
        float h = dummy.boundsHeight;
        float hh = w/2, hk = h/2;
        centerX = hh;
        // Coin translates to this point before drawing the eyes, so the eye offsets below are
        // relative to it.
        centerY = hk - (Character.getBodyHeight() * scale *App.scaleX);
        eyeLimitX = Character.getMouthHeight() * scale *App.scaleX;
        eyeLimitY = Character.getChinHeight() * scale *App.scaleX;

        float iwk = spinf[0].getWidth()/2;
        float ihk = spinf[0].getHeight()/2;
        // Negative half sizes centre the limbs bitmap on that eye point.
        eyeOffsetX = -iwk;
        eyeOffsetY = -ihk;
        eyeRadius = Character.getEyeRadius() * scale * App.scaleX;
        eyeSpread = Character.getHandHeight() * scale *App.scaleX;

        if(bounce) {

            String sc = "";
            // The large flag adds an "x" to the asset name.
            if(this.large)
                sc = "x";


            spriteCoin = new Sprite(AppUtils.loadAssetBitmap("coin/coin_"+ sc + "tiny.png")).prepare();
            // The coin sits below the middle of the body, 15 scaled units down when large and 20
            // otherwise.
            this.spriteCoin.setPosition((hh),(hk + ((this.large? 15:20) * App.scaleX)));
        }
    }
}
