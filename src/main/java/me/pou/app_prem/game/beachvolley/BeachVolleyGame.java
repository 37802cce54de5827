/*
 * Extends the game-over screen with a difficulty button placed left of the play button and, after
 * a finished match, a label with the result text and level index. Tapping the difficulty button
 * cycles the saved difficulty and relabels the button.
 */
package me.pou.app_prem.game.beachvolley;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.state.GameState;
import game.GameSave;
import graphics.TextButton;
import graphics.TextLabel;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameResultInfo;

public class BeachVolleyGame extends GameOverScreen {

    private BeachVolleyProgress data;
    private TextButton difficultyButton;
    private TextLabel matchLabel;
    private int initialDifficulty, currentDifficulty;

    public BeachVolleyGame(App app, GameState state, AppView view, GameSave data, GameResultInfo info) {
        super(app, state, view, data, info);

        this.data = (BeachVolleyProgress)data;
        currentDifficulty = this.data.difficulty.getValue();
        // Built with the width that getButtonWidth gives, 210 scaled units.
        difficultyButton = new TextButton(this.data.getDifficultyName(), 27, Color.rgb(78, 245, 255), app.font,
				getButtonWidth());

        float h = scale*230;
        // initialDifficulty and matchLabel are set only when gameOver, and draw and layout touch
        // matchLabel only under the same check; info.extra must then be a Level.
        if (gameOver) {
            initialDifficulty = currentDifficulty;
            matchLabel = new TextLabel(info.text + " - " + ((Level)info.extra).index, 45f, Color.WHITE,
                    6f, Color.BLACK, app.font, h);
            matchLabel.setAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTap(float posX, float posY) {
        // The difficulty button reacts only if the base screen did not consume the tap; the method
        // returns false in every case.
        if (!super.onTap(posX, posY) && difficultyButton.contains(posX, posY)) {
            app.soundController.playSound(SoundEffects.clickSound);
            currentDifficulty = data.cycleDifficulty();
            difficultyButton.setText(data.getDifficultyName());
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        difficultyButton.draw(canvas);

        // Cycling away from the difficulty the match was played at hides the label, and it
        // reappears after cycling back round through all three values.
        if (gameOver && currentDifficulty == initialDifficulty) {
            matchLabel.draw(canvas);
        }
    }

    @Override
    public void layout() {
        super.layout();
        float h = bottom - top;
        boolean eligibleForCoins = app.isVideoEligible();
        if (gameOver) {
            // The label and coins move up when the video offer is available; e.g. h = 1000 and top
            // = 0 put the label at y 460 instead of 490, and the coins at 540 instead of 590.
            matchLabel.setPosition(centerX, top + (eligibleForCoins ? 0.46f : 0.49f)*h);
        }

        if (coins > 0) {
            layoutCoins(top + (eligibleForCoins ? 0.54f : 0.59f)*h);
        }

        difficultyButton.setPosition(margin, playButton.getCenterY() - difficultyButton.height/2);
        // The play button, as wide, moves beside it to the right margin.
        playButton.setX(right - margin - playButton.width);
    }

    @Override
    protected float getButtonWidth() {
        return scale*210;
    }

}
