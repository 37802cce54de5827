/*
 * Runs a four-button memory game: the computer plays a growing random sequence of colored
 * characters with pitched sounds, and the player taps it back in order. setGameTime drives the
 * computer's turn, replaying stored steps one per stepDelay, then appending and flashing one new
 * step and handing the turn over. handleTap checks each tap against sequence at sequenceIndex, the
 * cursor both turns share. A completed sequence pays coins, speeds up play and returns the turn to
 * the computer, while a wrong tap ends the game.
 */
package me.pou.app_prem.game.pousounds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import app.state.GameState;

import app.util2.SequenceCounter;

import physics.Character;

import bodycolor.BodyColor;
import bodycolor.BodyColorItem;

import sound.SoundEffects;

public class PouSoundsView extends GameView {

    private Character[] buttons;
    /**
     * nextStepTime is compared with the gameTime passed to setGameTime and marks the computer's
     * next step; stepDelay is the gap between steps and shrinks by stepDelayDecrement after each
     * cleared round.
     */
    private double nextStepTime, stepDelay, minStepDelay, stepDelayDecrement;
    private Paint backgroundPaint14;
    /**
     * sequence holds button indices 0 to 3; sequenceIndex is the next step to replay on the
     * computer's turn or to match on the player's.
     */
    private ArrayList<Integer> sequence;
    private int sequenceIndex;
    private boolean computerTurn;
    private float pressDepth, touchTop, touchMiddle, touchBottom;
    private String roundLabel;
    private SequenceCounter roundCounter;

    public PouSoundsView(App app, GameState gameState, GameSave gameSave) {
        super(app, gameState, gameSave);
        // The buttons are built from tempState, set to fixed wellbeing with every need flag
        // cleared and light on, rather than from gameState itself.
        GameState tempState = gameState.copy();
        tempState.wellbeing = 80;
        tempState.dirty = tempState.hungry = tempState.lowHealth = tempState.tired = tempState.sleeping = false;
        tempState.light = true;

        buttons = new Character[4];
        for(int i = 0; i < 4; i++) {
            Character button = new Character(app, tempState);
            button.setScale(0.7f);
            int color = Color.BLACK;
            switch(i) {
                // Index order sets the layout: 0 red top-left, 1 green top-right, 2 blue
                // bottom-left, 3 yellow bottom-right, as layoutViews, handleTap and the pitch
                // choice in flashButton assume.
                case 0: color = 0xFFFF3E3E; break;
                case 1: color = 0xFF3EFF47; break;
                case 2: color = 0xFF3EABFF; break;
                case 3: color = 0xFFFFF43E; break;
            }
            button.setBodyStyle(new BodyColorItem(new BodyColor(0, color), null));
            buttons[i] = button;
        }
        pressDepth = buttons[0].getScaledHeight(0.7f);

        backgroundPaint14 = new Paint();
        backgroundPaint14.setColor(0xFFCCFFFF);

        roundLabel = App.getStringRes(R.string.game_round);
        roundCounter = new SequenceCounter();
    }

    @Override
    protected int getNumUiCoins() { return 1; }

    @Override
    protected String getUiCoinBitmap() { return "coin/coin_sm.png"; }

    @Override
    protected void resetGame() {
        super.resetGame();
        roundCounter.setValue(1);
        scoreText.setText(roundLabel + " 1");
        sequence = new ArrayList<Integer>();
        sequenceIndex = 0;
        computerTurn = true;
        // With an empty sequence, the first setGameTime past time 1 adds a step at once, since
        // sequenceIndex 0 equals size 0.
        nextStepTime = 1;
        stepDelay = 1;
        minStepDelay = 0.55;
        // Trace of the cut after each round: 1, 0.9, 0.8, 0.7, 0.6, then 0.5, where the check
        // against 0.55 stops it.
        stepDelayDecrement = 0.10;
        for(int i = 0; i < 4; i++) buttons[i].moveTowards(0, 0);
    }

    private void flashButton(int i) {
        int soundId = SoundEffects.pitch1Sound;
        switch(i) {
            case 1: soundId = SoundEffects.pitch2Sound; break;
            case 2: soundId = SoundEffects.pitch3Sound; break;
            case 3: soundId = SoundEffects.pitch4Sound; break;
        }
        app.soundController.playSound(soundId);
        Character btn = buttons[i];
        btn.faceView.applyExcited(0.8f);
        float bx = btn.x, by = btn.y - pressDepth;
        // Every button is aimed at the flashed button's position raised by pressDepth, and then
        // the flashed one alone is aimed back at (0, 0).
        for(int j = 0; j < 4; j++) buttons[j].moveTowards(bx, by);
        btn.moveTowards(0, 0);
    }

