/*
 * Keeps eight running counts of care actions, each in its own SequenceCounter, and saves and
 * restores them as one JSON object with short keys. Two totals add pairs of these counters. toJson
 * and fromJson must use the same key for each counter, or a saved count comes back as 0.
 */
package app.state;

import app.util2.SequenceCounter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The stats board: how often the pet was fed, washed, healed and rested, and how often withered
 * flowers were cured. The goals and tasks read these counts.
 */
public class PieceSprites implements Serializable {
    private static final long serialVersionUID = 1L;
    public SequenceCounter foodEaten;
    public SequenceCounter washes;
    public SequenceCounter showers;
    public SequenceCounter healthRefills;
    public SequenceCounter energyRefills;
    public SequenceCounter fullSleeps;
    public SequenceCounter witheredCures;
    public SequenceCounter witheredFoodCures;

    /**
     * The state is the board's owner; every count starts at 0.
     */
    public PieceSprites(GameState state) {
        foodEaten = new SequenceCounter();
        washes = new SequenceCounter();
        showers = new SequenceCounter();
        healthRefills = new SequenceCounter();
        energyRefills = new SequenceCounter();
        fullSleeps = new SequenceCounter();
        witheredCures = new SequenceCounter();
        witheredFoodCures = new SequenceCounter();
    }

    /**
     * Washes with the soap and showers both count as a clean.
     */
    public int getCleanCount() {
        // Example: 3 washes and 2 showers give 5.
        return washes.getValue() + showers.getValue();
    }

    /**
     * Both wither cures count as watering the flowers.
     */
    public int getFlowerCount() {
        return witheredCures.getValue() + witheredFoodCures.getValue();
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        // Only the values are written; these are the keys fromJson reads back.
        json.put("fE", foodEaten.getValue());
        json.put("w", washes.getValue());
        json.put("s", showers.getValue());
        json.put("hR", healthRefills.getValue());
        json.put("eR", energyRefills.getValue());
        json.put("fS", fullSleeps.getValue());
        json.put("wC", witheredCures.getValue());
        json.put("wFC", witheredFoodCures.getValue());
        return json;
    }

    /**
     * An empty string leaves every count at 0; a missing key reads as 0.
     */
    public void fromJson(String string, int version) throws Exception {
        // version is not consulted, so every save is read with the same keys. A null string would
        // throw at equals.
        if (string.equals("")) {
            return;
        }

        JSONObject json = new JSONObject(string);
        // optInt also gives 0 for a value that is not a number, so a damaged entry resets that
        // count instead of failing the load.
        foodEaten.setValue(json.optInt("fE"));
        washes.setValue(json.optInt("w"));
        showers.setValue(json.optInt("s"));
        healthRefills.setValue(json.optInt("hR"));
        energyRefills.setValue(json.optInt("eR"));
        fullSleeps.setValue(json.optInt("fS"));
        witheredCures.setValue(json.optInt("wC"));
        witheredFoodCures.setValue(json.optInt("wFC"));
    }
}
