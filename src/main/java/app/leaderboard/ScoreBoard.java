/*
 * Holds at most one best score per player id and serializes the scores to JSON. Every method locks
 * on the entries list, so calls from different threads do not interleave.
 */
package app.leaderboard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import game.GameSave;

public class ScoreBoard {

    private ArrayList<ScoreEntry> entries = new ArrayList<>();

    public void addScore(GameSave scoreStore, int value) {
        synchronized(entries) {
            // Scores below the game type's time limit are dropped before any lookup.
            if(value < scoreStore.getGameType().getTimeLimit()) {
                return;
            }
            int playerId = scoreStore.getId();
            ScoreEntry entry = null;
            for(ScoreEntry entryT : entries) {
                if(entryT.playerId == playerId) {
                    entry = entryT;
                    break;
                }
            }
            // Keeps the higher value: with 50 stored, adding 40 leaves 50 and adding 60 stores 60.
            if(entry != null) {
                if(value > entry.score.getValue()) {
                    entry.score.setValue(value);
                }
            } else {
                entries.add(new ScoreEntry(playerId, value));
            }
        }
    }

    public boolean isEmpty() {
        synchronized(entries) {
            return entries.size() == 0;
        }
    }

    public void clear() {
        synchronized(entries) {
            entries.clear();
        }
    }

    public JSONArray toJson() {
        synchronized(entries) {
            JSONArray json = new JSONArray();
            try {
                JSONObject sub;
                for (ScoreEntry entry : entries) {
                    sub = new JSONObject();
                    sub.put("gI", entry.playerId);
                    sub.put("s", entry.score.getValue());
                    json.put(sub);
                }
            } catch(Exception e) {
            }
            return json;
        }
    }
}
