/*
 * Multiplayer menu screen holding three buttons in fixed order: challenge, join game and help.
 * createItems hands the character given to the constructor to both the challenge and the join
 * buttons.
 */
package app.multiplayer;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.character.BaseCharacter;
import app.multiplayer2.JoinGameButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

public class MultiplayerScreen extends Screen
{
	private BaseCharacter challenge;
	
	public MultiplayerScreen(App app, GameState state, AppView view, Popup prev, BaseCharacter challenge) 
	{
		super(app, state, view, prev, true, "Pou vs Pou");		
		
		this.challenge = challenge;
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> list = new ArrayList<Widget>();
		
		list.add(new ChallengeButton(this, challenge));
		list.add(new JoinGameButton(this, challenge));
		list.add(new HelpButton(this));
		
		return list;
	}
}
