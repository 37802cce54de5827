/*
 * Game save that adds a difficulty level from 1 to 3, stored under key dfc, with helpers for its
 * display name, cycling and speed factor.
 */
package me.pou.app_prem.game.beachvolley;

import app.shop.ItemManager;
import app.shop.ShopSlot;
import app.util2.SequenceCounter;
import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BeachVolleyProgress extends GameSave {

    public SequenceCounter difficulty;

    public BeachVolleyProgress(ShopSlot bodySlot, ItemManager items) {
        super(bodySlot, items);
        // Difficulty starts at 1, the easy level.
        this.difficulty = new SequenceCounter(1);
    }

    public String getDifficultyName() {
        switch (difficulty.getValue()) {
            case 2: return App.getStringRes(R.string.game_medium);
            case 3: return App.getStringRes(R.string.game_hard);
            case 1: default: return App.getStringRes(R.string.game_easy);
        }
    }

    @Override
    public void loadFromJson(JSONObject j, int type, int pass) {
        super.loadFromJson(j, type, pass);
        // optInt yields 0 when the key is missing, so a save without dfc keeps the current value.
        int difficulty = j.optInt("dfc");
        if (difficulty > 0) {
            this.difficulty.setValue(difficulty);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject j = super.toJson();
        if (j != null) {
            try {
                int difficulty = this.difficulty.getValue();
                // Easy is never written, and loading then falls back to the default of 1. If put
                // fails, the object is returned without the key.
                if (difficulty > 1) {
                    j.put("dfc", difficulty);
                }
            } catch (JSONException e) {
            }
        }
        return j;
    }

    public int cycleDifficulty() {
        int difficulty = this.difficulty.getValue() + 1;
        // Wraps 3 back to 1, giving easy, medium, hard, easy.
        if (difficulty > 3) difficulty = 1;
        this.difficulty.setValue(difficulty);
        return difficulty;
    }

    public float getSpeedMultiplier() {
        switch (difficulty.getValue()) {
            case 1: return 1;
            case 2: return 1.8f;
            case 3: return 2.6f;
            // Values outside 1 to 3 give 0, while getDifficultyName shows them as easy.
            default: return 0;
        }
    }

    public int getDifficulty() {
        return difficulty.getValue();
    }

}
