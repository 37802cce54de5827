/*
 * Receives a list of game entries with tick, slot and player indices.
 */
package app.game;

import java.util.ArrayList;

public interface GamesCallback {
  void onResult(ArrayList<GameEntry> results, int tick, int slotIndex, int playerIndex);
}
