package me.pou.app_prem.game.foodswap;

import graphics.Sprite;

public class SwapState {

    public Sprite sprite;
    // when the effect ends: fading out once grown, or on reaching clear, opaque, no or full size
    public boolean fadeWhenGrown, endWhenTransparent, endWhenOpaque, endWhenShrunk, endWhenGrown;

    public SwapState(Sprite sprite) {
        this.sprite = sprite;
        // The pivot is centred so spinning turns the sprite about its middle.
        sprite.centerPivot();
    }
}
