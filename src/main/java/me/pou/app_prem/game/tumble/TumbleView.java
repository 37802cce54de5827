/*
 * Runs a game in which the view moves down past platform rows while a physics ball carrying the
 * character drops through their gaps, steered by tilting the device. setGameTime is the fixed
 * step: it scrolls, spawns rows, rocks and coins from ring buffers, steps the jbox2d world, copies
 * the ball onto the character, wraps it at the edges and pays out pickups. The endContact callback
 * only sets flags and scores gaps. Positions rely on topMargin, the bounds and the tile wrap
 * widths set in layoutViews.
 */
package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import org.jbox2d.collision.Manifold;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.World;

import game.GameSave;

import graphics.Sprite;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;

import physics.Character;

import sound.SoundEffects;

import app.state.GameState;

import app.util2.AppUtils;
import app.util2.SequenceCounter;

public class TumbleView extends GameView
{
	private Paint backgroundPaint;
	private int orientation;
	private Character character;
	private float scrollY, scrollSpeed, scrollAccel, maxScrollSpeed;
	private float spawnY, spawnLimit;
	private float coinChance, coinChanceStep, coinChanceMax;
	private float rockChance, rockChanceStep, rockChanceMax;
	private float topMargin, boundMargin;
	private World world;
	private float pixelsPerMeter, radiansToDegrees;
	private org.jbox2d.dynamics.Body groundBody;
	private Vec2 gravity;
	private float leftBound, rightBound, scrollThreshold;

	private float tileStep, tileWidth;
	private int tileCount, groundIndex;
	private GroundTile[] groundTiles;
	private float movingSpeed;

	private SequenceCounter spawnCounter;
	private int rockCount, rockIndex;
	private Rock[] rocks;

	private boolean touchingGround;

	private Bitmap coinBitmap, coinStackBitmap;

	private int coinCount, coinIndex;
	private Coin[] coins;
	private Coin trackedCoin;

	private Sprite cloud;
	private float cloudFallSpeed;
	private float cloudResetY;

	public TumbleView(App x, GameState y, GameSave z)
	{
		super(x, y, z);

		orientation = App.orientation;

		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff44d7ff);

		// The character is drawn from a copy of the state with wellbeing full, light on and the
		// dirty, lowHealth, tired and sleeping flags cleared.
		GameState state = y.copy();
		state.wellbeing = 100;
		state.dirty = false;
		state.lowHealth = false;
		state.tired = false;
		state.sleeping = false;
		state.light = true;

		character = new Character(x, state);
		character.setScale(0.17f);

		boundMargin = uiScaleX * 25f;

		// Physics works in metres: pixel x maps to x / pixelsPerMeter and pixel y to -y /
		// pixelsPerMeter, since world y grows upward. With uiScaleX 1, pixel (120, 300) is (2, -5)
		// m.
		pixelsPerMeter = uiScaleX * 60f;
		radiansToDegrees = 57.295647f;

		gravity = new Vec2(0f, -13f * App.aspectRatio);
		world = new World(gravity);

		// Physics world settings
		world.setAllowSleep(true);
		world.setWarmStarting(true);
		world.setSubStepping(false);
		world.setContinuousPhysics(true);

		setupContactListener();

		tileStep = uiScaleY * 150f;
		tileWidth = uiScaleX * 100f;

		Bitmap groundBitmap = AppUtils.loadAssetBitmap("games/jetpou/ground.png");
		// uiScaleY cancels out, so 800 / 150 gives 5 and there are always 7 tiles, 8 rocks and 3
		// coins.
		tileCount = ((int) ((uiScaleY * 800f) / tileStep)) + 2;
		groundTiles = new GroundTile[tileCount];

		for (int i = 0; i < tileCount; i++)
			groundTiles[i] = new GroundTile(groundBitmap, world, pixelsPerMeter);

		movingSpeed = uiScaleX * 2f;

		spawnCounter = new SequenceCounter();

		Bitmap rockBitmap = AppUtils.loadAssetBitmap("games/cliff/rock.png");
		rockCount = tileCount + 1;
		rocks = new Rock[rockCount];

		for (int i = 0; i < rockCount; i++)
			rocks[i] = new Rock(rockBitmap, world, pixelsPerMeter);

