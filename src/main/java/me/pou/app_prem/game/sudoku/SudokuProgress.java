/*
 * Stores the Sudoku difficulty level (1 easy, 2 medium, 3 hard) and one best time per level
 * alongside the base game save. It maps the level to a scale value, a display name and a coin
 * reward. Best times are read and written through whichever counter the current level selects, so
 * changing the level with nextDifficulty changes which record getBestTime and setBestTime touch.
 */
package me.pou.app_prem.game.sudoku;

import app.shop.ItemManager;
import app.shop.ShopSlot;
import app.util2.SequenceCounter;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import org.json.JSONException;
import org.json.JSONObject;

import game.GameSave;

public class SudokuProgress extends GameSave {

    public SequenceCounter difficulty = new SequenceCounter(1);
    public SequenceCounter bestTimeEasy = new SequenceCounter();
    public SequenceCounter bestTimeMedium = new SequenceCounter();
    public SequenceCounter bestTimeHard = new SequenceCounter();


    public SudokuProgress(ShopSlot slot, ItemManager itemManager) {
        super(slot, itemManager);
    }

    /**
     * Harder levels get lower values; any level other than 2 or 3 is treated as easy.
     */
    public float getScale() {
        switch (difficulty.getValue()) {
            case 2:return 0.4f;
            case 3:return 0.3f;
            default:return 0.5f;
        }
    }

    public String getDifficultyName() {
        switch (difficulty.getValue()) {
            case 2:return App.getStringRes(R.string.game_medium);
            case 3:return App.getStringRes(R.string.game_hard);
            default:return App.getStringRes(R.string.game_easy);
        }
    }

    public void setBestTime(int value) {
        SequenceCounter counter = bestTimeEasy;
        switch (difficulty.getValue()) {
            case 2:counter = bestTimeMedium;break;
            case 3:counter = bestTimeHard;break;
        }
        counter.setValue(value);
    }

    @Override
    public void loadFromJson(JSONObject jsonRoot, int dataType, int version) {
        super.loadFromJson(jsonRoot, dataType, version);
        // optInt yields 0 for a missing key. The positive check therefore keeps the current
        // difficulty when none was saved, while a missing best time becomes 0, meaning no record.
        int diff = jsonRoot.optInt("dfc");
        if (diff>0) difficulty.setValue(diff);
        bestTimeEasy.setValue(jsonRoot.optInt("bTE"));
        bestTimeMedium.setValue(jsonRoot.optInt("bTM"));
        bestTimeHard.setValue(jsonRoot.optInt("bTH"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonRoot = super.toJson();
        if (jsonRoot!=null) {
            try {
                int diff = difficulty.getValue();
                int btE = bestTimeEasy.getValue();
                int btM = bestTimeMedium.getValue();
                int btH = bestTimeHard.getValue();
                // Only non-default values are written, which matches how loadFromJson treats
                // absent keys.
                if (diff>1) jsonRoot.put("dfc", diff);
                if (btE>0) jsonRoot.put("bTE", btE);
                if (btM>0) jsonRoot.put("bTM", btM);
                if (btH>0) jsonRoot.put("bTH", btH);

            } catch (JSONException ignored) {
            }
        }
        return jsonRoot;
    }

    /**
     * Cycles 1, 2, 3 and then back to 1.
     */
    public int nextDifficulty() {
        int level = difficulty.getValue();
        level++;
        if (level > 3) level = 1;
        difficulty.setValue(level);
        return level;
    }

    public int getBestTime() {

        SequenceCounter counter =  bestTimeEasy;
        switch (difficulty.getValue()) {
            case 2:counter = bestTimeMedium;break;
            case 3:counter = bestTimeHard;break;
        }
        return counter.getValue();
    }
    public int getReward(double time) {
        // Reward grows with whole minutes (time / 60 rounded down), capped per level. For example,
        // 450 on easy gives 7 minutes, capped at 5, so 10 + 5 * 8 = 50. Levels outside 1..3 give
        // 0.
        int mins = (int)(time / 60.0);
        int d = difficulty.getValue();
        switch (d) {
            case 2: return 20 + Math.min(mins, 8) * 10;
            case 3: return 30 + Math.min(mins, 10) * 12;
            case 1: return 10 + Math.min(mins, 5) * 8;

            default: return 0;
        }
    }
}
