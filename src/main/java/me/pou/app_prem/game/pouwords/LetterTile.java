/*
 * Adds a letter, drawn centered over the coin sprite, and selection flags to a coin so the word
 * game can use it as a grid tile; callers set letter and then call updateLabel once the tile is
 * positioned.
 */
package me.pou.app_prem.game.pouwords;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.app_prem.App;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;

import graphics.TextLabel;

public class LetterTile extends Coin {

    private TextLabel letterLabel;
    public String letter;
    public boolean selected, inWord;

    public LetterTile(CoinFrames sprite, int x, int y) {
        super(sprite, x, y);
        letterLabel = new TextLabel("", 36, Color.WHITE, 8, Color.BLACK, App.getGameTypeface());
        letterLabel.setAlign(Paint.Align.CENTER);
    }

    @Override
    public void reset() {
        super.reset();
        // Only selection is cleared; letter and inWord stay until the word game sets them again.
        selected = false;
    }

    public void updateLabel() {
        letterLabel.setText(letter);
        letterLabel.setPosition(getCenterX(), getCenterY() - App.scaleX * 10);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        letterLabel.draw(canvas);
    }
}
