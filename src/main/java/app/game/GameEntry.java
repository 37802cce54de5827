/*
 * Holds one turn-based game's state for the viewing player and turns it into a status string and a
 * colour for list tiles. winnerIndex and turnIndex are compared with playerIndex to decide whether
 * this player won, is to move or is waiting, and winnerIndex 0 means nobody won. Both constructors
 * leave statusText empty and levelId at 0.
 */
package app.game;

import android.content.res.Resources;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.data.ThumbnailRenderer;

import game.GameSave;

public class GameEntry {

  public int index;
  public GameSave save;
  public int slotIndex;
  public int playerIndex;
  public ThumbnailRenderer thumbnail;
  public int moves, turnIndex, boardSize, winnerIndex, startMoves;
  public boolean finished, gaveUp;
  public String statusText;
  /** The coins the winner gets, set when a move makes the opponent the winner. */
  public int levelId;

  /**
   * Copies every field but statusText, which it resets, and levelId, which stays 0 until a move
   * sets it; it shares the save and thumbnail objects.
   */
  public GameEntry(GameEntry g) {
    index = g.index;
    save = g.save;
    slotIndex = g.slotIndex;
    playerIndex = g.playerIndex;
    thumbnail = g.thumbnail;
    moves = g.moves;
    turnIndex = g.turnIndex;
    boardSize = g.boardSize;
    finished = g.finished;
    gaveUp = g.gaveUp;
    winnerIndex = g.winnerIndex;
    startMoves = g.startMoves;
    statusText = "";
  }

  public GameEntry(GameSave save, int slotIndex, int playerIndex, ThumbnailRenderer thumbnail, int moves, int turnIndex, int boardSize, boolean finished, boolean gaveUp, int winnerIndex, int startMoves) {
    this.save = save;
    this.slotIndex = slotIndex;
    this.playerIndex = playerIndex;
    this.thumbnail = thumbnail;
    this.moves = moves;
    this.turnIndex = turnIndex;
    this.boardSize = boardSize;
    this.finished = finished;
    this.gaveUp = gaveUp;
    this.winnerIndex = winnerIndex;
    this.startMoves = startMoves;
    statusText = "";
  }

  /**
   * Checks finished first, then whose turn it is. Example: finished, winnerIndex 2, playerIndex 1,
   * gaveUp true gives the "x wins" text with thumbnail.gameName in place of '#', followed by the
   * gave-up note in parentheses.
   */
  public String describe() {
    Resources r = App.getInstance().getResources();
    String s = "";

    if (finished) {
      // Tested before isWon, so winnerIndex 0 reports that nobody won even if playerIndex is also
      // 0.
      if (isLost()) s = r.getString(R.string.game_nobody_wins);
      else if (isWon()) s = r.getString(R.string.game_you_win) + (gaveUp?(" ("+r.getString(R.string.game_gaveup)+")"):"");
      else s = r.getString(R.string.game_x_wins).replace("#", thumbnail.gameName)+ (gaveUp?(" ("+r.getString(R.string.game_gaveup)+")"):"");
    }
    else if (isMyTurn()) {
      s = r.getString(R.string.game_your_turn);
    }
    else {
      s = r.getString(R.string.game_x_turn).replace("#", thumbnail.gameName);
    }

    return s;
  }

  /**
   * Uses the same branch order as describe, so each status text has its own colour: nobody won,
   * won, opponent won, my turn, and a white default while waiting.
   */
  public int getColor() {
    if (finished) {
      if (isLost()) return 0xFFCCCCCC;
      if (isWon()) return 0xFF80FF80;
      return 0xFFFF8080;
    }
    else if (isMyTurn()) return 0xFF80D4FF;
    return 0xFFFFFFFF;
  }

  public boolean isWon() {
    return finished && winnerIndex==playerIndex;
  }

  public boolean isMyTurn() {
    return !finished && turnIndex==playerIndex;
  }

  /**
   * True at 2 or fewer remaining moves on the player's own turn; with 3 moves it is false.
   */
  public boolean isLowOnMoves() {
    return !finished && isMyTurn() && moves<=2;
  }

  public boolean isLost() {
    return finished && winnerIndex==0;
  }
}
