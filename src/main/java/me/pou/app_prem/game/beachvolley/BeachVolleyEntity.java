/*
 * A beach volley participant that adds a serve side, a timer and a hit count to a sprite actor,
 * and shrinks its character when activated.
 */
package me.pou.app_prem.game.beachvolley;

import app.character.SpriteActor;

import org.json.JSONObject;

public class BeachVolleyEntity extends SpriteActor {

    public boolean serving;
    public boolean onLeft;
    public double timer;
    public int hits;

    public BeachVolleyEntity(int index, String charJson, JSONObject tune, boolean loadColor) {
        super(index, charJson, tune, loadColor);
    }

    @Override
    public void activate() {
        super.activate();

        // character may be null. When present it is shrunk to 40%.
        if (character != null) {
            character.setScale(0.4f);
        }
    }

    /**
     * Clears only the counters; serving and onLeft keep their values.
     */
    public void reset() {
        hits = 0;
        timer = 0;
    }

}
