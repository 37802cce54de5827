/*
 * Runs a cup-shuffle game on a canvas view. A character is placed under one cup, the cups drop
 * onto a row and move along paths built from pattern strings, and the player taps the cup they
 * think hides it. setGameTime moves the game through the state constants using the clock value it
 * is passed. handleTap turns a tap in the pick phase into a lifted cup, and drawScene shows the
 * character and the pou sprites only while cups wait or are lifted. correctIndex ties the phases
 * together: startRound places the character by it, each finished shuffle remaps it through
 * targetIndex, and handleTap compares the tapped slot with it.
 */
package me.pou.app_prem.game.findpou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.util2.Geometry;
import app.util2.SequenceCounter;
import app.util2.AppUtils;

import physics.Character;

import graphics.Sprite;

import poop.PoopSprite;

import sound.SoundEffects;

import app.state.GameState;

// Cup game: Pou hides under one cup, the cups are shuffled and the
// player has to pick the cup that hides Pou.
public class FindPouView extends GameView {
    // Maximum number of cups
    private static final int MAX_CUPS = 5;

    // Vertical offset of the arc rows, scaled by uiScaleX
    private static final float POT_SHUFFLE_SPEED = -150.0f;

    // Shuffle patterns, one char per cup slot:
    // a..d step right by 1..4 along the row, A..D arc right by 1..4,
    // z..w step left by 1..4 along the row, Z..W arc left by 1..4,
    // '-' stays in place.
    // The first 2, 13, 40 and 86 entries are used for 2, 3, 4 and 5 cups.
    private static final String[] PATTERNS = {
            "az", "AZ",
            "-az", "-AZ", "B-Y", "aaY", "Bzz", "AAy", "bZZ", "AAY", "BZZ",
            "aAY", "BZz",
            "--az", "--AZ", "-B-Y", "-aaY", "-Bzz", "-aAY", "-BZz",
            "C--X", "aB-X", "AB-X", "B-aX", "B-AX", "C-Yz", "C-YZ", "Cz-Y", "CZ-Y",
            "aaaX", "Czzz", "AAAx", "cZZZ", "AAAX", "CZZZ", "CazX",
            "azaz", "azAZ", "AZaz", "AZAZ",
            "---az", "---AZ", "--B-Y", "--aaY", "--Bzz", "--aAY", "--BZz",
            "-C--X", "-aB-X", "-AB-X", "-B-aX", "-B-AX", "-C-Yz", "-C-YZ", "-Cz-Y", "-CZ-Y",
            "-aaaX", "-Czzz", "-AAAx", "-cZZZ", "-CazX",
            "-azaz", "-azAZ", "-AZaz", "-AZAZ",
            "D---W",
            "aC--W", "AC--W", "C--aW", "C--AW", "D--Xz", "D--XZ", "Dz--X", "DZ--X",
            "aaaaW", "Dzzzz", "AAAAw", "dZZZZ", "AAAAW", "DZZZZ",
            "az-az", "az-AZ", "AZ-az", "AZ-AZ", "Daz-W", "D-azW"
    };

    // Animation state
    private static final int ST_CUP_APPEAR = 0;
    /**
     * The states run in the cycle ST_WAIT, ST_SHUFFLING, ST_CUP_APPEAR, ST_CUP_UP, then back to
     * ST_WAIT. handleTap acts only in ST_CUP_APPEAR, the still phase after the last shuffle, while
     * the game waits for a pick.
     */
    private static final int ST_CUP_UP = 1;
    /**
     * Cups hang at liftY until deadline, then fall onto the row. Shuffling begins once they land.
     */
    private static final int ST_WAIT = 2;
    private static final int ST_SHUFFLING = 3;
    private int state;
    /**
     * Holds the current round number, which sets the cup count, the number of shuffles and the
     * coin reward.
     */
    private SequenceCounter roundCounter;

