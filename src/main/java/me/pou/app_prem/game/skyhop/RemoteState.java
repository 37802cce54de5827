/*
 * Holds one remote jump as four public fields set by the constructor, with no logic of its own.
 */
package me.pou.app_prem.game.skyhop;

/**
 * A jump that another player's device reported (422): the cell it left, the side it tapped and
 * whether it took a coin or a clock.
 */
public class RemoteState {
	public int cell;
	public boolean toLeft;
	public boolean coin;
	public boolean clock;

	public RemoteState(int cell, boolean toLeft, boolean coin, boolean clock) {
		this.cell = cell;
		this.toLeft = toLeft;
		this.coin = coin;
		this.clock = clock;
	}
}
