/*
 * Records one confirmed hop in four public fields filled by the constructor; fromIndex is the lane
 * before the hop.
 */
package me.pou.app_prem.game.waterhop;

/**
 * A hop the host confirmed (422): the lane it started from, whether it was the short hop
 * (side: one lane, else two) and whether it took a coin or a clock.
 */
public class Cell {
	public int fromIndex;
	public boolean side;
	public boolean coin;
	public boolean clock;

	public Cell(int fromIndex, boolean side, boolean coin, boolean clock) {
		this.fromIndex = fromIndex;
		this.side = side;
		this.coin = coin;
		this.clock = clock;
	}
}