    // Number of cups for this round
    private int cupCount;
    // Allocated cups and pous
    private int maxCups;
    /**
     * Both arrays are sized at MAX_CUPS but only the first cupCount entries are used in a round.
     * The rest are parked at y = -height, above the view.
     */
    private Sprite[] cups;
    /**
     * One sprite sits under each wrong cup while cups are up. The correct slot shows the character
     * instead.
     */
    private PoopSprite[] pous;
    private Character animator;
    // Round label prefix
    private String roundLabel;
    // Layout
    private float baseY;
    /**
     * Set in layoutViews to 200*uiScaleX above baseY. startRound and handleTap read it, so they
     * depend on layoutViews having run.
     */
    private float liftY;
    /**
     * Equals -25*uiScaleX*cupScale, so bigger cups sit slightly higher. It also shifts the
     * vertical tap band in handleTap.
     */
    private float rowOffset;
    /**
     * Slot width divided by the bitmap width of cup 0, so a round with 2 cups draws larger cups
     * than one with 5.
     */
    private float cupScale;

    // Time at which the waiting phase ends
    private double deadline;
    // Waypoints of each cup's shuffle path
    private float[][] pathX;
    /**
     * Each row holds up to 4 waypoints, the most any element needs ('d' and 'w'). Entry si of
     * pathX, pathY and pathScale together describe one waypoint; x is a slot centre, not a sprite
     * edge.
     */
    private float[][] pathY;
    // Movement speed at each waypoint
    private float[][] pathScale;
    // Current waypoint of each cup
    private int[] stepIndex;
    // Number of waypoints per cup
    private int[] stepCount;

    // Slot each cup ends up in after the shuffle
    private int[] targetIndex;
    // Slot of the cup hiding Pou
    private int correctIndex;
    // Shuffle
    private int shuffleSteps;
    private String[] patterns;
    /**
     * Chosen from cupCount when shuffling starts, so only a prefix of PATTERNS is drawn from.
     * Every entry in each prefix has at most cupCount characters, so no pattern moves a cup past
     * the last slot.
     */
    private int patternCount;
    /**
     * Set by a tap on a wrong cup. setGameTime reads it once the cups settle, to end the game
     * instead of starting the next round.
     */
    private boolean wrongPick;
    private Paint bgPaint;

    /**
     * Allocates all sprites and path arrays once at MAX_CUPS size, so rounds only reposition them.
     * Round state is left for resetGame and startRound to set.
     */
    public FindPouView(App app, GameState gs, GameSave sav) {
        super(app, gs, sav);

        // Character shown under the correct cup
        GameState cs = gs.copy();
        // Health and status flags are forced to fixed values, so the hidden character looks the
        // same whatever the saved state holds.
        cs.health = 80;
        cs.lowHealth = false;
        cs.dirty = false;
        cs.sleeping = false;
        cs.hungry = false;
        cs.tired = false;
        cs.light = true;
        animator = new Character(app, cs);

        // Shared cup bitmap
        Bitmap cupBmp = AppUtils.loadAssetBitmap("games/cups/cup.png");
        maxCups = MAX_CUPS;
        cups = new Sprite[maxCups];
        pous = new PoopSprite[maxCups];
        for (int i = 0; i < maxCups; ++i) {
            // All cups share one bitmap and look alike. setGameTime relies on this when it snaps
            // each cup back to its own index slot after a shuffle.
            cups[i] = new Sprite(cupBmp).prepare();
            pous[i] = new PoopSprite();
        }

        patterns = PATTERNS;
        targetIndex = new int[maxCups];
        pathX = new float[maxCups][4];
        pathY = new float[maxCups][4];
        pathScale = new float[maxCups][4];
        stepIndex = new int[maxCups];
        stepCount = new int[maxCups];

        bgPaint = new Paint();
        bgPaint.setColor(0xFFDDDDDD);

        roundLabel = App.getStringRes(R.string.game_round);
        roundCounter = new SequenceCounter();
    }

    /**
     * Returns the centre x of slot i when the width is split into cupCount equal slots. For width
     * 1000 and 4 cups, slotW is 250 and cupX(2) is 625. The result depends on the cupCount set by
     * startRound.
     */
    private float cupX(int i) {
        float slotW = width / cupCount;
        return slotW * (i + 0.5f);
    }

