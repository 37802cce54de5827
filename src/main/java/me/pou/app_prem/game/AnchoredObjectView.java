package me.pou.app_prem.game;

import android.graphics.Canvas;

import app.wheels.WheelDesignEntry;
import me.pou.app_prem.outside.OutsideSpinner;
import physics.Character;
import skateboard2.Deck;
import skateboard2.DeckStats;

public class AnchoredObjectView extends OutsideSpinner {
    private Character anchoredObject;

    public AnchoredObjectView(float scale, Deck sd, WheelDesignEntry design, Character anchoredObject) {
        super(scale, sd, design);
        this.anchoredObject = anchoredObject;
        // Lifts the object so its hit circle rests above the deck: spacing × unit × scale up, then
        // its radius more.
        anchoredObject.setPosition(0, -DeckStats.getSpacing() * unit * scale - anchoredObject.hitRadius);
    }

    @Override
    public void draw(Canvas g) {
        // Drawn after the spinner so the object appears on top.
        super.draw(g);
        anchoredObject.draw(g);
    }
}
