/*
 * Carries a finished round's outcome in five public fields set by the constructor; extra is an
 * untyped Object, so whoever reads it must cast it.
 */
package me.pou.app_prem.game;

/**
 * How a round ended, handed to the game-over screen: won or lost, the message, the final score,
 * the coins earned and a game's own extra data (Beach Volley's Level).
 */
public class GameResultInfo {
	public boolean won;
	public String text;
	public int score;
	public int coins;
	public Object extra;

	public GameResultInfo(boolean won, String text, int score, int coins, Object extra) {
		this.won = won;
		this.text = text;
		this.score = score;
		this.coins = coins;
		this.extra = extra;
	}
}