    /**
     * Sets up the round: it picks cupCount, scales the cups, places the character under
     * correctIndex and a pou under every other cup, and aims the cups from liftY down onto the
     * row. duration is how long setGameTime keeps them up before they fall. correctIndex carries
     * over from the last round and stays in range because cupCount never shrinks as rounds rise.
     */
    private void startRound(int round, double duration) {
        roundCounter.setValue(round);
        scoreText.setText(roundLabel + " " + round);
        state = ST_WAIT;
        deadline = elapsedTime + duration;

        // More cups in later rounds
        if (round <= 5) {
            // Rounds 1 to 5 use 2 cups, 6 to 10 use 3, 11 to 20 use 4, and 21 on use 5. For
            // example, round 15 fails every test and reaches the else branch, giving 4.
            cupCount = 2;
        } else if (round <= 10) {
            cupCount = 3;
        } else if (round > 20) {
            cupCount = 5;
        } else {
            cupCount = 4;
        }

        // Scale cup to fit slot
        float slotW = width / cupCount;
        cupScale = slotW / cups[0].width;

        // Place the character under the correct cup
        animator.setPosition(cupX(correctIndex), baseY);
        animator.setScale(cupScale * 0.3f);

        // Cups start lifted and drop onto the row
        rowOffset = uiScaleX * -25f * cupScale;
        // cupY is the top edge of a cup resting on the row: half a cup above baseY, shifted by
        // rowOffset. buildPath and setGameTime use the same expression, so all three must change
        // together.
        float cupY = baseY - cups[0].height / 2f + rowOffset;
        for (int i = 0; i < maxCups; ++i) {
            if (i < cupCount) {
                Sprite cup = cups[i];
                cup.setScale(cupScale, cupScale);
                cup.setPosition(cupX(i) - cup.halfWidth, liftY);
                cup.moveTo(cup.x, cupY);
                cup.speed = 7;
                cup.velocityY = 0;
                cup.velocityX = 0;
                // The correct slot gets no pou, because the character is drawn there. Its pou is
                // parked off-screen.
                if (i != correctIndex) {
                    PoopSprite pou = pous[i];
                    pou.setPosition(cup.x, baseY);
                    pou.setScale(cupScale * 0.8f, cupScale * 0.8f);
                } else {
                    pous[i].setPosition(0, -height);
                }
            } else {
                cups[i].setPosition(0, -height);
                pous[i].setPosition(0, -height);
            }
        }
    }

