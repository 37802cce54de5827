/*
 * Runs the shared frame of a timed game screen: it derives game time from the realtime clock,
 * draws the score, coin and button layer, and moves between live play and popup overlays such as
 * the pause menu and the result screen. For multiplayer, startHosting puts handlers on every other
 * player's connection and broadcasts start, round-end and final-score packets, while joinGame puts
 * handlers on a client's single connection to the host and applies what arrives. Subclasses drive
 * play through setGameTime and the empty hooks, and call addCoins, endRound, finishGame or
 * submitScore. The running flag decides whether onPause resumes play or backs out to an overlay or
 * the room.
 */
package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.character.BaseCharacter;
import app.character.SpriteActor;
import graphics.Sprite;
import graphics.TextLabel;
import game.GameSave;
import game.GameType;
import app.multiplayer.MultiplayerLobbyScreen;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import app.net.ResponseHandler;
import app.overlay.Popup;
import app.photo.NewPhotoView;
import app.multiplayer.DisconnectListener;
import racing.Racer;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameView extends AppView {
	protected boolean running, host;
	protected boolean multiplayer;

	/**
	 * Realtime millisecond mark at which the clock last restarted; tick measures elapsed time from
	 * here.
	 */
	protected long startRealtime;
	/**
	 * Game seconds already accumulated before startRealtime, so the clock can pause and resume
	 * without losing time.
	 */
	protected double timeOffset;
	protected double frameDuration, elapsedTime;

	protected boolean roundOver;

	protected Sprite pauseButton;
	protected SequenceCounter scoreCounter;

	protected TextLabel scoreText;

	protected ArrayList<SpriteActor> players;
	protected ArrayList<SpriteActor> allPlayers;
	/**
	 * On a client, hostPlayer is the racer flagged as host in the joined list; on the host it
	 * stays unset.
	 */
	protected SpriteActor localPlayer, hostPlayer;
	/**
	 * The host uses 0, the id it writes for itself in submitScore; a client stores the host's
	 * playerId here, and applyServerState uses it to route that entry to hostPlayer.
	 */
	protected int localPlayerId;

	protected Sprite coinIcon;
	protected Sprite cameraButton;

	protected TextLabel coinText;

	protected TextLabel screenshotLabel;
	protected SequenceCounter coinCounter;

	protected BaseCharacter gameSettings;
	protected GameSave screenContext;
	protected GameType screenFactory;

	/**
	 * showReadyText follows the game type's isPremium flag and also gates network teardown in
	 * requestRefresh; layoutPending makes the first layoutViews open the start overlay.
	 */
	protected boolean showReadyText, layoutPending;
	private boolean cameraEnabled;
	private TextLabel readyText;

	protected String scoreLabel;
	/**
	 * Game-time second after which a client sends its next latency probe.
	 */
	private double nextSyncTime;

	public GameView(final App app, GameState gameState, GameSave gameContext) {
		super(app, gameState);

		screenContext = gameContext;
		screenFactory = gameContext.getGameType();

		frameDuration = 1.0 / 60;

		pauseButton = new Sprite(AppUtils.loadAssetBitmap("icons/pause.png"));

		// The camera button exists only for game types with a countdown, so every later use of
		// cameraButton is guarded by cameraEnabled.
		if (cameraEnabled = gameContext.getGameType().hasCountdown()) {
			cameraButton = new Sprite(AppUtils.loadAssetBitmap("icons/camera.png"));
		}

		scoreCounter = new SequenceCounter();

		scoreLabel = App.getStringRes(R.string.score);
		scoreText = new TextLabel("", 33, 0xFFFFFFFF, 6, 0xFF000000, app.font, 225 * uiScaleX);

		coinCounter = new SequenceCounter();
		coinText = new TextLabel("", 20, 0xFFFFFF00, 3, 0xFF000000, app.font);

		coinIcon = new Sprite(AppUtils.loadAssetBitmap("coin/coin_tiny.png"));

		// readyText is only built when showReadyText is set and is drawn only in multiplayer
		// before the round ends.
		if (showReadyText = screenFactory.isPremium()) {
			readyText = new TextLabel(App.getStringRes(R.string.game_ready), 100, 0xFFFFFFFF, 30, 0xFF000000, app.font, 450 * uiScaleX);
			readyText.setAlign(Paint.Align.CENTER);
		}

		this.layoutPending = true;
	}

	/**
	 * Receives the current game time in seconds on every tick that has no overlay.
	 */
	protected abstract void setGameTime(double tm);

	@Override
	public void setOverlay(Popup overlay) {
		app.musicBox.pause();
		setShowingDefaultTopBar(true);

		if (screenFactory.hasTimer())
			app.unregisterSensor();

		timeOffset = elapsedTime;

		super.setOverlay(overlay);
	}

	@Override
	public void tick(double dt) {
		super.tick(dt);

		if (overlay == null) {
			// For example, with timeOffset 12.5 and 2300 ms since startRealtime, game time is 12.5
			// + 2.3 = 14.8 seconds.
			setGameTime(elapsedTime = timeOffset + (double) (SystemClock.elapsedRealtime() - startRealtime) / 1000);

			gameState.decay();

			if (multiplayer) {
				// clients measure their latency to the host about once a second
				if (!host && elapsedTime > nextSyncTime) {
					// Packet 221 carries the client's current latency; the host's syncHandler
					// stores it and answers with 222, whose handler in joinGame times the round
					// trip from lastSentTime.
					nextSyncTime = elapsedTime + .95;
					localPlayer.lastSentTime = elapsedTime;
					localPlayer.connection.send(221, "{\"l\":" + localPlayer.latency + "}");
				}
			}
		}
	}

	/**
	 * The on-screen coin count always grows; only solo play also credits the save's combo counter
	 * and the player's coin boost.
	 */
	protected void addCoins(int amt) {
		coinCounter.add(amt);
		updateCoinText(coinCounter.getValue());

		if (!multiplayer) {
			screenContext.comboCount.add(amt);
			gameState.coins.boostF.add(amt);
		}
	}

	/**
	 * The host tells every other player with 321; a client tells only the host and closes its
	 * connection. Both then show the game's start overlay and stop.
	 */
	public void leaveGame() {
		if (multiplayer) {
			if (host) {
				broadcast(321, "{}");
			} else {
				localPlayer.connection.send(321, "{}");
				localPlayer.connection.requestClose();
			}
		}

		setOverlay(screenFactory.createGame(app, gameState, this, screenContext, null));

		running = false;
		app.musicBox.stop();
	}

	/**
	 * Starts with the local player at the current score, then scans the other players' offset
	 * values: a tie appends, a higher score replaces the list. Example: local 10, players 8, 10,
	 * 12 gives [local], then [local, p2], then [p3].
	 */
	protected ArrayList<SpriteActor> getWinners() {
		// find winner
		ArrayList<SpriteActor> winners = new ArrayList<>();
		winners.add(localPlayer);
		int highestScore = scoreCounter.getValue();

		for (SpriteActor r : players) {
			int score = r.offset.getValue();

			if (score == highestScore) {
				winners.add(r);
			} else if (score > highestScore) {
				winners.clear();
				winners.add(r);
				highestScore = score;
			}
		}

		return winners;
	}

	@Override
	public void drawScene(Canvas canvas, float dt) {
		super.drawScene(canvas, dt);

		if (overlay == null) {
			scoreText.draw(canvas);

			coinIcon.draw(canvas);
			coinText.draw(canvas);

			pauseButton.draw(canvas);

			if (cameraEnabled)
				cameraButton.draw(canvas);

			if (multiplayer)
				if (showReadyText && !roundOver)
					readyText.draw(canvas);
		}
	}

	// called when drawing a screenshot, after the title and name labels
	protected void drawExtras(Canvas canvas) {

	}

	/**
	 * Called just before a screenshot is rendered; onGameStart is called once the buttons are
	 * visible again.
	 */
	protected void onScreenshotStart() {

	}

	protected void onGameStart() {

	}

	/**
	 * Setting roundOver hides the ready text and lets onPause resume music. The host calls this
	 * from its 2-second timer after the start; a client calls it on packet 342.
	 */
	protected void endRound() {
		roundOver = true;
		app.soundController.playSound(SoundEffects.readyGoSound);

		if (host) {
			app.musicBox.play(screenFactory.getMusicRes());
		}

		screenContext.maxPoints.increment();
	}

	protected void finishGame(boolean success, String winnerMsg) {
		finishGameWithData(success, winnerMsg, null);
	}

	/**
	 * Stops play and opens the game's result overlay with the final score, the coin count and the
	 * caller's tag.
	 */
	protected void finishGameWithData(boolean success, String winnerMsg, Object tag) {
		app.soundController.playSound((success ? SoundEffects.successSound : SoundEffects.gameOverSound));

		running = false;
		setOverlay(screenFactory.createGame(app, gameState, this, screenContext,
				new GameResultInfo(success, winnerMsg, scoreCounter.getValue(), coinCounter.getValue(), tag)));
	}

	/**
	 * sendGameData and the host's 351 handler call toString on this result without a null check,
	 * so a subclass used in multiplayer must return an object.
	 */
	protected JSONObject buildGameData(JSONObject clientData) {
		return null;
	}

	/**
	 * Linear search of allPlayers by playerId; returns null when no racer matches.
	 */
	protected SpriteActor findPlayerById(int playerId) {
		for (SpriteActor s : allPlayers) {
			if (s.playerId == playerId)
				return s;
		}

		return null;
	}

	/**
	 * Client side of packet 391 from submitScore. Each "pS" entry sets score (sc), coins (cC) and
	 * nW on the matching racer; the entry whose id equals localPlayerId goes to hostPlayer, and
	 * unknown ids are skipped. The "wI" ids become the winner list shown in the lobby.
	 */
	protected void applyServerState(JSONObject gameData) {
		JSONArray playerStates = gameData.optJSONArray("pS");
		if (playerStates != null) {
			int len = playerStates.length();
			for (int i = 0; i < len; i++) {
				JSONObject state = playerStates.optJSONObject(i);
				SpriteActor player;

				// optInt yields 0 when "pI" is missing.
				int playerId = state.optInt("pI");

				if (playerId == localPlayerId) {
					player = hostPlayer;
					player.offset.setValue(state.optInt("sc"));
					player.scale.setValue(state.optInt("cC"));
				} else if ((player = findPlayerById(playerId)) != null) {
					player.offset.setValue(state.optInt("sc"));
					player.scale.setValue(state.optInt("cC"));
				} else {
					continue;
				}

				player.tint.setValue(state.optInt("nW"));
			}
		}

		ArrayList<SpriteActor> winners = new ArrayList<>();

		JSONArray winnerIds = gameData.optJSONArray("wI");
		if (winnerIds != null) {
			int win_len = winnerIds.length();
			for (int i = 0; i < win_len; i++) {
				int winId = winnerIds.optInt(i);
				SpriteActor s;

				if (winId == localPlayerId) {
					s = hostPlayer;
				} else if ((s = findPlayerById(winId)) == null) {
					continue;
				}

				winners.add(s);
			}
		}

		// The game's start popup is handed to the lobby along with the players and winners, and
		// play stops.
		Popup current = screenFactory.createGame(app, gameState, this, screenContext, null);
		setOverlay(new MultiplayerLobbyScreen(app, gameState, this, current, gameSettings, localPlayer, players, true, winners));

		running = false;
		app.musicBox.stop();
	}

	protected void applyGameData(JSONObject gameData) {

	}

	public boolean isHost() {
		return host;
	}

	public boolean isMultiplayer() {
		return multiplayer;
	}

	@Override
	public void onPause() {
		if (running) {
			if (multiplayer) {
				if (roundOver) {
					if (host)
						sendGameData();
					else
						sendLatestGameInfo();

					app.musicBox.resume();
				}
			} else {
				app.musicBox.resume();
			}

			setShowingDefaultTopBar(false);

			if (screenFactory.hasTimer())
				app.registerSensor();

			startRealtime = SystemClock.elapsedRealtime();
			super.onPause();
		} else {
			if (overlay != null) {
				Popup parent = overlay;
				while (parent.parent != null && !(parent instanceof MultiplayerLobbyScreen))
					parent = parent.parent;

				setOverlay(parent);
			} else {
				app.switchToRoomLater(4, gameState, null);
			}
		}
	}

	/**
	 * The host's 351 handler answers with buildGameData(request) as packet 352, which this client
	 * passes to applyGameData.
	 */
	private void sendLatestGameInfo() {
		JSONObject data = getLatestGameInfoRequestData();

		localPlayer.connection.send(351, data.toString());
	}

	private void sendGameData() {
		JSONObject gameData = buildGameData(null);
		broadcast(352, gameData.toString());
	}

	protected void onPlayerUpdate(Racer player) {

	}

	protected void onGameJoined(JSONObject clientData) {

	}

	protected void prepareGame() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (overlay == null) {
			setOverlay(new PauseMenu(app, gameState, this));
		}
	}

	protected void onReconnect() {

	}

	protected JSONObject getInitialMultiplayerGameData() {
		return new JSONObject();
	}

	protected JSONObject getLatestGameInfoRequestData() {
		return new JSONObject();
	}

	/**
	 * Reuses the settings and players stored by the last startHosting call.
	 */
	public void restartHosting() {
		startHosting(gameSettings, localPlayer, players);
	}

	@Override
	public void requestRefresh() {
		super.requestRefresh();

		Palette.listener = null;

		app.musicBox.stop();

		if (showReadyText) {
			app.wifi.stop();

			if (app.isBluetoothSupported()) {
				app.bluetooth.reset();
			}

			if (running) {
				// unregister packet listeners
				if (localPlayer != null && localPlayer.connection != null) {
					localPlayer.connection.listener = null;

					localPlayer.connection.send(321, "{}");
					localPlayer.connection.requestClose();
				}

				if (players != null) {
					for (SpriteActor player : players) {
						if (player.connection != null) {
							player.connection.listener = null;

							player.connection.send(321, "{}");
							player.connection.requestClose();
						}
					}
				}
			}
		}
	}

	/**
	 * Host setup: each player connection is cleared of earlier handlers and given the disconnect
	 * listener plus handlers for leave (321), info requests (351) and latency probes (221). The
	 * host then prepares and resets the game, broadcasts the init data as 341, starts the clock
	 * through onPause, and ends the opening round 2 seconds later.
	 */
	public final void startHosting(BaseCharacter settings, SpriteActor localPlayer, ArrayList<SpriteActor> players) {
		multiplayer = true;
		host = true;

		localPlayerId = 0;

		this.localPlayer = localPlayer;

		this.players = players;
		// The same list serves as allPlayers, so broadcast reaches exactly the players passed in.
		allPlayers = players;

		this.gameSettings = settings;

		final GameView self = this;
		final DisconnectListener disconnectListener = new DisconnectListener() {
			@Override
			public void onDisconnect(Racer sender) {
				// Tells the remaining players with 322 and "f" set that the sender quit, ends the
				// local game, then sends 321 so every client also stops.
				try {
					JSONObject json = new JSONObject();
					json.put("pI", sender.playerId);
					json.put("f", true);

					broadcastExcept(322, json.toString(), sender);
				} catch (Exception e) {
				}

				app.showMessage("", app.getString(R.string.player_left_game).replace("#", sender.name));

				// end game
				setOverlay(screenFactory.createGame(app, gameState, self, screenContext, null));

				running = false;

				app.musicBox.stop();

				// notify the other players that the game is over
				broadcast(321, "{}");
			}
		};

		ResponseHandler leaveHandler = new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject packetData) {
				// A leave packet is handled like a disconnect, then the sender's connection is
				// shut down.
				disconnectListener.onDisconnect(sender);
				sender.connection.shutdown();
			}
		};

		ResponseHandler gameInfoHandler = new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject packetData) {
				String gameData = buildGameData(packetData).toString();

				sender.connection.send(352, gameData);
			}
		};

		ResponseHandler syncHandler = new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject packetData) {
				// Stores the client's reported latency and replies with 222 at once so the client
				// can time the round trip.
				sender.latency = (float) packetData.optDouble("l");

				sender.connection.send(222, "{}");
			}
		};

		for (SpriteActor player : players) {
			player.connection.clearHandlers();
			player.connection.listener = disconnectListener;
			player.connection.registerHandler(321, leaveHandler);
			player.connection.registerHandler(351, gameInfoHandler);
			player.connection.registerHandler(221, syncHandler);
		}

		prepareGame();
		resetGame();

		JSONObject init = getInitialMultiplayerGameData();

		try {
			broadcast(341, init.toString());
		} catch (Exception e) {
		}

		running = true;

		onPause();
		app.soundController.playSound(SoundEffects.ambientSound);

		// The task runs on the Timer's own thread after 2000 ms; checking running skips it if the
		// game already ended.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if (running) {
					broadcast(342, "{}");
					endRound();
				}
			}
		}, 2000);
	}

	/**
	 * Client setup: allPlayers becomes a new list holding the local player followed by every
	 * non-host racer, while the host racer goes to hostPlayer. Handlers on the single host
	 * connection cover leave, removal, player changes, round end, game data, restart, final
	 * results and latency replies; the clock then starts through onPause.
	 */
	public final void joinGame(BaseCharacter settings, SpriteActor localPlayer, ArrayList<SpriteActor> allPlayers, JSONObject clientInit) {
		multiplayer = true;
		host = false;
		this.localPlayer = localPlayer;

		this.players = allPlayers;
		this.gameSettings = settings;

		this.allPlayers = new ArrayList<>();
		this.allPlayers.add(localPlayer);

		for (SpriteActor r : allPlayers) {
			if (r.host) {
				hostPlayer = r;
				localPlayerId = r.playerId;
			} else {
				this.allPlayers.add(r);
			}
		}

		// register packet listeners
		localPlayer.connection.clearHandlers();
		final GameView self = this;
		localPlayer.connection.listener = new DisconnectListener() {
			@Override
			public void onDisconnect(Racer r) {
				// connection to the host was lost
				app.showMessage("", app.getString(R.string.connection_lost));

				setOverlay(screenFactory.createGame(app, gameState, self, screenContext, null));
				running = false;
				app.musicBox.stop();
			}
		};

		localPlayer.connection.registerHandler(321, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject json) {
				app.showMessage("", app.getString(R.string.player_left_game).replace("#", sender.name));
				sender.connection.shutdown();

				setOverlay(screenFactory.createGame(app, gameState, self, screenContext, null));
				running = false;
				app.musicBox.stop();
			}
		});

		localPlayer.connection.registerHandler(323, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject json) {
				// the host removed us from the game
				app.showMessage("", app.getString(R.string.removed_from_game));
				sender.connection.shutdown();

				setOverlay(screenFactory.createGame(app, gameState, self, screenContext, null));
				running = false;
				app.musicBox.stop();
			}
		});

		// a player left the game or their info changed
		localPlayer.connection.registerHandler(322, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject json) {
				Racer player = findPlayerById(json.optInt("pI"));
				// "f" set means the player quit, which ends the game here; otherwise the subclass
				// is told the player changed.
				if (json.optBoolean("f")) {
					// quit game
					if (player != null)
						app.showMessage("", app.getString(R.string.player_left_game).replace("#", player.name));

					sender.connection.shutdown();

					setOverlay(screenFactory.createGame(app, gameState, self, screenContext, null));
					running = false;
					app.musicBox.stop();
				} else if (player != null) {
					onPlayerUpdate(player);
				}
			}
		});

		localPlayer.connection.registerHandler(342, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject packetData) {
				endRound();
			}
		});

		localPlayer.connection.registerHandler(352, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject gameData) {
				applyGameData(gameData);
			}
		});

		localPlayer.connection.registerHandler(341, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject gameData) {
				// A new 341 from the host, as sent by restartHosting, reruns joinGame with the
				// stored players, which resets and restarts the round on this client.
				joinGame(gameSettings, GameView.this.localPlayer, GameView.this.players, gameData);
			}
		});

		localPlayer.connection.registerHandler(391, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject gameData) {
				applyServerState(gameData);
			}
		});

		localPlayer.connection.registerHandler(222, new ResponseHandler() {
			@Override
			public void handle(Racer sender, JSONObject data) {
				// One-way latency is half the round trip since the last probe. The first sample is
				// taken as is, and later ones weigh 90% new and 10% old: sent at 10.0, reply at
				// 10.2 gives 0.1; with an old 0.2 the result is 0.02 + 0.09 = 0.11.
				float time = (float) (elapsedTime - GameView.this.localPlayer.lastSentTime) * .5f;

				if (GameView.this.localPlayer.latency == 0)
					GameView.this.localPlayer.latency = time;
				else
					GameView.this.localPlayer.latency = GameView.this.localPlayer.latency * .1f + time * .9f;
			}
		});

		onReconnect();

		resetGame();

		onGameJoined(clientInit);

		running = true;

		onPause();
		app.musicBox.stop();
		app.soundController.playSound(SoundEffects.ambientSound);
	}

	@Override
	protected void layoutViews() {
		super.layoutViews();

		scoreText.setPosition(15 * uiScaleX, 37 * uiScaleX);

		coinIcon.setPosition(scoreText.x, scoreText.y + 9 * uiScaleX);

		coinText.setPosition(coinIcon.x + coinIcon.width + 5 * uiScaleX, coinIcon.y + 18 * uiScaleX);

		pauseButton.setPosition(width - scoreText.x - pauseButton.width, 10 * uiScaleX);
		if (cameraEnabled)
			cameraButton.setPosition(pauseButton.x - 15 * uiScaleX - cameraButton.width, pauseButton.y);

		if (showReadyText) {
			readyText.setPosition(centerX, centerY + 40 * uiScaleX);
		}

		// Only the first layout opens the game's start overlay.
		if (layoutPending) {
			setOverlay(screenFactory.createGame(app, gameState, this, screenContext, null));
			layoutPending = false;
		}
	}

	@Override
	public void updateOverlay() {
		super.updateOverlay();

		app.soundController.playSound(SoundEffects.clickSound);

		if (overlay == null) {
			setOverlay(new PauseMenu(app, gameState, this));
		} else if (overlay instanceof GameOverScreen || overlay instanceof PauseMenu || overlay instanceof TooTiredScreen) {
			app.switchToRoomLater(4, gameState, null);
		} else if (overlay.parent != null) {
			setOverlay(overlay.parent);
		} else {
			setOverlay(new PauseMenu(app, gameState, this));
		}
	}

	/**
	 * Zeroes the clock, counters and coin text and removes any overlay. In multiplayer it also
	 * reopens the round and resets the host racer and all racers.
	 */
	protected void resetGame() {
		timeOffset = 0;
		elapsedTime = 0;
		startRealtime = SystemClock.elapsedRealtime();

		clearOverlay();

		scoreCounter.setValue(0);
		coinCounter.setValue(0);
		coinText.setText("0");

		if (multiplayer) {
			roundOver = false;
			(host ? localPlayer : hostPlayer).reset();

			for (SpriteActor s : allPlayers)
				s.reset();

			if (!host) {
				// A client's first latency probe goes out once game time passes 1 second.
				nextSyncTime = 1;
			}
		}
	}

	@Override
	public void updateGame() {
		if (overlay == null) {
			app.soundController.playSound(SoundEffects.clickSound);

			setOverlay(new PauseMenu(app, gameState, this));
		}
	}

	/**
	 * Host side of the final results: its own score and coins are copied into localPlayer, each
	 * winner's nW counter is incremented, and all states go out as packet 391 under id 0 for the
	 * host and playerId for the others. Any exception skips the rest, including the lobby.
	 */
	protected void submitScore() {
		try {
			// send the final scores and the winners to the other players
			localPlayer.offset.setValue(scoreCounter.getValue());
			localPlayer.scale.setValue(coinCounter.getValue());

			ArrayList<SpriteActor> winners = getWinners();
			JSONArray winnerIds = new JSONArray();
			for (SpriteActor s : winners) {
				winnerIds.put(s.playerId);
				s.tint.increment();
			}

			JSONArray playerStates = new JSONArray();

			JSONObject playerData = new JSONObject();
			playerData.put("pI", 0);
			playerData.put("sc", localPlayer.offset.getValue());
			playerData.put("cC", localPlayer.scale.getValue());
			playerData.put("nW", localPlayer.tint.getValue());

			playerStates.put(playerData);

			for (SpriteActor s : allPlayers) {
				playerData = new JSONObject();

				playerData.put("pI", s.playerId);
				playerData.put("sc", s.offset.getValue());
				playerData.put("cC", s.scale.getValue());
				playerData.put("nW", s.tint.getValue());

				playerStates.put(playerData);
			}

			JSONObject json = new JSONObject();

			json.put("pS", playerStates);
			json.put("wI", winnerIds);

			broadcast(391, json.toString());

			Popup current = screenFactory.createGame(app, gameState, this, screenContext, null);
			setOverlay(new MultiplayerLobbyScreen(app, gameState, this, current, gameSettings, localPlayer, players, true, winners));
			running = false;

			app.musicBox.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the packet on every connection in allPlayers.
	 */
	protected void broadcast(int id, String message) {
		for (SpriteActor player : allPlayers) {
			player.connection.send(id, message);
		}
	}

	/**
	 * Skips the excluded racer by reference, not by id.
	 */
	protected void broadcastExcept(int id, String message, Racer exc) {
		for (Racer r : allPlayers) {
			if (r != exc)
				r.connection.send(id, message);
		}
	}

	@Override
	public boolean handleTap(float x, float y) {
		if (!super.handleTap(x, y)) {
			if (overlay != null)
				return false;

			if (cameraEnabled && cameraButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.cameraSound);

				pauseButton.setAlpha(0);
				cameraButton.setAlpha(0);

				onScreenshotStart();

				// The title label is built once and reused for later screenshots.
				if (screenshotLabel == null) {
					screenshotLabel = new TextLabel(screenFactory.getTitle(), 30, 0xFFFFFFFF, 6, 0xFF000000, app.font);
					screenshotLabel.setAlign(Paint.Align.RIGHT);
					screenshotLabel.setPosition(width - 15 * uiScaleX, 35 * uiScaleX);
				}

				updateNameLabel();

				nameLabel.setTextSize(26);
				nameLabel.setStrokeWidth(6);
				nameLabel.setPosition(screenshotLabel.x, screenshotLabel.y + 30 * uiScaleX);
				nameLabel.setAlign(Paint.Align.RIGHT);

				try {
					// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which lowers the chance
					// of running out of memory.
					Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bmp);

					drawScene(canvas, 0);

					screenshotLabel.draw(canvas);
					nameLabel.draw(canvas);

					drawExtras(canvas);

					setOverlay(new NewPhotoView(app, gameState, this, bmp));

				} catch (OutOfMemoryError e) {
					app.showToastLater("Oups, not enough memory! Try again");
				} catch (Exception e) {
				}

				pauseButton.setAlpha(255);
				cameraButton.setAlpha(255);

				onGameStart();

				return true;
			} else if (pauseButton.contains(x, y, false)) {
				app.soundController.playSound(SoundEffects.clickSound);

				setOverlay(new PauseMenu(app, gameState, this));
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Adds the handler to every connection in allPlayers.
	 */
	protected void registerHandler(int packetId, ResponseHandler r) {
		for (SpriteActor s : allPlayers) {
			s.connection.registerHandler(packetId, r);
		}
	}

	/**
	 * Switches to solo, resets and starts music. onPause then resumes play because running is
	 * already set, and the save's pouPoints counter is incremented.
	 */
	public void restartSolo() {
		multiplayer = false;
		resetGame();

		app.musicBox.play(screenFactory.getMusicRes());

		startRealtime = SystemClock.elapsedRealtime();
		running = true;

		onPause();
		screenContext.pouPoints.increment();
	}

	protected void updateCoinText(int t) {
		coinText.setText(t + "");
	}

	@Override
	public void setShowingDefaultTopBar(boolean showingTopBarAds) {
		super.setShowingDefaultTopBar(showingTopBarAds);
		if (showingTopBarAds)
			updateCoinLabel();
	}
}