    @Override
    public void tick(double frameTime) {
        super.tick(frameTime);
        for(int i = 0; i < 4; i++) buttons[i].update(frameTime);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public boolean handleTap(float tapX, float tapY) {
        if(super.handleTap(tapX, tapY)) return true;
        // Taps during playback or under an overlay are consumed without counting.
        if(overlay != null || computerTurn) return true;

        if(tapY > touchTop && tapY < touchBottom) {
            int button;
            // Left half: below touchMiddle is 2, otherwise 0; right half: above touchMiddle is 1,
            // otherwise 3, matching the quadrants placed in layoutViews.
            if(tapX < centerX) {
                button = (tapY > touchMiddle) ? 2 : 0;
            } else {
                button = (tapY < touchMiddle) ? 1 : 3;
            }
            // The list's Integer unboxes here, so this compares values.
            if(sequence.get(sequenceIndex) == button) {
                flashButton(button);
                sequenceIndex++;
                if(sequenceIndex == sequence.size()) {
                    // The coins paid equal the round just cleared, so round 3 pays 3.
                    addCoins(roundCounter.getValue());
                    spawnCoin(buttons[button].x, buttons[button].y);
                    app.soundController.playSound(SoundEffects.coinSound);
                    app.soundController.playSound(SoundEffects.potionSound);
                    scoreCounter.add(1);
                    roundCounter.increment();
                    scoreText.setText(roundLabel + " " + roundCounter.getValue());
                    computerTurn = true;
                    sequenceIndex = 0;
                    // A 2-unit pause, then the computer replays every stored step before adding
                    // one new step.
                    nextStepTime = elapsedTime + 2;
                    if(stepDelay > minStepDelay) stepDelay -= stepDelayDecrement;
                    for(int i = 0; i < 4; i++) buttons[i].celebrate();
                    final PouSoundsView thisView = this;
                    // 700 ms later, on the Timer's own thread, all four targets go back to (0, 0),
                    // after the celebration and the final flash.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            for(int i = 0; i < 4; i++) thisView.buttons[i].moveTowards(0, 0);
                        }
                    }, 700);
                }
            } else {
                finishGame(false, app.getResources().getString(R.string.game_wrong_pou));
            }
        }

        return true;
    }

    @Override
    protected void finishGame(boolean won, String message) {
        super.finishGame(won, message);
        for(int i = 0; i < 4; i++) buttons[i].moveTowards(0, 0);
    }

    @Override
    public void setGameTime(double gameTime) {
        // Trace for round 2 with sequence [1] and index 0: the first due call replays 1 and sets
        // index 1; the next finds index equal to size, adds a new step and passes the turn.
        if(computerTurn && gameTime > nextStepTime) {
            nextStepTime = gameTime + stepDelay;
            if(sequenceIndex == sequence.size()) {
                int button = (int) (Math.random() * 4);
                sequence.add(button);
                flashButton(button);
                computerTurn = false;
                sequenceIndex = 0;
                final PouSoundsView thisView = this;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        for(int i = 0; i < 4; i++) thisView.buttons[i].moveTowards(0, 0);
                    }
                }, 700);
            } else {
                flashButton(sequence.get(sequenceIndex));
                sequenceIndex++;
            }
        }
    }

    @Override
    protected void layoutViews() {
        super.layoutViews();
        float btnWidth = uiScaleX * 230;
        float availHeight = height - uiScaleX * 150;
        // touchMiddle centers the band in the space below a 150-unit top margin; with uiScaleX 1
        // and height 800 it is 475, giving a band from 245 to 705 made of cells 230 tall.
        touchMiddle = availHeight / 2 + uiScaleX * 150;
        touchTop = touchMiddle - btnWidth;
        touchBottom = touchMiddle + btnWidth;
        // On short screens the band is pinned to the bottom edge and keeps its height of twice
        // btnWidth.
        if(touchBottom > height) {
            touchBottom = height;
            touchMiddle = height - btnWidth;
            touchTop = touchMiddle - btnWidth;
        }
        // Button 0 sits at the center of the top-left cell; the others are offset by centerX
        // across and btnWidth down.
        buttons[0].setPosition(centerX / 2, touchTop + btnWidth / 2);
        buttons[1].setPosition(buttons[0].x + centerX, buttons[0].y);
        buttons[2].setPosition(buttons[0].x, buttons[0].y + btnWidth);
        buttons[3].setPosition(buttons[1].x, buttons[2].y);
    }

    @Override
    public void drawScene(Canvas canvas, float scale) {
        canvas.drawRect(0, 0, width, height, backgroundPaint14);
        for(int i = 0; i < 4; i++) buttons[i].draw(canvas);
        super.drawScene(canvas, scale);
    }
}
