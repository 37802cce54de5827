/*
 * Runs a catch game: food and bad items fall from random columns, and the player drags a character
 * along a line near the bottom to catch them. setGameTime drives each step. It first steers the
 * character toward the tracked item, then spawns from two fixed pools of recycled sprites, then
 * moves each live sprite and judges those that cross the plate line. Catching food raises the
 * score and pays a coin on every third catch, missing food counts toward a limit that ends the
 * game, and catching a bad item ends it at once. layoutViews sets the plate line that resetGame,
 * drawing and the catch test all read.
 */
package me.pou.app_prem.game.fooddrop;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import app.food.PictureDetails;
import app.food.PictureLoader;
import graphics.Sprite;
import graphics.TextLabel;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

import game.GameSave;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import physics.Character;

import sound.SoundEffects;

public class FoodDropView extends GameView {

    private Paint backgroundPaint7;
    private Paint clothPaint;
    /**
     * The character on the plate line; its x is kept equal to plateX, so it is the catcher.
     */
    private Character basket;

    private ArrayList<ShopSlot> foodTypes;
    private int foodTypeCount;
    /**
     * Ring buffers of reusable sprites. A sprite whose y is at or below height counts as inactive
     * and is neither moved nor drawn. nextFoodIndex and nextBadIndex wrap to 0, so a new spawn can
     * take over a sprite that is still falling.
     */
    private Sprite[] foodPool;
    private int foodPoolSize, nextFoodIndex;
    private ArrayList<Bitmap> badBitmaps;
    /**
     * The sprite the character turns toward, or null when none is tracked; it can point into
     * either pool.
     */
    private Sprite targetFood;
    private boolean dragging;
    /**
     * plateX is the centre of the catch window, plateY is the catch line and the top of the cloth,
     * and dropThresholdY is the y a touch must move below before a drag is armed.
     */
    private float plateX, plateY, dropThresholdY;

    private double spawnInterval, minSpawnInterval, spawnIntervalStep, spawnJitter;
    private double nextSpawnTime, badInterval, minBadInterval, badIntervalStep, nextBadTime;

    private float catchRadius;
    /**
     * Catches left until the next coin: counts down from 3 to 0 and then restarts at 3.
     */
    private int livesLeft;
    private int badPoolSize, nextBadIndex;
    private Sprite[] badPool;
    private SequenceCounter maxMissed;
    private SequenceCounter missedCount;
    private TextLabel scoreLabel2;

    private String missedLabel;

