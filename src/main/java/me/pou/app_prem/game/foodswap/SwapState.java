package me.pou.app_prem.game.foodswap;

import graphics.Sprite;

public class SwapState {

    public Sprite sprite;
    public boolean spinning, falling, frozen, marked, hidden;

    public SwapState(Sprite sprite) {
        this.sprite = sprite;
        // The pivot is centred so spinning turns the sprite about its middle.
        sprite.centerPivot();
    }
}
