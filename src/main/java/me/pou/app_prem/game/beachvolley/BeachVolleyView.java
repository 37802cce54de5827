/*
 * Runs a two-sided beach volleyball match in a jbox2d world, against a computer opponent or a
 * networked peer. Touches set movement flags on the local player, and each setGameTime call
 * rebuilds the static court bodies after a layout, lays out a new rally when one is pending,
 * applies peer messages or the computer's decisions, steps the physics and then moves sprites and
 * scenery. Contacts are handled when bodies separate: ball and player contacts count touches,
 * award rallies, coins and fouls, and decide when the match ends. In multiplayer the host scores
 * and sends world snapshots (411), the serving side (441) and point results (431), while movement
 * (421) and jump (422) messages are stored in pending fields until the next setGameTime.
 * layoutViews sets the court size and flags the static bodies for rebuild, which setGameTime
 * performs on its next call.
 */
package me.pou.app_prem.game.beachvolley;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import org.jbox2d.callbacks.ContactListener;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import org.jbox2d.dynamics.contacts.Contact;

import sound.SoundEffects;

import app.state.GameState;

import game.GameSave;

import app.net.ResponseHandler;

import racing.Racer;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.PhysicsSprite;

import app.util2.AppUtils;

import preview.PanelView;

import physics.Character;

import graphics.Sprite;
import graphics.TextLabel;

import app.balls.BallItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * World coordinates are meters with y pointing up, while sprites and layout use pixels scaled by
 * uiScaleX.
 */
public class BeachVolleyView extends GameView {

	/**
	 * Meters per second squared; the world gets (0, −GRAVITY), so positive world y points up and a
	 * jump impulse is positive.
	 */
	private final static float GRAVITY = 20.0f;

	/**
	 * courtPaint fills the whole view first; netPaint fills the sand band from courtTopY down.
	 */
	private Paint courtPaint, netPaint;

	/**
	 * Gates onDrag and onOverlayRelease. resetGame sets it true only in single player; in
	 * multiplayer it turns true in endRound.
	 */
	private boolean inputEnabled;

	/**
	 * Court width in pixels, 855·uiScaleX, set in layoutViews.
	 */
	private float courtWidth;
	/**
	 * A quarter of the view width (centerX/2): touches left of it move left, touches between it
	 * and centerX move right.
	 */
	private float halfWidth;

	/**
	 * viewScale is 1 when the view is at least as wide as the court and width/courtWidth
	 * otherwise; courtOffsetX centers the unscaled court. worldNeedsRebuild is raised by
	 * layoutViews and cleared by setGameTime once it has rebuilt the static bodies.
	 */
	private float viewScale, courtOffsetX;
	private boolean worldNeedsRebuild;

	/**
	 * 200·uiScaleX pixels: the height of the net body and how far the net sprite sits above the
	 * ground line.
	 */
	private float netLowerY;

	/**
	 * Recreated at every rally setup in setGameTime; it stays null until the first one.
	 */
	private PhysicsSprite ball;
	private float courtTopY;

	/**
	 * Court size in meters. uiScaleX cancels between courtWidth and pixelsPerMeter, so this is
	 * 855/60 = 14.25 m on any screen, and the half is 7.125 m.
	 */
	private float courtWidthMeters, courtHalfMeters;

	private World physicsWorld;
	/**
	 * hostPlayer2 is the local player and opponentPlayer the computer or remote peer; both get
	 * fresh bodies at each rally setup and serve as their own bodies' userData.
	 */
	private Ball hostPlayer2, opponentPlayer;

	/**
	 * Identity markers only: they go into static bodies' userData so the contact handlers can tell
	 * the floor and the two side walls apart.
	 */
	private Object centerPostTag, leftPostTag, rightPostTag;

	/**
	 * netHeight, 4.5 m, is the ball height the computer's jump timing works against.
	 */
	private float gravity, netHeight;
	/**
	 * launchSpeed is the upward speed a jump gives, in m/s; with gravity 20 the peak rise is
	 * 10.743²/40 ≈ 2.89 m. jumpSpeed is that speed times the player body's mass, an impulse.
	 * moveSpeed is the horizontal speed applyPlayerSpeed drives toward.
	 */
	private float launchSpeed, jumpSpeed, moveSpeed;
	/**
	 * Player circle radius in meters, 40/60 ≈ 0.667 m, which is also the y of a player's body
	 * center when resting on the floor.
	 */
	private float serveHeight;

	private float pixelsPerMeter;
	/**
	 * Ball height in meters above which the computer on the lowest difficulty starts chasing.
	 */
	private float jumpMargin;

	/**
	 * Static bodies rebuilt together in setGameTime: the floor (tagged centerPostTag), a ceiling
	 * with no tag, the left and right walls, and the net (tagged netSprite).
	 */
	private Body centerPostBody, netMidBody, leftPostBody, rightPostBody, netTopBody;

	private Sprite netSprite;

	/**
	 * Canvas y of world y 0, 60·uiScaleX above the bottom edge; court drawing is translated here.
	 */
	private float groundY;

	/**
	 * pointScoring is set when a side wins the match and, once pointEndTime passes, ends the game;
	 * rallyPending asks setGameTime to lay out the next serve once nextPointTime passes.
	 */
	private boolean pointScoring;
	/**
	 * lastServeTime is when the serve was first touched; endRally measures rally length from it
	 * for the coin bonus.
	 */
	private double nextPointTime, lastServeTime;
	private double pointEndTime;

	/**
	 * servingTeam is the team on the left and receivingTeam the team on the right, assigned at
	 * each rally setup whoever serves. opponentTeam is aiTeam in single player and the first entry
	 * of allPlayers in multiplayer.
	 */
	private BeachVolleyEntity hostTeam, aiTeam, servingTeam, receivingTeam, opponentTeam;

	/**
	 * Taken from the selected ball item and passed to playWithRate at every counted touch.
	 */
	private int feedbackX;
	private float feedbackY;

	/**
	 * aiEnabled lets the computer move; it is set from hostServing at rally setup and switched on
	 * by a host-team touch. aiBlocking holds a target predicted by the timing code instead of
	 * following the ball.
	 */
	private boolean aiEnabled, aiBlocking;
	/**
	 * aiServeWait delays the computer's serve until aiDecisionTime; aiAtTarget stops movement once
	 * targetX is reached.
	 */
	private boolean aiServeWait, aiAtTarget, rallyPending;
	/**
	 * homeTargetX is 0.75 of the court (10.69 m) and midTargetX 0.48 (6.84 m), both in meters;
	 * fallLimitY is a pixel y above which the ball is off screen and the arrow shows.
	 */
	private float homeTargetX, midTargetX, targetX, fallLimitY;

	/**
	 * Holds the difficulty level in single player; above 1 the computer jumps at low balls, above
	 * 2 it predicts where the ball will be.
	 */
	private int touchCount;
	/**
	 * aiJumpTime is computed once per view; aiDecisionTime is when the computer serves.
	 */
	private double aiLastSwing, aiMoveSpeed, aiDecisionTime, aiJumpTime;

	/**
	 * The save cast to BeachVolleyProgress; supplies the difficulty, its name and the coin speed
	 * multiplier.
	 */
	private BeachVolleyProgress matchConfig;

	/**
	 * hostOnLeft is copied from hostServing in resetGame and not changed afterwards in this class,
	 * so the sides stay fixed for a game; hostServing follows each rally winner.
	 */
	private boolean hostServing, hostOnLeft;

	/**
	 * beachBackExtra becomes null in layoutViews when two tiles are used and stays null after
	 * that.
	 */
	private Sprite beachBackLeft, beachBackRight, beachBackExtra;

	private Bitmap ballBitmap;

	private Sprite arrowSprite;

	private Sprite netPostLeftSprite, netPostRightSprite;

	private Sprite netTopSprite;

