/*
 * Draws a coin-style button for one digit, using the coin frame at index number - 1 with the digit
 * drawn as a centred text label on top.
 */
package me.pou.app_prem.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.app_prem.App;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;

import graphics.TextLabel;

public class SudokuNumberButton extends Coin {

    public int number;
    private TextLabel label;

     public SudokuNumberButton(CoinFrames frames, int number, float width) {
        super(frames, 0, 0);
        this.number = number;

        setFrame(number-1);
         label = new TextLabel(number + "", 30, Color.WHITE, 3, Color.BLACK, App.getGameTypeface());
        label.setAlign(Paint.Align.CENTER);
    }

    @Override
    public void setPosition(float x, float y) {
        // Callers pass the centre point. The coin is shifted by half its size to its top-left
        // corner, and the label uses the same centre moved down 20 scaled units.
        super.setPosition(x - halfWidth, y - halfHeight);
        label.setPosition(x, y + App.scaleX * 20);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
         label.draw(canvas);
    }
}
