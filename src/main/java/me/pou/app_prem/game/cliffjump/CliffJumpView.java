/*
 * Runs a side-scrolling jump game: the player stays at a fixed x while platforms, a single rock,
 * coins and a cloud scroll left at a speed that rises each step up to a cap. setGameTime is the
 * per-step update: it applies gravity and held-jump lift, recycles the next of three platforms at
 * the right edge once distance passes a threshold, and resolves landings, wall and rock crashes,
 * falls and coin pickups. After that it advances distance and score and steers a second Character
 * toward a tracked coin. layoutViews must set leftEdge, cullX and fallLimit before resetGame
 * places the player. A tap below the top bar spends one of up to two jumps, which refill on
 * landing, and releasing the tap ends the lift early.
 */
package me.pou.app_prem.game.cliffjump;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.AnchoredObjectView;
import me.pou.app_prem.game.GameView;
import physics.Character;
import sound.SoundEffects;
import app.state.GameState;
import graphics.Sprite;
import app.util2.AppUtils;

public class CliffJumpView extends GameView
{
    private Paint skyPaint = new Paint();

    public CliffJumpView(App app, GameState state, GameSave savedData)
    {
        super(app, state, savedData);

        skyPaint.setColor(0xff79dafe);

        // The Character gets these overridden values (full wellbeing, the dirty, lowHealth, tired
        // and sleeping flags off, light on) instead of the player's current ones.
        GameState dinoState = state.copy();
        dinoState.wellbeing = 100;
        dinoState.dirty = false;
        dinoState.lowHealth = false;
        dinoState.tired = false;
        dinoState.sleeping = false;
        dinoState.light = true;
        world = new Character(app, dinoState);
        world.setScale(0.2f);

        jumpHeight = 0.42f;
        player = new AnchoredObjectView(jumpHeight, state.decks.selectedDeck, state.wheels.selectedDesign, world);

        playerWidth = 50 * uiScaleY;

        Bitmap groundBm = AppUtils.loadAssetBitmap("games/cliff/ground.png");
        Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // If the ground bitmap fails to load, a flat colour is used; otherwise the texture tiles.
        // One Paint is shared by every platform.
        if (groundBm != null)
            blockPaint.setShader(new BitmapShader(groundBm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        else
            blockPaint.setColor(0xffffd400);

        // Only three platforms exist and they are reused in turn; a platform counts as active
        // while x > -width.
        blockCount = 3;
        blocks = new Platform[blockCount];
        for (int i = 0; i < blockCount; i++)
            blocks[i] = new Platform(blockPaint);

        wallTolerance = 30 * uiScaleX;

        // All three arrays hold 31 entries, and patternIndex wraps at that length.
        blockPattern = new int[] {1,2,1,4,2,1,3,2,3,4,2,1,2,2,3,2,3,2,4,1,2,2,2,4,3,2,2,4,2,3,3};
        spacingPattern = new int[] {1,2,3,1,2,6,4,1,3,1,4,5,8,3,1,6,4,2,1,3,1,4,5,6,3,1,4,5,2,2,3};
        widthPattern = new int[] {1,1,1,1,1,1,2,1,1,1,1,1,1,1,2,1,1,2,1,1,1,2,1,1,1,2,1,1,1,1,2};
        patternLength = spacingPattern.length;

        rock = new Sprite(AppUtils.loadAssetBitmap("games/cliff/rock.png"));
        // The rock is active while rock.x > rockHideY, which means until it is fully past the left
        // edge; parking x at exactly this value hides it.
        rockHideY = -rock.width;

        Bitmap coinBm = AppUtils.loadAssetBitmap("coin/coin_sm.png");
        coinCount = 3;
        coins = new Sprite[coinCount];
        for (int i = 0; i < coinCount; i++)
            coins[i] = new Sprite(coinBm);

        // Every coin uses the same bitmap, so the first coin's width serves for all of them.
        coinHideY = -coins[0].width;

        cloud = new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
    }

    private Character world;
    private float jumpHeight;

    private AnchoredObjectView player;
    private float playerWidth;

    /**
     * These are per-step velocity changes that resetGame sets, scaled by uiScaleX.
     */
    private float gravity;
    private float jumpImpulse;

    private float maxScrollSpeed, scrollSpeed, speedIncrement;

    /**
     * cullX = leftEdge - playerWidth, and the band (cullX, leftEdge) is where an object overlaps
     * the player horizontally; fallLimit is the y below which an unsupported player loses.
     */
    private float leftEdge, cullX, fallLimit;

    private int blockCount, nextBlockIndex, patternIndex;
    private float nextBlockSpawnX, wallTolerance;

    private Platform[] blocks;
    private int patternLength;
    private int[] blockPattern;
    private int[] spacingPattern;
    private int[] widthPattern;

    private Sprite rock;
    private boolean rockSpawned;
    private float rockHideY;

    private int coinCount, nextCoinIndex3;
    private Sprite[] coins;
    private Sprite trackedCoin;
    private float coinHideY;

    /**
     * Measured in elapsedTime units; a coin can only spawn together with a new platform once this
     * time has passed.
     */
    private double nextCoinTime;

    private Sprite cloud;

    private boolean jumping, inAir;
    private double jumpTime;
    /**
     * Jumps left before the next landing; every landing sets it to 2.
     */
    private int jumpCount;

    private float distance, nextSpawnDistance;
    private int score;

    @Override
    protected void resetGame()
    {
        super.resetGame();

        score = 0;
        distance = 0;
        scoreText.setText(scoreLabel + ": " + score);

        // Example with uiScaleY 2: speed starts at 10 px per step and grows by 0.006 each step up
        // to 50, which takes about 6667 steps.
        scrollSpeed = 5 * uiScaleY;
        speedIncrement = 0.003f * uiScaleY;
        maxScrollSpeed = 25 * uiScaleY;

        gravity = 0.6f * uiScaleX;
        jumpImpulse = 0.3f * uiScaleX;
        jumping = false;

        // The player starts falling from mid-height, with x = leftEdge - playerWidth / 2. Because
        // jumpCount is 0, no jump works until the first landing.
        inAir = true;
        jumpCount = 0;
        player.setPosition(cullX + playerWidth / 2, height / 2.0f);

        patternIndex = 0;
        // scrollSpeed / uiScaleY is 5 here, so the first platform spawns after (1 or 2) * 6 * 0.7
        // * 5 = 21 or 42 distance units.
        nextSpawnDistance = ((int)(Math.random() * 2) + 1) * 6 * 0.7f * (scrollSpeed / uiScaleY);

        // With x = -1 and width 0, the test x > -width (-1 > 0) fails, so every slot starts
        // inactive.
        for (Platform block : blocks)
        {
            block.x = -1;
            block.width = 0;
        }

        rockSpawned = false;
        nextBlockIndex = 1;
        Platform block = blocks[0];
        // Slot 0 becomes a wide starting platform resting on the screen bottom, so spawning begins
        // at slot 1.
        block.width = 800 * uiScaleY;
        block.height = 80 * uiScaleX;
        block.x = 0;
        block.y = height - block.height;

        rock.x = rockHideY;

        nextCoinTime = 1;
        for (int i = 0; i < coinCount; i++)
            coins[i].x = -width;

        trackedCoin = null;

        // When no coin is tracked, world is sent toward the top-right corner.
        world.moveTowards(width, 0);

        cloud.setCenter(centerX, centerY * 0.7f);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
    }

    @Override
    public boolean isOverlayCapturing(float x, float y)
    {
        // A jump happens on touch-down only when no overlay is open and the touch is below the top
        // bar; the method returns true in every case.
        if (!super.isOverlayCapturing(x, y) && overlay == null && y > topBarHeight)
        {
            if (jumpCount > 0)
            {
                jumpCount--;
                player.velocityY = -10 * uiScaleX;
                jumpTime = elapsedTime;
                jumping = true;
                inAir = true;

                app.soundController.playSound(Math.random() > 0.5 ? SoundEffects.hu2u1Sound : SoundEffects.hu2u2Sound);
            }
        }

        return true;
    }

    @Override
    public boolean onOverlayRelease(float x, float y)
    {
        // Clearing jumping stops the extra lift that setGameTime adds while the touch is held.
        if (!super.onOverlayRelease(x, y) && overlay == null)
            if (jumping)
                jumping = false;

        return true;
    }

    @Override
    protected void layoutViews()
    {
        super.layoutViews();

        leftEdge = width * 0.2f;
        // Example: width 1080 and playerWidth 100 give leftEdge 216 and cullX 116.
        cullX = leftEdge - playerWidth;

        fallLimit = height + 200 * uiScaleX;
    }

    @Override
    public void setGameTime(double elapsedTime)
    {
        // Velocity is only integrated in the air; on the ground y stays snapped to the supporting
        // top.
        if (inAir)
        {
            // While the touch is held, the net change per step is gravity - jumpImpulse, half of
            // plain gravity. The lift stops one elapsedTime unit after jumpTime even if the touch
            // is still held.
            player.velocityY += gravity;
            if (jumping)
            {
                player.velocityY -= jumpImpulse;
                if (elapsedTime > jumpTime + 1)
                    jumping = false;
            }

            player.move();
        }

        // tilt the player in the direction of vertical movement
        if (player.velocityY > 0)
        {
            if (player.rotation != 10)
                player.rotation = 10;
        }
        else if (player.velocityY < 0)
        {
            if (player.rotation != -10)
                player.rotation = -10;
        }

        player.prepare();

        // The wheels turn at twice the scroll speed.
        player.setWheelSpeed(scrollSpeed * 2);
        player.update(elapsedTime);

        Sprite coin;
        Platform block;
        int blockNum;

        // recycle the next block and place it at the right edge
        if (distance > nextSpawnDistance)
        {
            // Slots are taken in the cycle 1, 2, 0, so the slot reused is the oldest platform.
            blockNum = nextBlockIndex++;

            if (nextBlockIndex == blockCount)
                nextBlockIndex = 0;

            // Length is 1 to 4 units, and only length 4 carries the rock. After a rock platform k
            // is capped at 2, so two rock platforms never come in a row, and the single rock
            // sprite is never moved off a platform that is still on screen.
            int k = (int)(Math.random() * (rockSpawned ? 3 : 4));
            float blockLength = k + 1;
            rockSpawned = blockLength == 4;

            // h is 1 to 6, giving heights from 100 to 150 times uiScaleX.
            int h = (int)(Math.random() * 6) + 1;

            block = blocks[blockNum];
            block.width = 200 * blockLength * uiScaleY;
            block.height = 90 * uiScaleX + h * 10 * uiScaleX;
            float blockX = block.x = width;
            float blockY = block.y = height - block.height;

            if (rockSpawned)
            {
                rock.x = blockX + block.width / 2 - rock.width / 2;
                rock.y = blockY - rock.height;
            }

            patternIndex++;

            if (patternIndex == patternLength)
                patternIndex = 0;

            // The gap is doubled with a 20% chance.
            int l = Math.random() > 0.8 ? 2 : 1;

            // Example: length 3, l 1 and scrollSpeed / uiScaleY 5 give 60 + 21 = 81 units.
            // Distance grows 0.5 per step at that speed, so the next spawn comes about 162 steps
            // later.
            nextSpawnDistance = distance + blockLength * 20 + l * 6 * 0.7f * (scrollSpeed / uiScaleY);

            // At most one coin every 1.8 time units, taken from the three sprites in turn. It is
            // centred over the platform, or over the rock, two coin-heights above the top.
            if (elapsedTime > nextCoinTime)
            {
                nextCoinTime = elapsedTime + 1.8;

                coin = coins[nextCoinIndex3++];
                if (nextCoinIndex3 == coinCount)
                    nextCoinIndex3 = 0;

                coin.x = block.x + block.width / 2 - coin.width / 2;
                coin.y = (rockSpawned ? rock.y : block.y) - coin.height * 2;

                // The tracked coin stays the same until it is collected or passes leftEdge.
                if (trackedCoin == null)
                    trackedCoin = coin;
            }
        }

        // Stays true unless some platform or the rock supports the player this step.
        boolean airborne = true;
        for (Platform blockv : blocks)
        {
            float blockX = blockv.x;

            // The platform is active while its right edge is still right of x = 0.
            if (blockX > -blockv.width)
            {
                blockv.x = blockX -= scrollSpeed;

                if (leftEdge > blockX && cullX < blockX + blockv.width)
                {
                    // Landing snaps y to the top and platforms never move vertically, so a player
                    // standing on a platform matches it exactly.
                    if (player.y == blockv.y)
                    {
                        airborne = false;
                        continue;
                    }

                    // below the top edge: either land on it or crash into its side
                    if (player.y > blockv.y)
                    {
                        // Up to wallTolerance below the top counts as a landing; anything deeper
                        // counts as hitting the side. With uiScaleX 2 the tolerance is 60 px.
                        if (player.y > blockv.y + wallTolerance)
                        {
                            finishGame(false, app.getResources().getString(R.string.game_hit_wall));
                            return;
                        }

                        // Landing snaps the player to the top, stops the fall, levels the board
                        // and refills two jumps.
                        if (inAir)
                        {
                            inAir = false;
                            player.y = blockv.y;
                            player.velocityY = 0;

                            player.rotation = 0;

                            airborne = false;
                            jumpCount = 2;
                        }
                    }
                }
            }
        }

        float rockX = rock.x;
        // The rock uses the same support, crash and landing rules as the platforms, with its own
        // game-over message.
        if (rockX > rockHideY)
        {
            float rockY = rock.y;

            rock.x = rockX -= scrollSpeed;

            if (leftEdge > rockX && cullX < rockX + rock.width)
            {
                if (player.y == rockY)
                    airborne = false;
                else if (player.y > rockY)
                {
                    if (player.y > rockY + wallTolerance)
                    {
                        finishGame(false, app.getResources().getString(R.string.game_hit_rock));
                        return;
                    }

                    if (inAir)
                    {
                        inAir = false;
                        player.y = rockY;
                        player.velocityY = 0;
                        airborne = false;

                        player.rotation = 0;

                        jumpCount = 2;
                    }
                }
            }
        }

        // If the player is grounded but nothing supported them this step, they walked off an edge,
        // so falling resumes.
        if (!inAir && airborne)
            inAir = true;

        // The fall only ends the game once the player is 200 * uiScaleX below the screen.
        if (airborne && player.y > fallLimit)
        {
            finishGame(false, app.getResources().getString(R.string.game_fell));
            return;
        }

        float coinX;
        for (int i = 0; i < coinCount; i++)
        {
            coin = coins[i];
            coinX = coin.x;

            if (coinX > coinHideY)
            {
                coin.x = coinX -= scrollSpeed;

                if (leftEdge > coinX && cullX < coinX + coin.width)
                {
                    // Collection needs horizontal overlap with the band and the player's bottom
                    // below the coin's top. Setting x to coinHideY then deactivates the coin.
                    if (player.y + player.height > coin.y)
                    {
                        if (coin == trackedCoin)
                        {
                            world.moveTowards(width, 0);
                            trackedCoin = null;
                        }

                        addCoins(1);
                        spawnCoin(coin.x, coin.y);
                        coin.x = coinHideY;

                        app.soundController.playSound(SoundEffects.coinSound);

                        world.celebrate();
                    }
                }
                else if (coin == trackedCoin && coinX < leftEdge)
                {
                    world.moveTowards(width, 0);
                    trackedCoin = null;
                }
            }
        }

        // The cloud moves at a fifth of the scroll speed and wraps to the right edge once it is
        // fully off the left.
        if ((cloud.x -= scrollSpeed / 5) < -cloud.width)
            cloud.x = width;

        // Example: scrollSpeed / uiScaleY of 5 adds 0.5 per step, and score = floor(distance / 10)
        // gains one point every 20 steps.
        distance += scrollSpeed / (uiScaleY * 10);
        if (distance / 10 != score)
        {
            score = (int)(distance / 10);
            scoreCounter.setValue(score);
            scoreText.setText(scoreLabel + ": " + score);
        }

        if (scrollSpeed < maxScrollSpeed)
            scrollSpeed += speedIncrement;

        // keep the companion hovering near the next coin
        if (trackedCoin == null)
            world.moveTowards(width, 0);
        else
            world.moveTowards(trackedCoin.getCenterX(), trackedCoin.y - player.y - uiScaleX * 10);
    }

    @Override
    public void tick(double tickLength)
    {
        super.tick(tickLength);

        // setGameTime only picks targets for world; its animation advances here, once per tick.
        world.update(tickLength);
    }

    @Override
    public void drawScene(Canvas canvas, float interpolatedTime)
    {
        canvas.drawRect(0, 0, width, height, skyPaint);

        if (overlay == null)
        {
            cloud.draw(canvas);

            // Scrolled objects are shifted by the fraction of the next step's movement. The cloud
            // is drawn before the shift, and the player interpolates on its own.
            canvas.save();
            canvas.translate(-scrollSpeed * interpolatedTime, 0);

            // Only active objects are drawn, using the same tests as the update.
            for (Platform block : blocks)
                if (block.x > -block.width)
                    block.draw(canvas);

            if (rock.x > rockHideY)
                rock.draw(canvas);

            for (Sprite coin : coins)
                if (coin.x > coinHideY)
                    coin.draw(canvas);

            canvas.restore();

            player.drawInterpolated(canvas, interpolatedTime);
        }

        // The base view draws last, so anything it draws appears over the scene.
        super.drawScene(canvas, interpolatedTime);
    }

    @Override
    protected int getNumUiCoins()
    {
        // The coin display shows a single icon.
        return 1;
    }

    @Override
    protected String getUiCoinBitmap()
    {
        return "coin/coin_sm.png";
    }
}
