/*
 * A TextButton labelled with the new_game string. A tap plays the click sound, gives the character
 * a fresh name and builds the own SpriteActor from it. It then opens MultiplayerLobbyScreen with
 * the character, that actor and an empty list of other players.
 */
package app.multiplayer;

import java.util.ArrayList;

import me.pou.app_prem.R;

import app.character.BaseCharacter;
import app.character.SpriteActor;
import app.overlay.TextButton;

import network.LoginHelper;

import sound.SoundEffects;

/**
 * Hosts a game: names it, makes the own player (id 0, the host's id in every message) and opens
 * the lobby with no one else in it yet.
 */
public class ChallengeButton extends TextButton
{
	private BaseCharacter challenge;
	
	public ChallengeButton(MultiplayerScreen screen, BaseCharacter challenge) 
	{
		super(screen, 440, 100, screen.app.getString(R.string.new_game), true);
		
		this.challenge = challenge;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		
		challenge.generateName();
		SpriteActor me = (SpriteActor) challenge.createPacket(0, LoginHelper.getPlayerName(), challenge.getPayload(), true);
		
		view.setOverlay(new MultiplayerLobbyScreen(app, state, view, screen, challenge, me, new ArrayList<SpriteActor>()));
	}
}