	/**
	 * True from rally setup until the first touch; while set the ball floats with gravity scale 0.
	 */
	private boolean awaitingServe;

	private Sprite leftDecorSprite, rightDecorSprite;

	/**
	 * Minus the width of rightDecorSprite; that sprite wraps to the right edge once its x passes
	 * this.
	 */
	private float leftDecorBound;

	private Sprite cloudSprite;

	/**
	 * The cloud drifts left by cloudSpeed each frame and wraps to the right edge past
	 * cloudLeftBound.
	 */
	private float cloudLeftBound, cloudSpeed;

	private TextLabel scoreText2;

	/**
	 * showResultText shows one of winText or foulText, picked by showFoulText; both flags are
	 * cleared at the next rally setup.
	 */
	private boolean showResultText;
	private TextLabel winText, foulText;

	private boolean showFoulText;

	/**
	 * Time of the host's last 411 snapshot; setGameTime sends another once more than 1 s has
	 * passed.
	 */
	private double lastSyncTime;

	/**
	 * Network handlers only store the latest message here; setGameTime reads, clears and applies
	 * each one on its next call, so a newer message replaces an unapplied older one.
	 */
	private JSONObject pendingWorldState, pendingOpponentCommand, pendingBallState;

	/**
	 * Names of the left and right teams, built lazily in onScreenshotStart and drawn only in
	 * multiplayer.
	 */
	private TextLabel hostScoreText, guestScoreText;

	/**
	 * Builds the world, players, sprites and labels. No bodies exist yet: the static court bodies
	 * wait for layoutViews and setGameTime, and the player and ball bodies for the first rally
	 * setup.
	 */
	public BeachVolleyView(App p, GameState s, GameSave save) {
		super(p, s, save);

		// Throws ClassCastException if the save is not a BeachVolleyProgress.
		matchConfig=(BeachVolleyProgress)save;

		this.courtPaint=new Paint();
		this.courtPaint.setColor(0xFF44D7FF);

		this.netPaint=new Paint();
		this.netPaint.setColor(0xFFFFC000);

		courtTopY=200f*uiScaleX;

		gravity=GRAVITY;
		netHeight=4.50f;
		jumpMargin=4.00f;
		launchSpeed=10.742958f;
		moveSpeed=6.0f;

		pixelsPerMeter=60*uiScaleX;

		// Gravity acts along negative y, so bodies fall toward the floor at y 0.
		physicsWorld=new World(new Vec2(0,-gravity));
		physicsWorld.setAllowSleep(true);
		physicsWorld.setWarmStarting(true);
		physicsWorld.setSubStepping(false);
		physicsWorld.setContinuousPhysics(true);

		GameState hostState=s.copy();
		hostState.wellbeing=100;
		hostState.dirty=false;
		hostState.lowHealth=false;
		hostState.tired=false;
		hostState.sleeping=false;
		hostState.light=true;
		final Character ball2=new Character(p,hostState);
		ball2.setScale(0.4f);
		// inPlay is set only on the local player here; it keeps updatePlayerInput from stamping
		// p.time and from the 0.1 s animation reset.
		hostPlayer2=new Ball(pixelsPerMeter);
		hostPlayer2.physicsSprite=ball2;
		hostPlayer2.inPlay=true;

		hostTeam=new BeachVolleyEntity(0,"",null,true);

		PanelView panel=new PanelView();
		panel.setPet(s.pets.pet);
		panel.setScale(0.75f);
		panel.setAlpha(1.0f);

		// In single player the opponent is drawn with this panel; in multiplayer resetGame gives
		// it the peer's character as physicsSprite.
		opponentPlayer=new Ball(pixelsPerMeter);
		opponentPlayer.simpleSprite=panel;

		aiTeam=new BeachVolleyEntity(0,"",null,false);

		// Fresh objects, so only reference equality can match them in the contact handlers.
		centerPostTag=new Object();
		leftPostTag=new Object();
		rightPostTag=new Object();

		netSprite=new Sprite(AppUtils.loadAssetBitmap("games/beachvolley/net.png")).prepare();
		netLowerY=200f*uiScaleX;

		BallItem b=s.balls.selected.getBall();
		ballBitmap=b.getImage();
		feedbackX=b.getLabelColor();
		feedbackY=b.getScale();

		arrowSprite=new Sprite(AppUtils.loadAssetBitmap("games/hoops/arrow.png"));

		Bitmap postBitmap=AppUtils.loadAssetBitmap("games/beachvolley/l.png");
		netPostLeftSprite=new Sprite(postBitmap);
		netPostRightSprite=new Sprite(postBitmap);
		// scaleX −1 draws the same bitmap mirrored.
		netPostRightSprite.scaleX=-1;

		Bitmap topBitmap=AppUtils.loadAssetBitmap("games/beachvolley/u.png");
		netTopSprite=new Sprite(topBitmap);

		Bitmap backBitmap=AppUtils.loadAssetBitmap("games/beachvolley/beach.png");
		beachBackLeft=new Sprite(backBitmap);
		beachBackRight=new Sprite(backBitmap);
		beachBackExtra=new Sprite(backBitmap);

		leftDecorSprite=new Sprite(AppUtils.loadAssetBitmap("games/beachvolley/b1.png"));
		rightDecorSprite=new Sprite(AppUtils.loadAssetBitmap("games/beachvolley/b2.png"));

		// Drift per setGameTime call in pixels: the first decoration moves right, the second left.
		leftDecorSprite.velocityX=0.3f*uiScaleY;
		rightDecorSprite.velocityX=-0.4f*uiScaleY;

		leftDecorBound=-rightDecorSprite.width;

		cloudSprite=new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudSpeed=0.2f*uiScaleY;
		cloudLeftBound=-cloudSprite.width;

		scoreText2=new TextLabel("",33,-1,6,0xFF000000,p.font);
		scoreText2.setAlign(Paint.Align.CENTER);

		winText=new TextLabel(App.getStringRes(R.string.score_win)+"!",30,0xFF00FF00,6,0xFF000000,p.font);
		winText.setAlign(Paint.Align.CENTER);

		foulText=new TextLabel(App.getStringRes(R.string.game_foul)+"!",30,0xFFFF7777,6,0xFF000000,p.font);
		foulText.setAlign(Paint.Align.CENTER);
	}

	@Override
	public void onSensorChanged(SensorEvent e) {
	}

	// Обновляет движение игрока по нажатым кнопкам
	private void updatePlayerInput(Ball p) {
		// hit moves left and served moves right. A left move needs active and sets visible, a
		// right move needs visible and sets active; stopJumping and stopMoving clear these to
		// block one direction until the other is pressed. bounced is a one-shot stop request.
		if (p.hit) {
			if (p.active) {
				applyPlayerSpeed(p.body, -moveSpeed);
				if(!p.visible)p.visible=true;

				// vy exactly 0 serves as the on-ground test, so the action animation starts only
				// while standing.
				if (p.body.m_linearVelocity.y==0) {
					if (!p.held) p.startAction(true);
					if (!p.inPlay) p.time=elapsedTime;
				}
			}
		} else if (p.served) {
			if (p.visible) {
				applyPlayerSpeed(p.body, +moveSpeed);
				if(!p.active)p.active=true;

				if (p.body.m_linearVelocity.y==0) {
					if (!p.held) p.startAction(true);

					if (!p.inPlay) p.time=elapsedTime;
				 } 
			}			
		} else if (p.bounced) {
			// Cleared at once so the brake and stopAction run for a single frame per request.
			p.bounced=false;
			applyPlayerSpeed(p.body, 0.0f);
			if (multiplayer||(p.inPlay&&p.held)) {
				p.stopAction();
			}
		}

		// Сброс анимации через 0,1 с
		if (!multiplayer&&!p.inPlay&&p.held&&elapsedTime>p.time+0.1) {
			p.stopAction();
		}
	}