		coinBitmap = AppUtils.loadAssetBitmap("coin/coin_tiny.png");
		coinStackBitmap = AppUtils.loadAssetBitmap("coin/coins_5_tiny.png");
		coinCount = (tileCount / 3) + 1;
		coins = new Coin[coinCount];

		for (int i = 0; i < coinCount; i++)
			coins[i] = new Coin(world, pixelsPerMeter);

		cloud = new Sprite(AppUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudFallSpeed = uiScaleY * 0.5f;
		cloudResetY = -cloud.height;
	}

	/**
	 * A bonus coin is paid only if touchingGround is still true from the previous gap, meaning no
	 * other contact ended in between. Chaining gaps without leaving a platform or rock therefore
	 * earns coins. The hit flag stops a tile from scoring twice before its next setup.
	 */
	private void onGroundTileHit(GroundTile x)
	{
		if (x.hit)
			return;

		x.hit = true;

		if (touchingGround)
		{
			addCoins(1);
			spawnCoin(x.getX() + (x.width / 2f), topMargin + scrollY + x.y);
			character.celebrate();
			app.soundController.playSound(SoundEffects.potionSound);
		}

		scoreCounter.add(1);
		scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());

		touchingGround = true;
	}

	private void setupContactListener()
	{
		world.setContactListener(new org.jbox2d.callbacks.ContactListener()
		{
			@Override
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c)
			{
			}

			// Reacts to whatever the character has stopped touching
			@Override
			public void endContact(org.jbox2d.dynamics.contacts.Contact c)
			{
				// The character can be either fixture, so both sides are checked. Rocks carry no
				// user data and segments carry a Segment, so both end up in clearTouchingGround.
				if (c.m_fixtureA.m_body.m_userData != character)
				{
					Object value = c.m_fixtureA.m_body.m_userData;

					if (value instanceof Coin)
						onCoinHit((Coin) value);
					else if (value instanceof GroundTile)
						onGroundTileHit((GroundTile) value);
					else
						clearTouchingGround();
				}

				if (c.m_fixtureB.m_body.m_userData != character)
				{
					Object value = c.m_fixtureB.m_body.m_userData;

					if (value instanceof Coin)
						onCoinHit((Coin) value);
					else if (value instanceof GroundTile)
						onGroundTileHit((GroundTile) value);
					else
						clearTouchingGround();
				}
			}

			@Override
			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse m)
			{
			}

			@Override
			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold ci)
			{
			}
		});
	}

	private void onCoinHit(Coin x)
	{
		x.collected = true;
	}

	private void clearTouchingGround()
	{
		if (touchingGround)
			touchingGround = false;
	}

	@Override
	public void tick(double dt)
	{
		super.tick(dt);

		character.update(dt);
	}

	@Override
	public void drawScene(Canvas c, float interpolation)
	{
		c.drawRect(0f, 0f, width, height, backgroundPaint);

		if (overlay == null)
		{
			cloud.draw(c);

			c.save();
			// Subtracting a fraction of scrollSpeed brings the drawing toward the next step's
			// scrollY, because setGameTime lowers scrollY by scrollSpeed each step.
			c.translate(0f, topMargin + scrollY - (scrollSpeed * interpolation));

			for (GroundTile t : groundTiles)
				t.draw(c);

			for (Rock r : rocks)
				r.draw(c);

			character.draw(c);

			for (Coin t : coins)
				t.draw(c);

			c.restore();
		}

		super.drawScene(c, interpolation);
	}

	@Override
	protected int getNumUiCoins()
	{
		return (1);
	}

	@Override
	protected String getUiCoinBitmap()
	{
		return ("coin/coin_tiny.png");
	}

	@Override
	protected void resetGame()
	{
		super.resetGame();

		scoreText.setText(scoreLabel + ": 0");

		scrollY = 0f;
		scrollSpeed = uiScaleY * 1.5f;
		scrollAccel = uiScaleY * 0.00011f;
		maxScrollSpeed = uiScaleY * 3f;

		// The ball starts half the view height down, less topMargin, so it appears mid-screen
		// after drawing translates by topMargin.
		character.setPosition(centerX, (height * 0.5f) - topMargin);
		character.angle = 0f;

		// The character's body is rebuilt on every reset, and any previous one is passed to
		// world.destroyBody first.
		if (groundBody != null)
			world.destroyBody(groundBody);

		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.type = org.jbox2d.dynamics.BodyType.DYNAMIC;
		def.allowSleep = false;
		def.position.set(character.x / pixelsPerMeter, -character.y / pixelsPerMeter);
		groundBody = world.createBody(def);

		org.jbox2d.collision.shapes.Shape shape = new org.jbox2d.collision.shapes.CircleShape();
		// The radius equals boundMargin, the same distance the ball may pass beyond an edge before
		// it wraps.
		shape.m_radius = boundMargin / pixelsPerMeter;

		org.jbox2d.dynamics.FixtureDef fdef = new org.jbox2d.dynamics.FixtureDef();
		fdef.shape = shape;
		fdef.density = 1.0f;
		fdef.friction = 1;
		groundBody.createFixture(fdef);
		groundBody.m_userData = character;
		
		// Only bodies are destroyed; the objects stay in their rings, and setGameTime rebuilds
		// rows from centerY onward.
		for (GroundTile t : groundTiles)
		{
			t.resetOffsets();
			t.destroy();
		}

		spawnY = centerY;
		groundIndex = 0;

		coinChance = 0.05f;
		coinChanceStep = 0.00001f;
		coinChanceMax = 0.1f;

		rockChance = 0.1f;
		rockChanceStep = 0.00004f;
		rockChanceMax = 0.5f;

		spawnCounter.setValue(0);
		touchingGround = false;

		for (Rock r : rocks)
		{
			r.x = -height;
			r.destroy();
		}

		for (Coin c : coins)
		{
			c.x = -height;
			c.destroy();
		}

		trackedCoin = null;
		cloud.setPosition(((float) Math.random()) * width, height * 0.7f);
	}

	@Override
	public void onSensorChanged(SensorEvent e)
	{
		// Tilt sets only horizontal gravity: three times the accelerometer value, with the axis
		// and sign chosen by display orientation. setGameTime passes it to the world before each
		// step.
		switch (orientation)
		{
			case 0:
				gravity.x = -3f * e.values[0];
				break;

			case 1:
				gravity.x = 3f * e.values[1];
				break;

			case 2:
				gravity.x = 3f * e.values[0];
				break;

			case 3:
				gravity.x = -3f * e.values[1];
				break;
		}
	}

	@Override
	public void setGameTime(double dt)
	{
		scrollY -= scrollSpeed;

		if (scrollSpeed < maxScrollSpeed)
			scrollSpeed += scrollAccel;

		for (GroundTile t : groundTiles)
			if (t.moving)
				t.update();

		float groundY;
		boolean hasRock;

		// Rows spawn until they reach spawnLimit below the visible top, which is 50 scaled pixels
		// past the bottom edge. Each row reuses the next tile in the ring and replaces its bodies.
		while (spawnY < (-scrollY) - topMargin + spawnLimit)
		{
			Rock r = null;
			int groundCount = spawnCounter.getValue();
			// hasCoin only decides, with probability coinChance, whether the tile slides, and it
			// rules out a rock on that row. The first row after a reset gets neither.
			boolean hasCoin = (groundCount > 0) && (Math.random() < coinChance);
			groundY = tileWidth;
			GroundTile tile = groundTiles[groundIndex++];

			if (groundIndex == tileCount)
				groundIndex = 0;

			float okToMove = 0f;

			if (hasCoin)
			{
				if (Math.random() < 0.5)
					okToMove = 1f;
				else
					okToMove = -1f;

				okToMove *= movingSpeed;
			}

			tile.setup(spawnY, groundY, okToMove);
			float spawnX = tile.getX();

			if ((groundCount > 0) && !hasCoin && (Math.random() < rockChance))
			{
				r = rocks[rockIndex++];

				if (rockIndex == rockCount)
					rockIndex = 0;

				hasRock = (Math.random() < 0.5);

				// Left of the gap is refused when the gap's left edge is within one tile width of
				// 0. Right is turned back to left when the gap's far side comes within one tile
				// width of the right edge: with width 480 and a tile of 100, a gap at 300 gives
				// 400 > 380, so the rock goes left.
				if (hasRock)
				{
					if (spawnX < groundY)
						hasRock = false;
				}
				else if (spawnX + groundY > width - groundY)
					hasRock = true;

				if (hasRock)
					groundY = 0f;

				r.setup(hasRock, spawnX + groundY, spawnY);

				if (Math.random() < 0.5f)
					r.scaleX = -r.scaleX;
			}

			if ((groundCount % 2) == 1)
			{
				Coin coin = coins[coinIndex++];

				if (coinIndex == coinCount)
					coinIndex = 0;

				float coinX;

				// Keep the coin clear of a rock placed on the same row
				do
				{
					// Coins go on every second row, 30 scaled pixels above it, at x from 20 to 460
					// scaled pixels. x is redrawn while it lies within 40 scaled pixels of this
					// row's rock.
					coinX = uiScaleX * 20f + ((float) Math.random()) * 440f * uiScaleX;
				}
				while ((r != null) && (Math.abs(coinX - r.x) < uiScaleX * 40.0f));

				boolean gold = Math.random() < 0.1;
				coin.setup(gold, gold ? coinStackBitmap : coinBitmap, coinX, spawnY - (uiScaleX * 30.0f));

				if (trackedCoin == null)
					trackedCoin = coin;
			}

			// Rows are 1 to 1.2 tileStep apart, that is 150 to 180 scaled pixels.
			spawnY += tileStep + (Math.random() * 0.2f * tileStep);
			spawnCounter.increment();
		}

		world.setGravity(gravity);
		world.step((float) frameDuration, 4, 1);

		character.x = groundBody.getPosition().x * pixelsPerMeter;
		character.y = -groundBody.getPosition().y * pixelsPerMeter;
		character.angle = -(groundBody.getAngle() * radiansToDegrees);

		// Wrapping keeps the overshoot: with width 480 and boundMargin 25 the bounds are -25 and
		// 505, so x = -30 moves to 500.
		if (character.x < leftBound)
			groundBody.setTransform(new Vec2((rightBound + (character.x - leftBound)) / pixelsPerMeter, groundBody.getPosition().y), groundBody.getAngle());
		else if (character.x > rightBound)
			groundBody.setTransform(new Vec2((leftBound + character.x - rightBound) / pixelsPerMeter, groundBody.getPosition().y), groundBody.getAngle());

		float charY = -scrollY + scrollThreshold;

		// Once the ball sinks below topMargin plus half the view height on screen, scrollY drops
		// by the excess so the view follows it.
		if (character.y > charY)
			scrollY -= (character.y - charY);

		for (Coin c : coins)
		{
			// Flags from endContact are handled here, after the step, because jbox2d rejects body
			// destruction while the world is stepping. Gold pays 3 and plain pays 1.
			if (c.collected)
			{
				c.collected = false;
				addCoins(c.gold ? 3 : 1);
				spawnCoin(c.x, topMargin + scrollY + c.y);

				if (c == trackedCoin)
					trackedCoin = null;

				character.celebrate();
				app.soundController.playSound(c.gold ? SoundEffects.buySound : SoundEffects.coinSound);
				c.destroy();
				c.y = -height;
			}
		}

		// The coin chance rises from 0.05 to its 0.1 cap in 5000 steps; the rock chance goes from
		// 0.1 to 0.5 in 10000.
		if (coinChance < coinChanceMax)
			coinChance += coinChanceStep;

		if (rockChance < rockChanceMax)
			rockChance += rockChanceStep;

		if (character.y < (-scrollY) - topMargin - boundMargin)
			finishGame(false, App.getStringRes(R.string.game_no_space));

		if (trackedCoin == null)
			character.moveTowards(centerX, (-scrollY) - topMargin + height);
		else
			character.moveTowards(trackedCoin.x, trackedCoin.y);

		// The cloud drifts up and, once fully above the top, reappears at the bottom at a random
		// x.
		cloud.y -= cloudFallSpeed;

		if (cloud.y < cloudResetY)
		{
			cloud.x = (((float) Math.random()) * width) - cloud.pivotX;
			cloud.y = height;
		}
	}

	@Override
	protected void layoutViews()
	{
		super.layoutViews();

		float viewH = height;
		// Each tile gets the view width as its wrap width and boundMargin as its off-screen
		// margin.
		topMargin = 0.15f * viewH;

		leftBound = -boundMargin;
		rightBound = width + boundMargin;
		scrollThreshold = viewH * 0.5f;

		for (GroundTile t : groundTiles)
			t.setWrap(width, boundMargin);

		spawnLimit = height + (50f * uiScaleX);
	}
}
