/*
 * Single-method callback handed the created GameEntry.
 */
package app.game;

/**
 * Receives the game the server created against a friend.
 */
public interface GameCreatedCallback {
  void onCreated(GameEntry game);
}
