/*
 * A 143×190 lobby tile showing one racer's avatar with the name below. It can also show a wins
 * line, a coin count with icon, and a crown. An empty tile (null player) shows only a placeholder
 * image. When the local player is host, touching another non-host player's tile asks for
 * confirmation and then kicks that player through the lobby screen, so the tile must sit on a
 * MultiplayerLobbyScreen.
 */
package app.multiplayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.character.SpriteActor;
import app.overlay.Screen;
import app.overlay.Widget;
import app.util2.AppUtils;

import racing.Racer;

import callbacks.BooleanCallback;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class PlayerSlot extends Widget
{
	public Racer player;
	private Sprite avatar = new Sprite(null);
	private TextLabel nameLabel;
	private TextLabel winsLabel;
	private boolean showWins;
	private TextLabel coinsLabel;
	private boolean showCoins;
	private Sprite coinIcon;
	private boolean showCrown;
	private Sprite crownIcon;
	
	
	public PlayerSlot(Screen screen, SpriteActor actor, boolean showWins, boolean showCoins, boolean showCrown) 
	{
		super(screen, 143, 190);
		
		avatar.prepare();
		nameLabel = new TextLabel("", 30, 0xFFFFFFFF, 6, 0xFF000000, screen.app.font, width);
		nameLabel.setPosition(width / 2, 130 * scale);
		nameLabel.setAlign(Paint.Align.CENTER);
		
		// setPlayer runs before the show flags are stored because it clears them. A later
		// setPlayer call therefore hides wins, coins and crown.
		setPlayer(actor);
		
		if (actor != null) {
			this.showWins = showWins;
			
			if (showWins) {
				winsLabel = new TextLabel(App.getStringRes(R.string.game_wins) + ": " + actor.tint.getValue(), 26, 0xFF000000, 0, 0xFFFFFFFF, screen.app.font, width);
				winsLabel.setPosition(width / 2, nameLabel.y + 30 * scale);
				winsLabel.setAlign(Paint.Align.CENTER);
			}
			
			this.showCoins = showCoins;
			
			if (showCoins) {
				coinIcon = new Sprite(AppUtils.loadAssetBitmap("coin/coin_tiny.png"));
				
				coinsLabel = new TextLabel("" + actor.scale.getValue(), 26, 0xFF000000, 0, 0xFFFFFFFF, screen.app.font, width - 22 * scale);
				coinsLabel.setPosition(width / 2, winsLabel.y + 25 * scale);
				coinsLabel.setAlign(Paint.Align.CENTER);
				
				Rect bounds = coinsLabel.getBounds();
				// The icon sits left of the centered text by half the text width plus 5 units. The
				// text is then moved right by half the icon width, so icon and number stay roughly
				// centered as a pair.
				coinIcon.setPosition(width / 2 - (bounds.right - bounds.left) / 2 - 5 * scale, coinsLabel.y - (bounds.bottom - bounds.top) / 2);
				coinsLabel.x = width / 2 + coinIcon.width / 2;
			}
			
			this.showCrown = showCrown;
			
			if (showCrown) {
				crownIcon = new Sprite(AppUtils.loadAssetBitmap("icons/multiplayer/crown.png"));
				crownIcon.setPosition(width / 2, crownIcon.pivotY);
			}
		}
	}

	@Override
	public void update(double dt) 
	{

	}

	@Override
	public void draw(Canvas canvas) 
	{
		avatar.draw(canvas);
		
		// The avatar, placeholder or player, is always drawn; labels and icons only for an
		// occupied slot.
		if (player != null) {
			nameLabel.draw(canvas);
			if (showWins) {
				winsLabel.draw(canvas);
			}
			if (showCoins) {
				coinsLabel.draw(canvas);
				coinIcon.draw(canvas);
			}
			if (showCrown) {
				crownIcon.draw(canvas);
			}
		}
	}

	@Override
	public void onTouch(float x, float y) 
	{
		if (player != null) {
			final MultiplayerLobbyScreen lobby = (MultiplayerLobbyScreen) screen;
			
			// Only the host may remove players, and the host's own tile cannot be removed.
			if (lobby.isHost() && !player.host) {
				app.soundController.playSound(SoundEffects.clickSound);
				app.showConfirmDialogLater(null, app.getString(R.string.remove_player_confirm), new BooleanCallback() 
				{
					@Override
					public void onResult(boolean confirm) 
					{
						if (confirm) {
							lobby.kickPlayer(player);
						}
					}
				});
			}
		}
	}

	public void setPlayer(Racer player) {
		this.player = player;
		showCrown = showCoins = showWins = false;
		
		if (player == null) {
			avatar.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/empty_slot.png"));
			avatar.setPosition(width / 2, 60 * scale);
		}
		else {
			nameLabel.setText(player.name);
			avatar.setBitmap(player.avatar);
			avatar.setPosition(width / 2, 60 * scale);
			
			// Example: at scale 1 an avatar 120 high gets 90/120 = 0.75. The early return keeps
			// that factor. Every other path resets the scale to 1, so a previous shrink does not
			// carry over to the next player.
			if(avatar.height > 90 * scale) {
				avatar.scaleX = avatar.scaleY = 90 * scale / avatar.height;
				return;
			}
		}
		
		avatar.scaleX = avatar.scaleY = 1;
	}
}