    /**
     * Turns one pattern character into waypoints for cup cupIndex, records the slot it ends in,
     * and starts the cup toward its first waypoint. For example, 'B' on cup 0 with 3 cups targets
     * slot 2: the cup goes to the arc row at slot 0, across to slot 2, then back down onto the
     * row.
     */
    private void buildPath(int cupIndex, char elem, boolean swap) {
        // Steps run along the cup row; arcs use a row above or
        // below it so the cup passes the others.
        float rowY = baseY - cups[0].height / 2f + rowOffset;
        float[] pX = pathX[cupIndex];
        float[] pY = pathY[cupIndex];
        float[] pS = pathScale[cupIndex];

        // With swap false, depth is -150*uiScaleX, so r1 lies above the row and r2 below it, since
        // canvas y grows downward. Rightward arcs use r1 and leftward arcs use r2, so cups moving
        // in opposite directions pass on opposite sides; swap flips both rows.
        float dir = swap ? -1 : 1;
        float depth = POT_SHUFFLE_SPEED * uiScaleX * dir;
        float r1 = rowY + depth;
        float r2 = rowY - depth;

        switch (elem) {
            // Step elements travel along the row with one waypoint per slot crossed. Arc elements
            // always use three waypoints (off the row, across, back down) however far they go.
            case 'a': // step right by one
                targetIndex[cupIndex] = cupIndex + 1;
                stepCount[cupIndex] = 1;
                pX[0] = cupX(cupIndex + 1);
                pY[0] = rowY;
                // Speeds are 4 for one- and two-slot steps, 3 for arcs and three-slot steps, and 2
                // for four-slot steps.
                pS[0] = 4;
                break;
            case 'A': // arc right by one
                targetIndex[cupIndex] = cupIndex + 1;
                stepCount[cupIndex] = 3;
                // The first arc waypoint keeps the cup's own x, so the cup moves straight off the
                // row before crossing.
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex + 1);
                pY[0] = pY[1] = r1;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'z': // step left by one
                targetIndex[cupIndex] = cupIndex - 1;
                stepCount[cupIndex] = 1;
                pX[0] = cupX(cupIndex - 1);
                pY[0] = rowY;
                pS[0] = 4;
                break;
            case 'Z': // arc left by one
                targetIndex[cupIndex] = cupIndex - 1;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex - 1);
                pY[0] = pY[1] = r2;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'b': // step right by two
                targetIndex[cupIndex] = cupIndex + 2;
                stepCount[cupIndex] = 2;
                pX[0] = cupX(cupIndex + 1);
                pX[1] = cupX(cupIndex + 2);
                pY[0] = rowY;
                pY[1] = rowY;
                pS[0] = pS[1] = 4;
                break;
            case 'B': // arc right by two
                targetIndex[cupIndex] = cupIndex + 2;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex + 2);
                pY[0] = pY[1] = r1;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'y': // step left by two
                targetIndex[cupIndex] = cupIndex - 2;
                stepCount[cupIndex] = 2;
                pX[0] = cupX(cupIndex - 1);
                pX[1] = cupX(cupIndex - 2);
                pY[0] = rowY;
                pY[1] = rowY;
                pS[0] = pS[1] = 4;
                break;
            case 'Y': // arc left by two
                targetIndex[cupIndex] = cupIndex - 2;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex - 2);
                pY[0] = pY[1] = r2;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'c': // step right by three
                targetIndex[cupIndex] = cupIndex + 3;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex + 1);
                pX[1] = cupX(cupIndex + 2);
                pX[2] = cupX(cupIndex + 3);
                pY[0] = pY[1] = pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'C': // arc right by three
                targetIndex[cupIndex] = cupIndex + 3;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex + 3);
                pY[0] = pY[1] = r1;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'x': // step left by three
                targetIndex[cupIndex] = cupIndex - 3;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex - 1);
                pX[1] = cupX(cupIndex - 2);
                pX[2] = cupX(cupIndex - 3);
                pY[0] = pY[1] = pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'X': // arc left by three
                targetIndex[cupIndex] = cupIndex - 3;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex - 3);
                pY[0] = pY[1] = r2;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'd': // step right by four
                targetIndex[cupIndex] = cupIndex + 4;
                stepCount[cupIndex] = 4;
                pX[0] = cupX(cupIndex + 1);
                pX[1] = cupX(cupIndex + 2);
                pX[2] = cupX(cupIndex + 3);
                pX[3] = cupX(cupIndex + 4);
                pY[0] = pY[1] = pY[2] = pY[3] = rowY;
                pS[0] = pS[1] = pS[2] = pS[3] = 2;
                break;
            case 'D': // arc right by four
                targetIndex[cupIndex] = cupIndex + 4;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex + 4);
                pY[0] = pY[1] = r1;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case 'w': // step left by four
                targetIndex[cupIndex] = cupIndex - 4;
                stepCount[cupIndex] = 4;
                pX[0] = cupX(cupIndex - 1);
                pX[1] = cupX(cupIndex - 2);
                pX[2] = cupX(cupIndex - 3);
                pX[3] = cupX(cupIndex - 4);
                pY[0] = pY[1] = pY[2] = pY[3] = rowY;
                pS[0] = pS[1] = pS[2] = pS[3] = 2;
                break;
            case 'W': // arc left by four
                targetIndex[cupIndex] = cupIndex - 4;
                stepCount[cupIndex] = 3;
                pX[0] = cupX(cupIndex);
                pX[1] = pX[2] = cupX(cupIndex - 4);
                pY[0] = pY[1] = r2;
                pY[2] = rowY;
                pS[0] = pS[1] = pS[2] = 3;
                break;
            case '-': // hold at current slot
                targetIndex[cupIndex] = cupIndex;
                // With stepCount 0 the shuffle loop counts this cup as done at once and never
                // steps it. The moveTo below therefore does not move it.
                stepCount[cupIndex] = 0;
                break;
            default:
                break;
        }

        // Starts the first leg; setGameTime starts each later leg as a waypoint is reached.
        // halfWidth is subtracted because waypoints hold centre x while sprites are placed by left
        // x.
        cups[cupIndex].moveTo(pX[0] - cups[cupIndex].halfWidth, pY[0]);
        cups[cupIndex].speed = pS[0];
        stepIndex[cupIndex] = 0;
    }

    /**
     * Draws one pattern uniformly from the first patternCount entries and applies one character to
     * each cup in order. Cups beyond the pattern's length get '-' and hold still.
     */
    private void pickPattern() {
        String pat = patterns[(int) (Math.random() * patternCount)];
        // Chosen once per pattern, so every arc in one shuffle uses the same pair of rows.
        boolean swap = Math.random() < 0.5;

        int len = pat.length();
        for (int i = 0; i < cupCount; ++i) {
            char elem = (i < len) ? pat.charAt(i) : '-';
            buildPath(i, elem, swap);
        }
    }

    @Override
    public void tick(double dt) {
        super.tick(dt);
        // The character animates on every tick, whatever the game state.
        animator.update(dt);
    }

    @Override
    public void drawScene(Canvas g, float lt) {
        // The grey fill is painted first, so it clears the previous frame under everything else.
        g.drawRect(0, 0, width, height, bgPaint);

        if (overlay == null) {
            // The character is drawn before the cups, so a cup resting on its slot covers it. The
            // character and pous appear only in ST_WAIT and ST_CUP_UP, never while shuffling or
            // waiting for a pick.
            if (state == ST_CUP_UP || state == ST_WAIT) {
                animator.draw(g);
            }
            synchronized (cups) {
                for (int i = 0; i < cupCount; ++i) {
                    if (i != correctIndex
                            && (state == ST_CUP_UP
                            || state == ST_WAIT)) {
                        pous[i].draw(g);
                    }
                    cups[i].draw(g);
                }
            }
        }

        // The base view draws last, over the scene.
        super.drawScene(g, lt);
    }

    @Override
    protected int getNumUiCoins() { return 1; }

    @Override
    protected String getUiCoinBitmap() { return "coin/coin_sm.png"; }

    @Override
    protected void resetGame() {
        super.resetGame();
        wrongPick = false;
        correctIndex = Math.random() < 0.5 ? 0 : 1;
        startRound(1, 1.2);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public boolean handleTap(float x, float y) {
        if (super.handleTap(x, y)) return false;
        if (overlay != null || state != ST_CUP_APPEAR) {
            return false;
        }

        float tapTolerance = uiScaleX * 100f;
        if (!(Math.abs(y - (baseY + rowOffset)) < tapTolerance)) {
            return false;
        }

        float slotW = width / cupCount;
        int tapped = (int) (x / slotW);
        Sprite lifted = cups[tapped];
        lifted.moveTo(lifted.x, liftY);
        lifted.speed = 7;
        // Leaving the pick phase makes handleTap reject further taps until the next round reaches
        // it again.
        state = ST_CUP_UP;

        if (tapped == correctIndex) {
            scoreCounter.add(1);
            // The reward is round/2 rounded up: round 1 gives 1 coin, round 4 gives 2, round 5
            // gives 3.
            addCoins((int) Math.ceil(roundCounter.getValue() / 2f));
            spawnCoin(lifted.x, lifted.y);
            app.soundController.playSound(SoundEffects.coinSound);
            app.soundController.playSound(SoundEffects.potionSound);
            animator.celebrate();
        } else {
            // The game does not end here. setGameTime ends it once the lifted cup has risen, while
            // the character and pous are drawn.
            wrongPick = true;
        }

        return true;
    }

    @Override
    public void setGameTime(double gt) {
        switch (state) {
        case ST_CUP_UP: {
            // Every cup is stepped but only the lifted one has somewhere to go. Only y is checked,
            // since lifting is purely vertical.
            int settled = 0;
            for (int i = 0; i < cupCount; ++i) {
                Sprite cup = cups[i];
                cup.step();
                if (Math.abs(cup.y - cup.targetY) < uiScaleX) {
                    ++settled;
                }
            }
            if (settled == cupCount) {
                if (wrongPick) {
                    finishGame(false,
                            app.getResources().getString(
                            R.string.game_wrong_cup));
                } else {
                    startRound(roundCounter.getValue() + 1, 1.0);
                }
            }
            break;
        }

        case ST_WAIT:
            // Before deadline nothing moves, so the cups stay at liftY and the character stays
            // visible.
            if (gt > deadline) {
                for (int i = 0; i < cupCount; ++i) {
                    cups[i].step();
                }
                // Only cup 0 is checked because all cups start at liftY with speed 7 toward the
                // same row y, so they land together.
                Sprite entry = cups[0];
                if (Math.abs(entry.y - entry.targetY) < uiScaleX) {
                    state = ST_SHUFFLING;
                    // Number of shuffles equals the round number
                    shuffleSteps = roundCounter.getValue();
                    // Number of patterns available for this cup count
                    switch (cupCount) {
                        case 2: patternCount = 2; break;
                        case 3: patternCount = 13; break;
                        case 4: patternCount = 40; break;
                        default: patternCount = 86; break;
                    }
                    pickPattern();
                }
            }
            break;

        case ST_CUP_APPEAR:
            break;

        case ST_SHUFFLING: {
            int done = 0;
            // A cup finishes a leg when within uiScaleX of its target; the next waypoint then
            // becomes its target at that waypoint's speed. Cups move independently, so the shuffle
            // ends only when every cup has used up its waypoints.
            for (int i = 0; i < cupCount; ++i) {
                if (stepIndex[i] >= stepCount[i]) {
                    ++done;
                    continue;
                }
                Sprite cup = cups[i];
                if (Geometry.distance(cup.x, cup.y, cup.targetX, cup.targetY)
                        > uiScaleX) {
                    cup.step();
                    continue;
                }
                ++stepIndex[i];
                if (stepIndex[i] < stepCount[i]) {
                    int si = stepIndex[i];
                    cup.moveTo(pathX[i][si] - cup.halfWidth, pathY[i][si]);
                    cup.speed = pathScale[i][si];
                } else {
                    ++done;
                }
            }
            if (done == cupCount) {
                // Follows the hidden character to its new slot. For example, pattern "B-Y" with
                // correctIndex 0 sets targetIndex[0] to 2, so it is now under slot 2.
                correctIndex = targetIndex[correctIndex];
                animator.setPosition(
                        cupX(correctIndex), baseY);
                pous[correctIndex].setPosition(0, -height);
                // Each cup snaps back to its own index slot, which looks the same as the moved row
                // because the cups are alike. The next buildPath then starts from index positions.
                // This holds only if the pattern sent the cups to distinct slots.
                float curY = baseY - cups[0].height / 2f + rowOffset;
                for (int i = 0; i < cupCount; ++i) {
                    cups[i].setPosition(cupX(i) - cups[i].halfWidth, curY);
                    cups[i].moveTo(cups[i].x, curY);
                    if (i != correctIndex) {
                        pous[i].setPosition(cupX(i), baseY);
                    }
                }
                --shuffleSteps;
                // After the round's last shuffle (as many as the round number), the game enters
                // the pick phase.
                if (shuffleSteps == 0) {
                    state = ST_CUP_APPEAR;
                } else {
                    pickPattern();
                }
            }
            break;
        }
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        // The cup row sits 55*uiScaleX below the view centre.
        baseY = centerY + 55f * uiScaleX;
        liftY = baseY - 200 * uiScaleX;
    }
}