	// Управление скоростью игрока
	private void applyPlayerSpeed(final Body body, final float speed) {
		// The first component is (speed − vx)·mass, which shrinks to zero as vx approaches speed,
		// so speed 0 acts as a brake.
		float force=(speed - body.m_linearVelocity.x)*body.m_mass;

		// Impulse over mass is the change in velocity, so vx reaches the target in one step: vx 2
		// and target −6 give an impulse of −8·mass and vx −6.
		body.applyLinearImpulse(new Vec2(force, 0), body.getWorldCenter());
	}

	// Контакт с мячом
	private void onBallContact(Object listener) {
		// Runs when the ball separates from the body whose userData is listener. A player touch
		// counts a touch for that player's team; touching the net makes the host resend the world
		// state.
		if (listener==hostPlayer2) {
			scorePoint(hostTeam);
		} else if (listener==opponentPlayer) {
			scorePoint(opponentTeam);
		} else if (listener==netSprite) {
			if (multiplayer&&host) sendWorldStatus();
		} else if (listener==leftPostTag) {
			// The left wall clears the right-hand team's touch count, and the right wall below
			// clears the left-hand team's count.
			if (receivingTeam.hits>0) receivingTeam.hits=0;

			if (!multiplayer) {
				// Single player only. The ball is pushed off the wall with a first component of 2
				// plus a quarter of |vx| (vx of −8 gives 4), and vy is kept. The right wall
				// uses −5 minus a quarter.
				ball.body.setLinearVelocity(new Vec2(2+Math.abs(ball.body.m_linearVelocity.x)/4,ball.body.m_linearVelocity.y));
			}

			if (multiplayer&&host) sendWorldStatus();
		} else if (listener==rightPostTag) {
			if (servingTeam.hits>0) servingTeam.hits=0;

			if (!multiplayer) {
				ball.body.setLinearVelocity(new Vec2(-5-Math.abs(ball.body.m_linearVelocity.x)/4,ball.body.m_linearVelocity.y));
			}

			if (multiplayer&&host) sendWorldStatus();
		} else if (listener==centerPostTag) { // Мяч упал на песок
			// Only single player or the host decides rallies, and not while a rally setup or match
			// end is already pending, so a ball bouncing on the sand counts once.
			if ((!multiplayer||host)&&!rallyPending&&!pointScoring) { 
				// tI1 is true when the ball left the floor in the left half. The side it landed on
				// loses: with hostOnLeft and x 5 m (below 7.125), opponentTeam wins.
				boolean tI1=ball.body.m_xf.p.x<courtWidthMeters/2;

				BeachVolleyEntity w=((hostOnLeft&&tI1)||(!hostOnLeft&&!tI1))?opponentTeam:hostTeam;
				endRally(w,false);

				// The win label goes over the winner's half.
				winText.x=(w.onLeft?0.25f:0.75f)*width;
				showResultText=true;

				app.soundController.playSound(SoundEffects.trikSound);
			}
		}
	}

	// Контакт с игроком
	private void onPlayerContact(Ball player, Object listener) {
		// If the ball body's userData is the ball sprite, a ball contact arrives here as well as
		// in onBallContact, and the 0.2 s check in scorePoint drops the second call made in the
		// same step.
		if (listener==ball) {
			scorePoint(player==hostPlayer2?hostTeam:opponentTeam);
		} else if (listener==netSprite) {
			// frozen marks the left-side player, for whom the net is to the right, so stopMoving
			// blocks further right moves. The right-side player gets stopJumping, which blocks
			// left moves.
			if (!player.frozen) stopJumping(player);
			else stopMoving(player);
		} else if (listener==leftPostTag) {
			// The left wall blocks left moves, the right wall blocks right moves.
			stopJumping(player);
		} else if (listener==rightPostTag) {
			stopMoving(player);
		}
	}

	/**
	 * Stores a 422 jump message; setGameTime replays it with latency correction.
	 */
	private void setPendingBallState(JSONObject o) {
		pendingBallState=o;
	}

	/**
	 * Stores a 421 movement message for the next setGameTime.
	 */
	private void setPendingOpponentCommand(JSONObject o) {
		pendingOpponentCommand=o;
	}

	// Очко, присуждённое хостом
	private void onRemotePointScored(final JSONObject data) {
		// Guest-side handler for 431, mirroring endRally. pI equal to localPlayerId means this
		// device's player won the rally, which increments scoreCounter and adds the cC coins;
		// otherwise the opponent's score goes up.
		boolean meS=data.optInt("pI")==localPlayerId;

		BeachVolleyEntity w=meS?hostTeam:opponentTeam;

		(meS?scoreCounter:opponentTeam.offset).increment();

		int s1=scoreCounter.getValue();
		int s2=opponentTeam.offset.getValue();

		// The score line is written left side first: hostOnLeft false with local 3 and opponent 5
		// shows "5 - 3".
		int left=hostOnLeft?s1:s2;
		int right=hostOnLeft?s2:s1;

		scoreText2.setText(left+" - "+right);

		if (meS) {
			addCoins(data.optInt("cC"));

			Character ch =hostPlayer2.physicsSprite;
			spawnCoin(ch.x, ch.y + groundY);
			app.soundController.playSound(SoundEffects.coinSound);
		}

		int isFoul=data.optInt("iF");
		if (isFoul==1) {
			showFoulText=true;
			// On a foul the label goes over the loser's half, otherwise over the winner's.
			foulText.x=(w.onLeft?0.75f:0.25f)*width;

			app.soundController.playSound(SoundEffects.warningSound);
		} else {
			winText.x=(!w.onLeft?0.75f:0.25f)*width;

			app.soundController.playSound(SoundEffects.trikSound);
		}

		showResultText=true;
	}

