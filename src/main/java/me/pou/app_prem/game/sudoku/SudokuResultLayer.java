/*
 * Shows the Sudoku end screen: the finishing time, the best time for the level and a button that
 * cycles the saved difficulty. The constructor records a first or faster time into the progress
 * save. updateBestText, draw and layout then pick the labels to show, based on whether a game just
 * ended and whether the player has since switched level.
 */
package me.pou.app_prem.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.state.GameState;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameResultInfo;
import game.GameSave;
import sound.SoundEffects;
import graphics.TextButton;
import graphics.TextLabel;

public class SudokuResultLayer extends GameOverScreen {


    private SudokuProgress progress;
    private TextLabel bestLabel;
    private TextLabel newBestLabel;
    private TextLabel timeLabel;
    private TextButton difficultyButton;

    /**
     * startDifficulty is the level the game was played on and currentDifficulty follows the
     * difficulty button; the time labels show only while the two match.
     */
    private int startDifficulty;
    private int currentDifficulty;
    private int finalTime;
    private boolean newBestTime;


    public SudokuResultLayer(App app, GameState state, AppView view, GameSave save, GameResultInfo info) {
        super(app, state, view, save, info);


        progress = (SudokuProgress) save;

        currentDifficulty = progress.difficulty.getValue();
        difficultyButton = new TextButton(progress.getDifficultyName(),  27, Color.rgb(78, 245, 255), app.font, getButtonWidth());

        float labelW = scale * 230;

        if (gameOver) {
            startDifficulty = currentDifficulty;
            finalTime = info.score;
            timeLabel = new TextLabel(AppUtils.formatDuration(finalTime),  45, Color.WHITE, 6, Color.BLACK, app.font, labelW);
            timeLabel.setAlign(Paint.Align.CENTER);

            //check best time
            int bestTime = progress.getBestTime();
            // A best of 0 means none is recorded yet, so the first finish always becomes the best;
            // state.flagD is set whenever the best changes.
            if (bestTime==0 || finalTime < bestTime) {
                progress.setBestTime(finalTime);
                state.flagD = true;
            }

            //is new best time ?
            if (bestTime>0 && finalTime < bestTime) {
                newBestTime = true;
                newBestLabel = new TextLabel(App.getStringRes(R.string.new_best_time),  30, Color.rgb(66, 251, 47), 5, Color.BLACK, app.font, labelW);
                newBestLabel.setAlign(Paint.Align.CENTER);
            }

        }



        bestLabel = new TextLabel("",  30, Color.WHITE, 6, Color.BLACK, app.font, labelW);
        bestLabel.setAlign(Paint.Align.CENTER);

        updateBestText();
    }

    private void updateBestText() {
       int bestTime = progress.getBestTime();

        String text;

        // On the level just played, the best line is blank when the best equals this run's time,
        // which covers a first finish and a tie.
        if (gameOver && currentDifficulty == startDifficulty) {
            //check if best time == final time
            if (bestTime == finalTime) {
                text = "";
            } else {
                text = App.getStringRes(R.string.best) + ": " + AppUtils.formatDuration(bestTime);
            }
        } else {
            if (bestTime > 0) {
                text = App.getStringRes(R.string.best) + ": " + AppUtils.formatDuration(bestTime);
            } else {
                text = "";
            }
        }

        bestLabel.setText(text);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        difficultyButton.draw(canvas);

        // timeLabel and newBestLabel are built only when gameOver holds at construction, so they
        // are drawn only behind that check.
        if (gameOver && currentDifficulty == startDifficulty) {
            timeLabel.draw(canvas);
            if (newBestTime) {
                newBestLabel.draw(canvas);
            } else {
                bestLabel.draw(canvas);
            }

        } else {
            bestLabel.draw(canvas);
        }

    }

    @Override
    public boolean onTap(float x, float y) {
        // Acts only when the base screen did not handle the tap. Switching level writes the new
        // difficulty into the progress save and refreshes the best line for that level. The method
        // always returns false.
        if (!super.onTap(x, y)) {
            if (difficultyButton.contains(x, y)) {
                //toggle level
                app.soundController.playSound(SoundEffects.clickSound);
                currentDifficulty = progress.nextDifficulty();
                difficultyButton.setText(progress.getDifficultyName());
                updateBestText();
            }
        }
        return false;
    }


    @Override
    public void layout() {
        super.layout();

        float h = this.bottom - this.top;
        boolean videoReady = app.isVideoEligible();

        float yTime = top + h * (videoReady?0.55f:0.58f);

        if (gameOver) {
            timeLabel.setPosition(centerX, yTime);
            if (newBestTime) {
                newBestLabel.setPosition(centerX, timeLabel.bottom + scale * 35);
            }

        }

        bestLabel.setPosition(centerX, yTime + scale * 50);

        if (coins>0) {
            float yCoin = top + h * 0.34f;
            layoutCoins(yCoin);
        }

        // The play button is pinned to the right margin and the difficulty button to the left
        // margin, centred vertically on the play button.
        playButton.setX(right - margin - playButton.width);
        difficultyButton.setPosition(this.margin, playButton.getCenterY() - difficultyButton.height/2f);

    }

    @Override
    protected float getButtonWidth() {
        // Also sizes difficultyButton in the constructor.
        return 210 * scale ;
    }
}
