/*
 * Pairs a player id with a score; ScoreBoard keeps one per player.
 */
package app.leaderboard;

import app.util2.SequenceCounter;

public class ScoreEntry {

    public int playerId;
    public SequenceCounter score;

    public ScoreEntry(int playerId, int score) {
        this.playerId = playerId;
        this.score = new SequenceCounter(score);
    }
}
