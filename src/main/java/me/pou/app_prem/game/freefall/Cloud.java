/*
 * A cloud sprite that records whether the falling character has already struck it.
 */
package me.pou.app_prem.game.freefall;

import android.graphics.Bitmap;

import graphics.Sprite;

public class Cloud extends Sprite {

    public boolean hit;

    public Cloud(Bitmap b) {
        super(b);
    }
}