    public FoodDropView(App app, GameState state, GameSave gameSave) {

        super(app, state, gameSave);

        // The character is built from state.copy() with wellbeing 100, the dirty, lowHealth, tired
        // and sleeping flags false and light true, rather than from state as passed.
        GameState freshState = state.copy();
        freshState.wellbeing = 100;
        freshState.dirty = false;
        freshState.lowHealth = false;
        freshState.tired = false;
        freshState.sleeping = false;
        freshState.light = true;

        basket = new Character(app, freshState);
        basket.setScale(0.6f);

        backgroundPaint7 = new Paint();
        backgroundPaint7.setColor(0xFFccFFFF);

        clothPaint = new Paint();
        // If the cloth image does not load, the cloth area is filled plain white instead of tiled.
        Bitmap clothBitmap = AppUtils.loadAssetBitmap("games/food/cloth.png");
        if (clothBitmap != null) {
            clothPaint.setShader(new BitmapShader(clothBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            clothPaint.setColor(Color.WHITE);
        }

        PictureLoader catalog = new PictureLoader();
        foodTypes = catalog.getAllItems();
        foodTypeCount = foodTypes.size();
        foodPoolSize = 10;
        foodPool = new Sprite[foodPoolSize];

        for (int i = 0; i < foodPoolSize; i++) {
            Sprite sprite = new Sprite(null);
            // Pooled sprites share one fall speed scaled by uiScaleY and one spin; only the bitmap
            // and position change per spawn.
            sprite.velocityY = 6 * uiScaleY;
            sprite.spin = 4;

            foodPool[i] = sprite;
        }

        // Each bad spawn picks one of these four bitmaps at random.
        badBitmaps = new ArrayList<>();
        badBitmaps.add(AppUtils.loadAssetBitmap("games/food/shoe.png"));
        badBitmaps.add(AppUtils.loadAssetBitmap("games/food/horseshoe.png"));
        badBitmaps.add(AppUtils.loadAssetBitmap("games/food/cd.png"));
        badBitmaps.add(AppUtils.loadAssetBitmap("games/food/plane.png"));

        badPoolSize = 3;
        badPool = new Sprite[badPoolSize];

        for (int i = 0; i < badPoolSize; i++) {
            Sprite sprite = new Sprite(null);
            sprite.velocityY = 6 * uiScaleY;
            sprite.spin = 4;

            badPool[i] = sprite;
        }

        // Half-width of the catch window around plateX, scaled with the screen.
        catchRadius = uiScaleX * 50;
        missedLabel = App.getStringRes(R.string.game_missed);
        maxMissed = new SequenceCounter(8);
        missedCount = new SequenceCounter();
        // Shows the missed count against its limit.
        scoreLabel2 = new TextLabel("", 25, Color.WHITE, 6, Color.BLACK, app.font);
    }

    @Override
    public void tick(double delta) {

        super.tick(delta);
        // The character animates on every tick, while falling items move only in setGameTime.
        basket.update(delta);
    }

    @Override
    protected void finishGame(boolean won, String message) {

        super.finishGame(won, message);

        // Dropping the target and sending the character to (0, 0) stops it from following items
        // once the game is over.
        targetFood = null;
        basket.moveTowards(0, 0);
        basket.resetFace();
    }

    @Override
    public void drawScene(Canvas canvas, float interpolation) {

        canvas.drawRect(0, 0, width, height, backgroundPaint7);
        canvas.drawRect(0, plateY, width, height, clothPaint);
        basket.draw(canvas);

        // Items and the missed label are hidden while an overlay is up; the base scene is drawn
        // last, so it lands on top of everything here.
        if (overlay == null) {
            for (Sprite foodSprite : foodPool) {
                if (foodSprite.y < height) {
                    foodSprite.drawInterpolated(canvas, interpolation);
                }
            }

            for (Sprite foodSprite : badPool) {
                if (foodSprite.y < height) {
                    foodSprite.drawInterpolated(canvas, interpolation);
                }
            }

            scoreLabel2.draw(canvas);
        }

        super.drawScene(canvas, interpolation);
    }

    @Override
    protected int getNumUiCoins() {
        return 2;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    @Override
    protected void resetGame() {

        super.resetGame();

        missedCount.setValue(0);
        scoreText.setText(scoreLabel + ": " + 0);
        // The label starts at 0 out of the limit read from maxMissed.
        scoreLabel2.setText(missedLabel + ": 0" + "/" + maxMissed.getValue());

        livesLeft = 3;
        nextSpawnTime = 0;
        // Starting pace: food every 2 plus up to 0.5 at random, with the gap shrinking by 0.05 per
        // spawn. The first bad item waits until time passes 8, and later bad gaps run 10, 9 and so
        // on down to 2.
        spawnInterval = 2;
        minSpawnInterval = 0.2;
        spawnIntervalStep = 0.05;
        spawnJitter = 0.5;
        nextBadTime = 8;
        badInterval = 10;
        minBadInterval = 2;
        badIntervalStep = 1;

        // park every sprite off screen
        for (int i = 0; i < foodPoolSize; i++) {
            // A y equal to height makes a sprite inactive, because every check needs y < height.
            foodPool[i].setPosition(width, height);
        }

        for (int i = 0; i < badPoolSize; i++) {
            badPool[i].setPosition(width, height);
        }

        // The basket restarts centred. plateY is set only in layoutViews, so it is 0 until layout
        // has run.
        plateX = width / 2.0f;
        basket.setPosition(plateX, plateY);

        targetFood = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    protected void onDrag(float x, float y) {

        // The first drag event below dropThresholdY only arms dragging; later events move plateX
        // and the basket to the finger's x, keeping plateY. Events at or above the top bar never
        // arm a drag.
        if (overlay == null) {
            if (dragging) {
                plateX = x;
                basket.setPosition(plateX, plateY);
            } else if (y > dropThresholdY) {
                dragging = true;
            }
        }
    }

    @Override
    protected boolean onOverlayRelease(float x, float y) {

        // Dragging ends only when the base class did not take the release and no overlay is up;
        // the release is always reported as handled.
        if (!super.onOverlayRelease(x, y)) {
            if (overlay == null) {
                dragging = false;
            }
        }

        return true;
    }

    @Override
    protected void layoutViews() {

        super.layoutViews();

        dropThresholdY = topBarHeight;

        scoreLabel2.setPosition(scoreText.x, scoreText.y + uiScaleX * 35);

        // The coin icon and text move down so they sit under the missed label.
        coinIcon.y = scoreLabel2.y + 9 * uiScaleX;
        coinText.y = coinIcon.y + 18 * uiScaleX;

        // Catch line at 90% of the height, so a 1000-pixel view gives plateY 900.
        plateY = height * 0.9f;
        basket.setPosition(centerX, plateY);
    }

    @Override
    public void setGameTime(double time) {

        // The character turns toward the centre of the tracked item, or toward (0, 0) when there
        // is none.
        basket.onRelease();
        if (targetFood == null) {
            basket.moveTowards(0, 0);
        } else {
            basket.moveTowards(targetFood.getCenterX(), targetFood.getCenterY());
        }

        if (time > nextSpawnTime) {
            // For example, at time 3.0 with spawnInterval 2, the next spawn lands between 5.0 and
            // 5.5. The interval then drops by 0.05 per spawn while it is above 0.2.
            nextSpawnTime = time + spawnInterval + Math.random() * spawnJitter;

            if (spawnInterval > minSpawnInterval) spawnInterval -= spawnIntervalStep;

            Sprite sprite;
            Bitmap bitmap;

            // A bad item replaces a food spawn only when its own timer has also passed, so bad
            // items appear only on spawn steps.
            if (time > nextBadTime) {
                nextBadTime = time + badInterval;

                if (badInterval > minBadInterval) badInterval -= badIntervalStep;

                sprite = badPool[nextBadIndex++];
                if (nextBadIndex == badPoolSize) nextBadIndex = 0;
                // (int)(random * size) gives an index from 0 to size - 1.
                bitmap = badBitmaps.get((int) (Math.random() * badBitmaps.size()));
            } else {
                sprite = foodPool[nextFoodIndex++];
                if (nextFoodIndex == foodPoolSize) nextFoodIndex = 0;
                bitmap = ((PictureDetails) foodTypes.get((int) (Math.random() * foodTypeCount))).getBitmap();
            }

            sprite.setBitmap(bitmap);

            // x is chosen so the whole bitmap fits across the width, and y = -height starts it
            // just above the top edge.
            float spawnX = (float) (Math.random() * (width - sprite.width));
            sprite.setPosition(spawnX, -sprite.height);
        }

        for (Sprite foodSprite : foodPool) {
            if (foodSprite.y < height) {

                // True while the centre is still above plateY before this move. If it is on or
                // below the line after the move, the item crossed during this step, so each item
                // is judged only once.
                boolean lowEnough = foodSprite.getCenterY() < plateY;

                // the basket follows the first item still above the plate
                if (lowEnough && targetFood == null) {
                    targetFood = foodSprite;
                }

                foodSprite.applySpin();
                foodSprite.move();

                // With plateY 900, a centre that moves from 897 to 903 is judged here. One already
                // at 903 before the move is not judged and simply falls out of view.
                if (lowEnough && foodSprite.getCenterY() >= plateY) {
                    // The item counts as caught when its centre is strictly inside plateX ±
                    // catchRadius. With plateX 300 and a radius of 50, 349 is caught and 350 is a
                    // miss.
                    if (foodSprite.getCenterX() > plateX - catchRadius && foodSprite.getCenterX() < plateX + catchRadius) {
                        // Setting y to height retires the sprite to the pool.
                        foodSprite.y = height;

                        basket.cheer();
                        scoreCounter.add(1);
                        scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());

                        // every third caught item gives a coin
                        livesLeft--;
                        if (livesLeft == 0) {
                            livesLeft = 3;

                            addCoins(1);
                            spawnCoin(basket.x, basket.y);
                            app.soundController.playSound(SoundEffects.coinSound);
                        }
                    } else {
                        app.soundController.playSound(SoundEffects.noSound);

                        // Each miss raises the count and refreshes the label. Reaching the limit
                        // ends the game with a message in which # is replaced by the limit.
                        missedCount.increment();
                        int missedCountValue = missedCount.getValue();
                        int maxMissedValue = maxMissed.getValue();
                        scoreLabel2.setText(missedLabel + ": " + missedCountValue + "/" + maxMissedValue);

                        if (missedCountValue >= maxMissedValue) {
                            finishGame(false, App.getStringRes(R.string.game_missed_x).replace("#", "" + maxMissedValue));
                        }
                    }

                    // Clearing the target lets a later pass pick a new item to follow.
                    if (foodSprite == targetFood) {
                        targetFood = null;
                    }
                }
            }
        }

        // Bad items use the same crossing test, but only a catch matters: it ends the game, while
        // a missed bad item just falls on.
        for (Sprite foodSprite : badPool) {
            if (foodSprite.y < height) {

                boolean lowEnough = foodSprite.getCenterY() < plateY;

                if (lowEnough && targetFood == null) {
                    targetFood = foodSprite;
                }

                foodSprite.applySpin();
                foodSprite.move();

                if (lowEnough && foodSprite.getCenterY() >= plateY) {
                    if (foodSprite.getCenterX() > plateX - catchRadius && foodSprite.getCenterX() < plateX + catchRadius) {
                        foodSprite.y = height;
                        app.soundController.playSound(SoundEffects.noSound);
                        finishGame(false, app.getResources().getString(R.string.game_ate_bad));
                    }

                    if (foodSprite == targetFood) {
                        targetFood = null;
                    }
                }
            }
        }
    }
}