	private void jumpPlayer(final Ball p) {
		try {
			// Jumps only when vy is exactly 0. In multiplayer, the 422 message lets the peer
			// replay the jump.
			if (p.body.m_linearVelocity.y==0) {
				if (multiplayer) sendBallReset();

				// The impulse is launchSpeed times mass, so vy becomes launchSpeed, about 10.74
				// m/s.
				p.body.applyLinearImpulse(new Vec2(0,jumpSpeed), p.body.getWorldCenter());

				if (p.held) p.stopAction();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Counts a touch by team t. The first touch after a serve setup is not debounced; it releases
	 * the ball's gravity and starts the rally clock.
	 */
	private void scorePoint(BeachVolleyEntity t) {
		// Повторное касание засчитывается не раньше чем через 200 мс
		if (!awaitingServe) { 
			// Example: touches at 3.00 s and 3.15 s count once, and one at 3.25 s counts again. A
			// dropped touch leaves timer unchanged.
			if (elapsedTime>t.timer+0.2) t.timer=elapsedTime;
			else return;
		} else {
			t.timer=elapsedTime;

			awaitingServe=false;
			ball.body.setGravityScale(1);

			lastServeTime=elapsedTime;
		}

		if (!multiplayer||host) {
			if (!rallyPending&&!pointScoring) {
				// hits counts consecutive touches by one side, because a touch by either side
				// zeroes the other side's count.
				t.hits++;
				if (t.host) {
					if (opponentTeam.hits>0) opponentTeam.hits=0;
				} else if (hostTeam.hits>0) hostTeam.hits=0;

				// Example: three host touches and then a fourth give the rally to opponentTeam as
				// a foul, with the foul label over the offending team's half.
				if (t.hits==4) { // Четвёртое касание - фол
					endRally(t==hostTeam?opponentTeam:hostTeam,true);

					foulText.x=(t.onLeft?0.25f:0.75f)*width;
					showFoulText=true;
					showResultText=true;

					app.soundController.playSound(SoundEffects.warningSound);
				}

				app.soundController.playWithRate(feedbackX,feedbackY);

				// In single player the computer starts moving once the host team has touched the
				// ball.
				if (!aiEnabled&&t.host) aiEnabled=true;

				// Checked again because endRally above may have just set rallyPending or
				// pointScoring; then no 411 snapshot goes out, since endRally sends its own 431
				// result.
				if (multiplayer&&!rallyPending&&!pointScoring) {
					sendWorldStatus();
				}
			}
		}
	}

	/**
	 * Brakes horizontally and clears active, which blocks leftward moves in updatePlayerInput
	 * until a rightward move sets it again.
	 */
	private void stopJumping(final Ball p) {
		applyPlayerSpeed(p.body, 0);

		p.active=false;
		if (p.held) {
			p.stopAction();
		}
	}

	/**
	 * Brakes and clears visible, which blocks rightward moves until a leftward move sets it again.
	 */
	private void stopMoving(final Ball p) {
		applyPlayerSpeed(p.body, 0);

		p.visible=false;
		if (p.held) {
			p.stopAction();
		}
	}

	// Конец розыгрыша
	private void endRally(BeachVolleyEntity w, boolean isFoul) {
		// Бонус за длительность розыгрыша (не больше 5)
		double hD=elapsedTime-lastServeTime-1;
		// Example: a rally 8 s long gives hD 7, half 3.5, tBonus 3. The cap of 5 is reached at 11
		// s, and rallies under 1 s give 0.
		int tBonus=(int)Math.max(0,Math.min(hD/2,5));

		// Multiplayer pays tBonus+1 to either winner. Single player pays only when the host wins:
		// difficulty 2, multiplier 1.5 and tBonus 3 give 2+(int)4.5 = 6; a computer win pays 0.
		int amount = 0;
		if (multiplayer) amount = 1*tBonus+1;
		else if (w.host) {
			int base = matchConfig.getDifficulty();
			int bonus = (int)(tBonus * matchConfig.getSpeedMultiplier());
			amount = base + bonus;
		}

		if (w.host) {
			addCoins(amount);

			Character ch =hostPlayer2.physicsSprite;
			spawnCoin(ch.x, ch.y + groundY);
			app.soundController.playSound(SoundEffects.coinSound);
		} else if (multiplayer){
			// The peer's winnings go to opponentTeam.scale, which buildGameData sends as its coin
			// count.
			opponentTeam.scale.setValue(opponentTeam.scale.getValue()+amount);
		}

		(w.host?scoreCounter:w.offset).increment();
		int s1=scoreCounter.getValue(), s2=opponentTeam.offset.getValue();
		int left=hostOnLeft?s1:s2, right=hostOnLeft?s2:s1;
		scoreText2.setText(left+" - "+right);

		// A side wins at 10 or more with a lead of at least 2: 10–8 and 12–10 win, 10–9 does not,
		// and a tie never does.
		boolean won=s1>s2?(s1>=10&&(s1-s2)>1):(s2>=10&&(s2-s1)>1);
		if (won) {
			// Either way the next step waits 1 s: the match end via pointEndTime, or the next
			// rally via nextPointTime with the winner serving.
			pointEndTime=elapsedTime+1;
			pointScoring=true;
		} else {
			nextPointTime=elapsedTime+1;
			rallyPending=true;

			hostServing=w.host;

			// aiDecisionTime lies 2 s from now, so the computer jumps to serve about 1 s after the
			// serve is laid out.
			if (!multiplayer&&!w.host) { // компьютер подаёт
				aiDecisionTime=elapsedTime+2;
				aiServeWait=true;
			}
		}

		// In multiplayer only the host gets here, since both callers run only for the host.
		if (multiplayer) sendPointResult(w.host,isFoul,amount);
	}

	private void setPendingWorldState(JSONObject data) {
		pendingWorldState=data;
	}

	/**
	 * Sends an empty 422 so the peer replays this jump; send failures are dropped.
	 */
	private void sendBallReset() {
		try {
			opponentTeam.connection.send(422,"{}");
		} catch (Exception e) {
		}
	}

	/**
	 * iT 1 is left, 2 right and 3 stop. Only the stop carries x, so the peer snaps to the exact
	 * stop position; moves are corrected by latency on arrival.
	 */
	private void sendPlayerAction(int t, boolean p) {
		try {
			JSONObject json=new JSONObject();
			json.put("iT",t);

			if (p) json.put("x",hostPlayer2.body.m_xf.p.x);

			opponentTeam.connection.send(421,json.toString());
		} catch (Exception e) {
		}
	}

	private void sendPointResult(boolean mS, boolean isFoul, int c) {
		try {
			JSONObject json=new JSONObject();
			// pI 0 marks the host's own point; otherwise it carries the opponent's playerId, which
			// the guest compares with its localPlayerId.
			json.put("pI",mS?0:opponentTeam.playerId);
			json.put("iF",isFoul?1:0);

			// The coin amount is sent only when the guest won, for the guest to add.
			if (!mS) json.put("cC",c);

			broadcast(431,json.toString());
		} catch (Exception e) {
		}
	}

	private void sendWorldStatus() {
		opponentTeam.connection.send(411,getCurrentWorldStatus().toString());

		// Restarts the 1 s periodic sync window after any snapshot, event-driven ones included.
		lastSyncTime=elapsedTime;
	}

	private void registerContactListener() {
		// Only endContact does anything, so every game event fires when two bodies separate,
		// during physicsWorld.step. Both fixture orders are checked, so a pair is handled
		// whichever body is A.
		physicsWorld.setContactListener(new ContactListener() {
				@Override 
				public void endContact(Contact contact) {
					if (contact.m_fixtureA.m_body.m_userData!=null) {
						if (contact.m_fixtureA.m_body.m_userData==ball) {
							onBallContact(contact.m_fixtureB.m_body.m_userData);
						} else if (contact.m_fixtureA.m_body.m_userData==hostPlayer2) {
							onPlayerContact(hostPlayer2,contact.m_fixtureB.m_body.m_userData);
						} else if (contact.m_fixtureA.m_body.m_userData==opponentPlayer) {
							onPlayerContact(opponentPlayer,contact.m_fixtureB.m_body.m_userData);
						}
					}

					if (contact.m_fixtureB.m_body.m_userData!=null) {
						if (contact.m_fixtureB.m_body.m_userData==ball) {
							onBallContact(contact.m_fixtureA.m_body.m_userData);
						} else if (contact.m_fixtureB.m_body.m_userData==hostPlayer2) {
							onPlayerContact(hostPlayer2,contact.m_fixtureA.m_body.m_userData);
						} else if (contact.m_fixtureB.m_body.m_userData==opponentPlayer) {
							onPlayerContact(opponentPlayer,contact.m_fixtureA.m_body.m_userData);
						}
					}
				}

				@Override 
				public void beginContact(Contact contact) {

				}

				@Override 
				public void postSolve(Contact contact, org.jbox2d.callbacks.ContactImpulse imp) {

				}

				@Override 
				public void preSolve(Contact contact, org.jbox2d.collision.Manifold imp) {

				}
			});
	}

	private void stepPhysics() {
		updatePlayerInput(hostPlayer2);
		updatePlayerInput(opponentPlayer);

		// Player inputs are applied right before each step: 4 velocity iterations and 1 position
		// iteration over frameDuration.
		physicsWorld.step((float)frameDuration, 4, 1);
	}

	/**
	 * A world snapshot in meters: m fields are the sender's own player, o its opponent, b the
	 * ball. The receiver swaps m and o, since the sender's own player is the receiver's opponent.
	 */
	private JSONObject getCurrentWorldStatus() {
		JSONObject data=new JSONObject();
		try {
			data.put("mX",hostPlayer2.body.m_xf.p.x);
			data.put("mY",hostPlayer2.body.m_xf.p.y);

			data.put("mVX",hostPlayer2.body.m_linearVelocity.x);
			data.put("mVY",hostPlayer2.body.m_linearVelocity.y);

			data.put("oX",opponentPlayer.body.m_xf.p.x);
			data.put("oY",opponentPlayer.body.m_xf.p.y);

			data.put("oVX",opponentPlayer.body.m_linearVelocity.x);
			data.put("oVY",opponentPlayer.body.m_linearVelocity.y);

			data.put("bX",ball.body.m_xf.p.x);
			data.put("bY",ball.body.m_xf.p.y);

			data.put("bVX",ball.body.m_linearVelocity.x);
			data.put("bVY",ball.body.m_linearVelocity.y);
			data.put("bA",ball.body.m_xf.q.getAngle());
			data.put("bAV",ball.body.m_angularVelocity);

			// bGS is 1 after the serve has been touched and 0 while the ball still floats; the
			// guest applies it as gravity scale.
			data.put("bGS",!awaitingServe?1:0);
		} catch (JSONException e) {}

		return data;
	}

	@Override
	public void tick(double time) {
		super.tick(time);
		hostPlayer2.physicsSprite.update(time);
		// In multiplayer every racer's character is animated, otherwise the opponent's panel.
		if (multiplayer) {
			for (Racer r:allPlayers) {
				r.character.update(time);
			}
		} else {
			opponentPlayer.simpleSprite.update(time);
		}
	}

	@Override
	protected void drawExtras(Canvas canvas) {
		// Team names set in onScreenshotStart, drawn only in multiplayer.
		if (multiplayer) {
			hostScoreText.draw(canvas);
			guestScoreText.draw(canvas);
		}
	}

	@Override
	protected JSONObject buildGameData(JSONObject message) {
		// The snapshot plus scores and coins from the sender's side; applyGameData maps mSc and
		// mCC to the receiver's opponent.
		JSONObject data=getCurrentWorldStatus();
		try {
			data.put("mSc",scoreCounter.getValue());
			data.put("mCC",coinCounter.getValue());
			data.put("oSc",opponentTeam.offset.getValue());
			data.put("oCC",opponentTeam.scale.getValue());
		} catch (Exception e) {}

		return data;
	}

	@Override
	protected void applyGameData(JSONObject data) {
		// Состояние мира от хоста
		setPendingWorldState(data);

		// The sender's own score and coins become the opponent's here, and its opponent's become
		// ours.
		opponentTeam.offset.setValue(data.optInt("mSc"));
		opponentTeam.scale.setValue(data.optInt("mCC"));
		scoreCounter.setValue(data.optInt("oSc"));
		coinCounter.setValue(data.optInt("oCC"));

		// Обновить счёт
		int s1=scoreCounter.getValue();
		int s2=opponentTeam.offset.getValue();
		int left=hostOnLeft?s1:s2;
		int right=hostOnLeft?s2:s1;

		scoreText2.setText(left+" - "+right);
	}

	@Override
	public void drawScene(Canvas canvas, float interpolation) {
		// Fills the whole view; while an overlay is shown only this fill and super.drawScene are
		// drawn.
		canvas.drawRect(0,0,width,height,courtPaint);

		if (overlay==null) {
			// Песок
			canvas.drawRect(0,courtTopY,width,height,netPaint);

			// фон
			beachBackLeft.draw(canvas);
			beachBackRight.draw(canvas);

			if (beachBackExtra!=null) beachBackExtra.draw(canvas);

			cloudSprite.draw(canvas);
			leftDecorSprite.draw(canvas);
			rightDecorSprite.draw(canvas);

			netPostLeftSprite.draw(canvas);
			netPostRightSprite.draw(canvas);
			netTopSprite.draw(canvas);

			canvas.save();

			// Корт масштабируется, если не помещается по ширине
			if (viewScale!=1.0f) { 
				// Scaled: the court starts at x 0 and fills the width; a 700 px view with an 855
				// px court gives a scale of about 0.82.
				canvas.translate(0,groundY);

				canvas.scale(viewScale,viewScale);
			} else canvas.translate(courtOffsetX,groundY);

			hostPlayer2.draw(canvas,interpolation);
			opponentPlayer.draw(canvas,interpolation);

			ball.drawInterpolated(canvas,interpolation);

			netSprite.draw(canvas);

			// Стрелка, если мяч выше экрана
			if (ball.y<fallLimitY) {
				canvas.save();

				// setGameTime keeps the arrow's center on the ball's x; this adds vx·interpolation
				// on top between frames.
				canvas.translate(ball.body.m_linearVelocity.x*interpolation,0);
				arrowSprite.draw(canvas);

				canvas.restore();
			}

			// Restores the transform so the score and result labels are drawn in view coordinates.
			canvas.restore();

			scoreText2.draw(canvas);

			if (showResultText) {
				(showFoulText?foulText:winText).draw(canvas);
			}
		}

		super.drawScene(canvas,interpolation);
	}

	/**
	 * Negates the x of three scenery sprites; onScreenshotStart does the same, so two calls
	 * restore their positions.
	 */
	@Override
	protected void onGameStart() {
		netPostLeftSprite.x=-netPostLeftSprite.x;

		netPostRightSprite.x=-netPostRightSprite.x;
		netTopSprite.x=-netTopSprite.x;
	}

	@Override
	protected void onScreenshotStart() {
		netPostLeftSprite.x=-netPostLeftSprite.x;

		netPostRightSprite.x=-netPostRightSprite.x;
		netTopSprite.x=-netTopSprite.x;

		if (multiplayer) {
			if (hostScoreText==null) {
				hostScoreText=new TextLabel("",30,-1,6f,0xFF000000,app.font);
				hostScoreText.setAlign(Paint.Align.CENTER);

				guestScoreText=new TextLabel("",30,-1,6f,0xFF000000,app.font);
				guestScoreText.setAlign(Paint.Align.CENTER);
			}

			// Left team name over the left quarter, right team name over the right quarter, both
			// near the bottom edge.
			hostScoreText.setText(servingTeam.name);
			guestScoreText.setText(receivingTeam.name);

			hostScoreText.setPosition(0.25f*width,height-20f*uiScaleX);
			guestScoreText.setPosition(0.75f*width,hostScoreText.y);
		}
	}

	@Override
	protected void endRound() {
		super.endRound();

		// In multiplayer this is the only place that enables touch input.
		inputEnabled=true;
	}

	@Override
	protected void onGameJoined(JSONObject info) {

	}

	@Override
	protected void prepareGame() {
		// Handlers only store the message; setGameTime applies it.
		registerHandler(421,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					setPendingOpponentCommand(data);
				}
			}
		);

		registerHandler(422,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					setPendingBallState(data);
				}
			}
		);
	}

	@Override
	protected void onReconnect() {
		localPlayer.connection.registerHandler(411,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					// Snapshots arriving while an overlay is shown are dropped.
					if (overlay!=null) return;

					setPendingWorldState(data);
				}
			}
		);

		localPlayer.connection.registerHandler(421,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					setPendingOpponentCommand(data);
				}
			}
		);

		localPlayer.connection.registerHandler(422,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					setPendingBallState(data);
				}
			}
		);

		localPlayer.connection.registerHandler(431,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					onRemotePointScored(data);
				}
			}
		);

		localPlayer.connection.registerHandler(441,new ResponseHandler() {
				@Override
				public void handle(Racer from, JSONObject data) {
					// The host sends mSB 1 when it serves; the guest's hostServing refers to its
					// own player, so it is the inverse. lastServeTime −1 and rallyPending make the
					// guest lay out the serve.
					hostServing=data.optInt("mSB")==0;
					lastServeTime=-1;
					rallyPending=true;
				}
			}
		);
	}

	@Override
	protected JSONObject getInitialMultiplayerGameData() {
		JSONObject data=new JSONObject();

		return data;
	}

	@Override
	protected JSONObject getLatestGameInfoRequestData() {
		return new JSONObject();
	}

	@Override
	protected int getNumUiCoins() {
		return 1;
	}

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}

	@Override
	protected void resetGame() {
		super.resetGame();

		scoreText.setText(multiplayer?"PvP":matchConfig.getDifficultyName());
		scoreText2.setText("0 - 0");

		// The peer in multiplayer, the computer's team otherwise.
		opponentTeam=multiplayer?(BeachVolleyEntity)allPlayers.get(0):aiTeam;
		opponentTeam.reset();

		// null in single player, leaving opponentPlayer with only its panel.
		opponentPlayer.physicsSprite=multiplayer?opponentTeam.character:null;

		inputEnabled = !multiplayer;

		pointScoring=false;

		// The single player and the multiplayer host serve first, and hostOnLeft follows, so the
		// first server starts on the left on both devices.
		hostServing=!multiplayer||host;
		hostOnLeft=hostServing;

		// nextPointTime 0 lets the next setGameTime lay out the first serve at once.
		rallyPending=true;
		nextPointTime=0;

		if (!multiplayer) { 
			touchCount=matchConfig.difficulty.getValue();
			aiServeWait=false;
			// Targets in meters for the 14.25 m court: 10.69 m home and 6.84 m for the side test.
			homeTargetX=courtWidthMeters*0.75f;
			midTargetX=courtWidthMeters*0.48f;
			aiLastSwing=0;
			aiMoveSpeed=0;
		}

		// Registered at each reset; setContactListener replaces any earlier listener.
		registerContactListener();

		leftDecorSprite.x=30*uiScaleY;
		rightDecorSprite.x=width-60*uiScaleY;
		cloudSprite.setCenter(centerX,centerY*0.5f);

		if (multiplayer) {
			pendingWorldState=null;
			// A sync time of 0 makes the host send a snapshot on the first frame past 1 s.
			if (host) lastSyncTime=0;

			hostTeam.name=(host?localPlayer:hostPlayer).name;
		}
	}

	@Override
	public void setGameTime(double time) {
		// Frame update in this order: rebuild static bodies after a layout, lay out a pending
		// rally, apply peer messages or the computer's choices, step, sync sprites, end the match
		// when due, then move scenery.
		boolean worldNeedsRebuild = this.worldNeedsRebuild;
		if (worldNeedsRebuild) {
			this.worldNeedsRebuild = false;

			// Пересоздать статические тела: пол, потолок, стены и сетку
			if (centerPostBody!=null) {
				// All five bodies are created together, so one null check covers them.
				physicsWorld.destroyBody(centerPostBody);
				physicsWorld.destroyBody(netMidBody);
				physicsWorld.destroyBody(leftPostBody);
				physicsWorld.destroyBody(rightPostBody);
				physicsWorld.destroyBody(netTopBody);
			}

			BodyDef def=new BodyDef();
			def.type=BodyType.STATIC;

			// Floor: half extents courtWidth/2 by 5 px, centered 5 px below y 0, so its top is y 0
			// from x 0 to the court width (0 to 14.25 m).
			float postW=courtWidth/2;
			float postH=5f*uiScaleX;
			def.position.set(postW/pixelsPerMeter,-postH/pixelsPerMeter);
			centerPostBody=physicsWorld.createBody(def);

			PolygonShape bodyShape=new PolygonShape();
			bodyShape.setAsBox(postW/pixelsPerMeter,postH/pixelsPerMeter);

			FixtureDef f=new FixtureDef();
			f.shape=bodyShape;
			f.density=0;
			f.friction=0.05f;
			f.restitution=0;
			centerPostBody.createFixture(f);
			// Bodies carry these tags in m_userData, and the contact listener compares against them. That
			// is why the net-top body is tagged with netSprite itself and the floor with
			// centerPostTag.
			centerPostBody.m_userData=centerPostTag;

			// Ceiling at 5×height pixels, sharing the floor's fixture; with no userData its
			// contacts do nothing.
			def.position.y=height*5f/pixelsPerMeter;
			netMidBody=physicsWorld.createBody(def);
			netMidBody.createFixture(f);

			// Walls 2 px half-wide and 2.5×height half-tall, centered at 2.5×height, so they run
			// from y 0 to 5×height.
			postW=2f*uiScaleX;
			postH=height*2.5f;

			// Centered 2 px left of 0, so the left wall's inner face is at x 0.
			def.position.set(-postW/pixelsPerMeter,postH/pixelsPerMeter);
			leftPostBody=physicsWorld.createBody(def);

			// jbox2d copies the shape into each fixture, so resizing bodyShape here leaves the
			// floor and ceiling as built.
			bodyShape.setAsBox(postW/pixelsPerMeter,postH/pixelsPerMeter);

			f.friction=0.5f;
			f.restitution=0;
			leftPostBody.createFixture(f);
			leftPostBody.m_userData=leftPostTag;

			// Shifted by courtWidth + 4 px to a center 2 px past the court's right edge, so its
			// inner face is at courtWidth.
			def.position.x+=(courtWidth+4f*uiScaleX)/pixelsPerMeter;
			rightPostBody=physicsWorld.createBody(def);
			rightPostBody.createFixture(f);
			rightPostBody.m_userData=rightPostTag;

			// Net: 5 px half-wide, centered on the court's middle, spanning y 0 to netLowerY,
			// about 3.33 m.
			postW=courtWidth/2;
			postH=netLowerY/2;
			def.position.set(postW/pixelsPerMeter,postH/pixelsPerMeter);
			netTopBody=physicsWorld.createBody(def);

			postW=5f*uiScaleX;
			postH=netLowerY/2;
			bodyShape.setAsBox(postW/pixelsPerMeter,postH/pixelsPerMeter);

			f.friction=2;
			netTopBody.createFixture(f);
			netTopBody.m_userData=netSprite;
		}

		if (rallyPending&&time>=nextPointTime) { // Подача: расставить игроков и мяч
			// frozen marks whoever stands on the left; the net contact handling depends on it.
			hostPlayer2.frozen=hostOnLeft;
			opponentPlayer.frozen=!hostOnLeft;

			servingTeam = (hostOnLeft?hostTeam:opponentTeam);
			receivingTeam = (hostOnLeft?opponentTeam:hostTeam);
			servingTeam.onLeft=true;
			receivingTeam.onLeft=false;

			// Тело игрока из двух кругов
			float playerHeight=40*uiScaleX;
			// Each player is two circles of radius 40 px (0.667 m): one at the body center with no
			// bounce and one a radius above it with restitution 0.3.
			CircleShape shape=new CircleShape();
			shape.m_radius=playerHeight/pixelsPerMeter;

			FixtureDef fDef1=new FixtureDef();
			fDef1.shape=shape;
			fDef1.restitution=0;
			fDef1.density=10;
			fDef1.friction=0.05f;

			CircleShape shape2=new CircleShape();
			shape2.m_radius=playerHeight/pixelsPerMeter;
			shape2.m_p.set(0,playerHeight/pixelsPerMeter);

			FixtureDef fDef2=new FixtureDef();
			fDef2.shape=shape2;
			fDef2.restitution=0.3f;
			fDef2.density=10;
			fDef2.friction=0.05f;

			serveHeight=playerHeight/pixelsPerMeter;

			if (hostPlayer2.body!=null) physicsWorld.destroyBody(hostPlayer2.body);
			BodyDef ballDef=new BodyDef();
			ballDef.type=BodyType.DYNAMIC;
			ballDef.fixedRotation=true;
			// Players stand at a quarter and three quarters of the court, 3.56 m and 10.69 m.
			ballDef.position.set((hostOnLeft?1:3)*courtWidth/4f/pixelsPerMeter,serveHeight);
			hostPlayer2.body=physicsWorld.createBody(ballDef);
			hostPlayer2.body.createFixture(fDef1);
			hostPlayer2.body.createFixture(fDef2);
			hostPlayer2.body.m_userData=hostPlayer2;

			if (opponentPlayer.body!=null) physicsWorld.destroyBody(opponentPlayer.body);
			ballDef.position.set((hostOnLeft?3:1)*courtWidth/4f/pixelsPerMeter,ballDef.position.y);
			opponentPlayer.body=physicsWorld.createBody(ballDef);
			opponentPlayer.body.createFixture(fDef1);
			opponentPlayer.body.createFixture(fDef2);
			opponentPlayer.body.m_userData=opponentPlayer;

			// Recomputed after the bodies exist because it scales with the new body's mass.
			jumpSpeed=launchSpeed*hostPlayer2.body.m_mass;

			// Мяч над подающим
			boolean serverIs1=hostOnLeft&&hostServing||!hostOnLeft&&!hostServing;
			// The ball floats over the server's side at 1.168/4 or 2.832/4 of the court width;
			// these values are computed from pixel lengths, unlike the player body positions.
			float posX=(serverIs1?1.168f:2.832f)*courtWidth/4;
			float posY=-185f*uiScaleX;

			if(ball!=null)ball.destroyBody();
			ball=new PhysicsSprite(ballBitmap,physicsWorld,pixelsPerMeter,0.7f,posX,posY,0,0,0.5769f,0.1f,0.6f);
			// The ball gets gravity scale 0 while waiting for the serve and 1 at the first touch; the same
			// state travels as bGS.
			ball.body.setGravityScale(0);
			awaitingServe=true;
			// Cleared only now: taking the old bodies out of the world reports their last contacts,
			// and the old ball lying on the sand must not end the new rally.
			rallyPending=false;

			hostTeam.reset();
			opponentTeam.reset();

			hostPlayer2.start();

			opponentPlayer.start();

			if (!multiplayer) {
				// During the host's serve the computer waits for the first host touch; during its
				// own serve the aiServeWait set in endRally makes it jump after the delay.
				aiEnabled=hostServing;
				aiBlocking=false;
				aiAtTarget=false;

				// Время полёта прыжка
				if (aiJumpTime==0) {
					// This equals launchSpeed/gravity because the mass cancels: 10.742958/20 ≈ 0.537. It
					// is computed only while still 0, so once per view.
					aiJumpTime=-(jumpSpeed/opponentPlayer.body.m_mass)/(-gravity);
				}
			}

			showFoulText=false;
			showResultText=false;

			if (multiplayer&&host) opponentTeam.connection.send(441,"{\"mSB\":"+(hostServing?1:0)+"}");
		}

		if (multiplayer) {
			if (host) {
				// Besides event snapshots, the host resends the world state whenever more than 1 s
				// has passed.
				if ((time-lastSyncTime)>1d) {
					sendWorldStatus();
				}
			} else {
				// Применить состояние мира от хоста и догнать задержку
				if (pendingWorldState!=null&&ball.body!=null) {
					JSONObject data=pendingWorldState;
					pendingWorldState=null;

					opponentPlayer.body.setTransform(new Vec2((float)data.optDouble("mX"),(float)data.optDouble("mY")),0);
					opponentPlayer.body.setLinearVelocity(new Vec2((float)data.optDouble("mVX"),(float)data.optDouble("mVY")));

					hostPlayer2.body.setTransform(new Vec2((float)data.optDouble("oX"),(float)data.optDouble("oY")),0);
					hostPlayer2.body.setLinearVelocity(new Vec2((float)data.optDouble("oVX"),(float)data.optDouble("oVY")));

					ball.body.setTransform(new Vec2((float)data.optDouble("bX"),(float)data.optDouble("bY")),(float)data.optDouble("bA"));
					ball.body.setLinearVelocity(new Vec2((float)data.optDouble("bVX"),(float)data.optDouble("bVY")));
					ball.body.setAngularVelocity((float)data.optDouble("bAV"));
					ball.body.setGravityScale(data.optInt("bGS"));

					// Replays physics over the local latency: at 0.1 s and 60 frames per second
					// about 7 steps run here, on top of this frame's step.
					double exp=elapsedTime-localPlayer.latency;

					for (double t=exp;t<=elapsedTime;t+=frameDuration) {
						stepPhysics();
					}
				}
			}

			// Команда движения соперника
			if (pendingOpponentCommand!=null) {
				JSONObject data=pendingOpponentCommand;
				pendingOpponentCommand=null;

				switch (data.optInt("iT")) {
					case 1: // налево
						opponentPlayer.hit=true;
						opponentPlayer.served=false;

						// The opponent is moved ahead by the distance covered during its latency:
						// 6 m/s × 0.15 s = 0.9 m.
						opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x-moveSpeed*opponentTeam.latency,opponentPlayer.body.m_xf.p.y),0);
						break;
					case 2: // направо
						opponentPlayer.served=true;
						opponentPlayer.hit=false;

						opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x+moveSpeed*opponentTeam.latency,opponentPlayer.body.m_xf.p.y),0);
						break;
					case 3: // остановка
						opponentPlayer.served=false;
						opponentPlayer.hit=false;
						opponentPlayer.bounced=true;

						opponentPlayer.body.setTransform(new Vec2((float)data.optDouble("x"),opponentPlayer.body.m_xf.p.y),0);
						break;
				}
			}

			// Прыжок соперника с поправкой на задержку
			if (pendingBallState!=null) {
				pendingBallState=null;

				// Places the opponent where a jump from serveHeight would be after latency t: y =
				// serveHeight + launchSpeed·t − gravity·t²/2 and vy = launchSpeed − gravity·t. At
				// t 0.1, y ≈ 0.667 + 1.074 − 0.1 = 1.64 m and vy ≈ 8.74.
				float y=-gravity*.5f*opponentTeam.latency*opponentTeam.latency+launchSpeed*opponentTeam.latency+serveHeight;

				opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x,y),0);
				opponentPlayer.body.setLinearVelocity(new Vec2(opponentPlayer.body.m_linearVelocity.x,-gravity*opponentTeam.latency+launchSpeed));

				if (opponentPlayer.held) opponentPlayer.stopAction();
			}
		} else {
			if (aiServeWait) { // Подача компьютера
				if (time>aiDecisionTime) {
					aiServeWait=false;

					jumpPlayer(opponentPlayer);
				}
			} else if (aiEnabled) {
				if (!pointScoring&&!rallyPending) {
					// The ball counts as on the computer's side once it is past midTargetX toward
					// the computer.
					boolean onOurSide=hostOnLeft?ball.body.m_xf.p.x>midTargetX:ball.body.m_xf.p.x<midTargetX;
					if (onOurSide) {
						if (!aiBlocking) {
							// touchCount holds the difficulty level. At 1 or less, the AI chases
							// the ball only once its y is above jumpMargin.
							if (touchCount>1||ball.body.m_xf.p.y>jumpMargin) {
								// Aims 0.3 m right of the ball, or 0.2 m when already level with
								// it or to its right.
								float adj=0.3f;

								if (opponentPlayer.body.m_xf.p.x>=ball.body.m_xf.p.x) adj=0.2f;

								targetX=ball.body.m_xf.p.x+adj;

								if (aiAtTarget) aiAtTarget=false;
							}
						}
					} else if (targetX!=homeTargetX) {
						// With the ball on the other side the computer heads back to homeTargetX.
						targetX=homeTargetX;

						if (aiAtTarget) aiAtTarget=false;
					}

					if(onOurSide){
						// Below net height on its side, difficulty 2 and up jump at once.
						if(ball.body.m_xf.p.y<netHeight) {
							if (touchCount>1) jumpPlayer(opponentPlayer);
						} else if(ball.body.m_linearVelocity.y<3){
							// Время до падения мяча на высоту сетки
							double a=ball.body.m_linearVelocity.y;
							// val is the larger root of netHeight = y + vy·t − gravity·t²/2,
							// the later moment the ball is at net height. If the ball never
							// reaches that height, the square root is NaN, the comparison below is
							// false and nothing happens. Example: vy 0, y 6.5 and gravity 20
							// give sqrt(80)/20 ≈ 0.447, which is under aiJumpTime ≈ 0.537, so it
							// jumps.
							double root=Math.sqrt(ball.body.m_linearVelocity.y*ball.body.m_linearVelocity.y-gravity*2*(netHeight-ball.body.m_xf.p.y));
							double a2=gravity;

							double val=(a+root)/a2;
							if(val<aiJumpTime){
								if(touchCount>2){
									// Predicted ball x when it drops to net height, held in yPos.
									// A prediction past the right wall is reflected: 15.0 m
									// becomes 14.25 − 0.75 = 13.5 m.
									float yPos=ball.body.m_linearVelocity.x*(float)val+ball.body.m_xf.p.x;
									// The jump happens only for predictions inside the court.
									if(yPos<courtWidthMeters)jumpPlayer(opponentPlayer);
									if(yPos>courtWidthMeters)yPos=courtWidthMeters-(yPos-courtWidthMeters); // отскок от стены

									yPos+=(opponentPlayer.body.m_xf.p.x<ball.body.m_xf.p.x?.3f:.2f);
									targetX=yPos;

									if(!aiBlocking)aiBlocking=true;

									if(touchCount==4&&aiBlocking&&(yPos<courtHalfMeters+40||yPos>courtWidthMeters-40))
										aiBlocking=false;
								}else{
									jumpPlayer(opponentPlayer);

								}
							}
						}
					}
				}

				// Движение к цели
				if (!aiAtTarget) {
					// Within 0.1 m of targetX it raises bounced, which brakes once, and marks the
					// target reached; otherwise it steers left or right through hit and served.
					float dist=targetX-opponentPlayer.body.m_xf.p.x;
					if (Math.abs(dist)<0.1) {
						opponentPlayer.bounced=true;
						opponentPlayer.served=false;
						opponentPlayer.hit=false;
						aiAtTarget=true;
						if(aiBlocking)aiBlocking=false;
					} else if (dist>0) {
						opponentPlayer.served=true;
						opponentPlayer.hit=false;
					} else {
						opponentPlayer.hit=true;
						opponentPlayer.served=false;
					}
				}

			}
		}

		// Steps after inputs so this frame's messages and the computer's choices take effect.
		stepPhysics();

		// Sprites follow the bodies only after the step.
		hostPlayer2.updatePosition();
		opponentPlayer.updatePosition();
		ball.syncFromBody();

		if (pointScoring&&time>pointEndTime) { // Конец игры
			pointScoring=false;

			if (!multiplayer) {
				// Не меньше 10 монет за игру
				int cC=coinCounter.getValue();
				// Example: a game that earned 4 coins gets 6 more.
				if (cC<10) {
					addCoins(10-cC);
				}

				boolean won=scoreCounter.getValue()>opponentTeam.offset.getValue();
				finishGameWithData(won,App.getStringRes(won?R.string.game_you_win:R.string.game_you_lose),new Level(opponentTeam.offset.getValue()));
			} else if (host) {
				// In multiplayer only the host submits the score.
				submitScore();
			}
		}

		hostPlayer2.moveTo(ball.getCenterX(),ball.getCenterY());
		opponentPlayer.moveTo(ball.getCenterX(),ball.getCenterY());

		if (ball.y<fallLimitY) {
			arrowSprite.setCenter(ball.getCenterX(), arrowSprite.getCenterY());
		}

		// The left decoration wraps back to minus its width after leaving on the right.
		leftDecorSprite.move();
		if (leftDecorSprite.x>width) leftDecorSprite.x=-(leftDecorSprite.width);

		rightDecorSprite.move();
		if (rightDecorSprite.x<leftDecorBound) rightDecorSprite.x=width;

		if ((cloudSprite.x-=cloudSpeed)<cloudLeftBound) cloudSprite.x=width;
	}

	@Override
	protected void onDrag(float x, float y) {
		// Only touches below the top bar count. A move message is sent only when the direction
		// changes; the right half of the view jumps.
		if (overlay==null&&inputEnabled&&y>topBarHeight) {
			if (x<halfWidth) { // влево
				if (!hostPlayer2.hit) {
					hostPlayer2.hit=true;
					hostPlayer2.served=false;

					if (multiplayer) sendPlayerAction(1,false);
				}
			} else if (x<centerX) { // вправо
				if (!hostPlayer2.served) {
					hostPlayer2.served=true;
					hostPlayer2.hit=false;

					if (multiplayer) sendPlayerAction(2,false);
				}
			} else { // правая половина - прыжок
				jumpPlayer(hostPlayer2);
			}
		}
	}

	@Override
	protected boolean onOverlayRelease(float x, float y) {
		// Releasing in the left half, the movement area, stops the player and sends its exact x.
		// Returns true whatever happens.
		if(super.onOverlayRelease(x,y))return true;

		if (overlay==null&&inputEnabled) {
			if (x<centerX) {
				hostPlayer2.bounced=true;
				hostPlayer2.served=false;
				hostPlayer2.hit=false;

				if (multiplayer) sendPlayerAction(3,true);
			}
		}

		return true;
	}

	@Override
	protected void layoutViews() {
		super.layoutViews();

		halfWidth=centerX/2;

		float courtW=855f*uiScaleX;
		courtWidth=courtW;
		// Example at uiScaleX 1: a 1000 px view gives offset 72.5 and scale 1; a 700 px view gives
		// offset 0 and scale 700/855 ≈ 0.82.
		if (width>=courtW) {
			courtOffsetX=(width-courtW)/2.0f;
			viewScale=1f;
		} else {
			courtOffsetX=0f;
			viewScale=width/courtW;
		}
		// setGameTime rebuilds the static bodies on its next call with these sizes.
		worldNeedsRebuild=true;

		courtWidthMeters=courtW/pixelsPerMeter;
		courtHalfMeters=courtWidthMeters/2;

		groundY=height-60*uiScaleX;

		// The net sprite is centered on the court and lifted netLowerY above the ground line.
		netSprite.setPosition(courtW/2-netSprite.halfWidth,-netLowerY);

		float backY=150f*uiScaleX;
		// If one tile is narrower than half the view, three tiles are laid side by side from x 0;
		// otherwise two tiles meet at the center and the third is dropped.
		if (beachBackLeft.width<centerX&&beachBackExtra!=null) {
			beachBackLeft.setPosition(0,backY);
			beachBackRight.setPosition(beachBackLeft.width,beachBackLeft.y);
			beachBackExtra.setPosition(beachBackRight.x+beachBackRight.width,beachBackLeft.y);
		} else {
			beachBackLeft.setPosition(centerX-beachBackLeft.width,backY);
			beachBackRight.setPosition(centerX,beachBackLeft.y);
			beachBackExtra=null;
		}

		leftDecorSprite.y=160*uiScaleX;
		rightDecorSprite.y=150*uiScaleX;

		// Pixel y relative to the ground line; the arrow sits 135·uiScaleX below it, at
		// −345·uiScaleX.
		fallLimitY=-480f*uiScaleX;
		arrowSprite.y=fallLimitY+135*uiScaleX;

		float d=height-30f*uiScaleX;
		netPostLeftSprite.setCenter(width*.125f,d);
		netPostRightSprite.setCenter(width*.375f,d);
		netTopSprite.setCenter(width*.75f,d);

		scoreText2.setPosition(centerX,65f*uiScaleX);

		winText.setPosition(centerX,100f*uiScaleX);
		foulText.setPosition(centerX,winText.y);
	}
}
