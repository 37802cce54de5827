/*
 * Runs a multiplayer lobby in two roles: the host accepts, vets and tracks guests, and a client
 * mirrors the host's roster and waits for the game to start. On the host, each new wifi or
 * bluetooth connection goes through handleJoinRequest, then watchConnection, which routes leaves
 * and drops through one listener. On a client, show replaces every connection handler with roster,
 * kick, start and disconnect handlers, and the static requestJoin performs the handshake that
 * comes before this screen. The players list and slotViews are shared with network callbacks and
 * are edited only inside synchronized blocks, and blockInputUntil briefly blocks taps and back.
 */
package app.multiplayer;

import android.graphics.Canvas;
import android.os.SystemClock;

import java.util.ArrayList;

import app.character.BaseCharacter;
import app.character.ItemsCallback;
import app.character.SpriteActor;
import app.net.ResponseHandler;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;
import callbacks.BooleanCallback;
import callback.Callback;
import callbacks.ErrorCallback;
import callbacks.PasswordCallback;
import graphics.Sprite;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import network2.RequestHandler;
import app.multiplayer.DisconnectListener;
import racing.Racer;
import sound.SoundEffects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Message codes: 311 join request, 312 join reply, 313 player joined, 321 disconnect,
// 322 player disconnected, 323 removed from game, 324 player removed, 341 game started.
public class MultiplayerLobbyScreen extends Screen {

	/**
	 * Host-only controls, built only when the local player is host; draw, layout and onTap check
	 * host before touching them, because they stay null otherwise.
	 */
	private Sprite startButton, passwordButton, wifiButton, bluetoothButton;
	private BaseCharacter room;
	private SpriteActor localPlayer;
	/**
	 * players never holds the local player, who gets a slot of its own in createItems.
	 * readyPlayers is null from the short constructor and is read only when isClient is true.
	 */
	private ArrayList<SpriteActor> players, readyPlayers;
	/**
	 * One slot widget per non-local seat, built in createItems; addPlayer and removePlayer lock it
	 * and assume it already exists.
	 */
	private ArrayList<PlayerSlot> slotViews;
	private boolean isClient, gameStarted;
	/**
	 * Threshold against which update compares its delta argument; setting it to 0 makes the next
	 * update refresh the host icons.
	 */
	private double nextRefreshTime;
	/**
	 * Deadline in elapsedRealtime milliseconds; until then onTap swallows taps and onBack does
	 * nothing.
	 */
	private long blockInputUntil;
	
	public MultiplayerLobbyScreen(App app, GameState state, AppView view, Popup overlay, BaseCharacter room, SpriteActor localPlayer, ArrayList<SpriteActor> players){
	
		// Plain host or lobby path: not a client and no ready list.
		this(app, state, view, overlay, room, localPlayer, players, false, null);
	}
	public MultiplayerLobbyScreen(App app, GameState state, AppView view, Popup overlay, BaseCharacter room, SpriteActor localPlayer, ArrayList<SpriteActor> players, boolean isClient, ArrayList<SpriteActor> readyPlayers){
	
		super(app, state, view, overlay, false, room.name);
	
		this.room = room;
		this.localPlayer = localPlayer;
		this.players = players;
		this.isClient = isClient;
		this.readyPlayers = readyPlayers;
		
		// The host gets a taller bar (70 * scale) to leave room for the button row placed in
		// layout.
		if(localPlayer.host){
			barHeight = 70*scale;
			startButton = new Sprite(AppUtils.loadAssetBitmap("icons/multiplayer/start.png"));
			passwordButton = new Sprite(null);
			// passwordButton must exist before this call, because setPassword sets its icon as
			// well as normalising the stored label.
			setPassword(room.label);
			wifiButton = new Sprite(null);
			updateWifiIcon();
			bluetoothButton = new Sprite(null);
			updateBluetoothIcon();
		}
		
		if(isClient){
		
			// Client mode shows results on entry, so input is held off for one second.
			blockInputUntil = SystemClock.elapsedRealtime()+1000L;
		}
	}
	/**
	 * Removes any entry with the same playerId first so a rejoin never leaves duplicates, then
	 * fills the first empty slot or, if none is free, appends a new slot widget.
	 */
	private void addPlayer(SpriteActor player){
	
		removePlayer(player.playerId);
		synchronized(players){
		
			players.add(player);
		}
		synchronized(slotViews){
		
			PlayerSlot freeCell = null;
			for(PlayerSlot cell : slotViews){
			
				if(cell.player == null){
				
					freeCell = cell;
					break;
				}
			}
		
			if(freeCell != null){
			
		
				freeCell.setPlayer(player);
			}
			else{
			
				PlayerSlot cell = new PlayerSlot(this, player, false, false, false);
			
				addWidget(cell);
				slotViews.add(cell);
			}
		}
	}
	/**
	 * Host side: registers a 311 handler on a fresh connection. The checks run in a fixed order
	 * and only the first failure sets its flag, and a 312 reply is sent in every case.
	 */
	private void handleJoinRequest(final Racer racer){
	
		racer.connection.registerHandler(311, new ResponseHandler(){
		
			@Override
			public void handle(Racer playerFrom, JSONObject request){
			
				try{
				
					JSONObject data = new JSONObject();
					boolean ok = false;
					
					if(request.optInt("gI") != room.nameGenerator.getProgress()){
					
						data.put("wG", true);
					}
					else if(request.optInt("gV") != room.getSlots()){
					
						data.put("dGV", true);
					}
					else if(!playerFrom.validate(request.optJSONObject("pD"))){
					
						data.put("bPD", true);
					}
					else if(gameStarted){
					
						data.put("gS", true);
					}
					else if(!room.label.equals("") && !request.optString("p").equals(AppUtils.md5(room.label))){
					
						data.put("wP", true);
					}
					else if(players.size()+1 >= room.getType()){
					
						data.put("gF", true);
					}
					else{
					
						data.put("ok", true);
						data.put("gT", room.name);
						data.put("mD", localPlayer.toJson());
						data.put("mNW", localPlayer.tint.getValue());
						
						JSONArray otherPlayers = new JSONArray();
						synchronized(players){
						
							for(SpriteActor player : players){
							
								// The requester is left out of the list it receives even if it is
								// already listed.
								if(player.playerId != playerFrom.playerId){
								
									JSONObject playerData = new JSONObject();
									playerData.put("i", player.playerId);
									playerData.put("n", player.name);
									playerData.put("d", player.toJson());
									playerData.put("nW", player.tint.getValue());
									otherPlayers.put(playerData);
								}
							}
						}
						data.put("oS", otherPlayers);
						
						ok = true;
					}
					
					// The reply goes out before any state changes, so a failed send skips adding
					// the player.
					playerFrom.connection.send(312, data.toString());
					
					if(ok){
					
						// watchConnection clears this 311 handler, so a second join request on the
						// same connection is ignored.
						watchConnection(playerFrom);
						playerFrom.applyState(request.optJSONObject("pD"));
						
						try{
						
							JSONObject data2 = new JSONObject();
							data2.put("i", playerFrom.playerId);
							data2.put("n", playerFrom.name);
							data2.put("d", playerFrom.toJson());
							
							String request2 = data2.toString();
							
							// Existing guests learn of the newcomer with 313 before addPlayer puts
							// it into players, and the id check keeps the newcomer out of the
							// broadcast either way.
							synchronized(players){
							
								for(Racer player : players){
								
									if(player != playerFrom){
									
										player.connection.send(313, request2);
									}
								}
							}
						}
						catch(Exception e){}
						
						// Each accepted join holds off host taps and back for 1.5 seconds.
						blockInputUntil = SystemClock.elapsedRealtime()+1500L;
						addPlayer((SpriteActor)playerFrom);
					}
				}
				catch(Exception e){}
			}											
		});
	}
	/**
	 * The host sends 321 to every guest and keeps its own connections open; a client tells the
	 * host and closes its one connection.
	 */
	private void disconnectAll(){
	
		if(localPlayer.host){
		
			synchronized(players){
			
				for(Racer player : players){

					player.connection.send(321, "{}");
				}
			}
		}
		else{
	
			// The listener is cleared first so closing on purpose doesn't fire the connection-lost
			// handler set in show.
			localPlayer.connection.listener = null;
			localPlayer.connection.send(321, "{}");
			localPlayer.connection.requestClose();
		}
	}
	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException. Only the first matching slot is emptied, and
	 * the slot widget stays on screen.
	 */
	private void removePlayer(int id){
	
		synchronized(players){
		
			ArrayList<Racer> playersToRemove = new ArrayList<Racer>();
			for(Racer player : players){
			
				if(player.playerId == id){
				
					playersToRemove.add(player);
				}
			}
			for(Racer player : playersToRemove){
			
				players.remove(player);
			}
		}
		
		synchronized(slotViews){
		
			for(PlayerSlot cell : slotViews){
			
				if(cell.player != null && cell.player.playerId == id){
				
					cell.setPlayer(null);
					break;
				}
			}
		}
	}
	/**
	 * Client-side handshake before entering the lobby. If building the request fails it returns
	 * without calling either callback.
	 */
	public static void requestJoin(final Racer player, final BaseCharacter room, final ItemsCallback onItems, final ErrorCallback errorCallback){
	
		final JSONObject request;
		
		try{
		
			request = new JSONObject();
			request.put("gI", room.nameGenerator.getProgress());
			request.put("gV", room.getSlots());
			request.put("pD", room.getPayload());
		}
		catch(Exception e){
		
			return;
		}
		
		// The 312 handler is registered before 311 is sent so the reply can't arrive unhandled.
		player.connection.registerHandler(312, new ResponseHandler(){
		
			@Override
			public void handle(final Racer playerFrom, JSONObject response){
			
				// Flags are read in the same order the host sets them, and both version-related
				// flags map to one message.
				if(response.optBoolean("wG")){
				
					errorCallback.onError(App.getStringRes(R.string.cannot_connect_game));
				}	
				else if(response.optBoolean("dGV") || response.optBoolean("bPD")){
				
					errorCallback.onError(App.getStringRes(R.string.diff_game_versions));
				}
				else if(response.optBoolean("gS")){
				
					errorCallback.onError(App.getStringRes(R.string.game_already_started));
				}
				else if(response.optBoolean("wP")){
				
					App.getInstance().setLoading(false);
					// The password path turns off the loading indicator and prompts. On submit it
					// adds the hash to the same request object and re-sends 311; the 312 handler
					// stays registered and handles the next reply.
					App.getInstance().showPromptDialog(App.getStringRes(R.string.enter_game_password), null, false, "", true, new PasswordCallback(){
					
						@Override
						public boolean onSubmit(String value){
						
							try{
							
								request.put("p", AppUtils.md5(value));
								playerFrom.connection.send(311, request.toString());
							}
							catch(JSONException e){}
							
							return true;
						}
					});
				}
				else if(response.optBoolean("gF")){
				
					errorCallback.onError(App.getStringRes(R.string.game_full));
				}
				else if(response.optBoolean("ok")){
				
					// The host's own data is applied to the connection's racer only if it
					// validates; otherwise the client disconnects with 321 and reports a version
					// mismatch.
					JSONObject data = response.optJSONObject("mD");
				
					if(playerFrom.validate(data)){
					
						playerFrom.applyState(data);
						((SpriteActor)playerFrom).tint.setValue(response.optInt("mNW"));
						
						ArrayList<SpriteActor> otherPlayers = new ArrayList<SpriteActor>();
						JSONArray data2 = response.optJSONArray("oS");
						
						if(data2 != null){
						
							JSONObject data3;
						
							for(int i=0, len=data2.length(); i<len; i++){
							
								data3 = data2.optJSONObject(i);
								// Each entry in the list becomes a local actor with its tint
								// copied; the list excludes the host and the requester.
								SpriteActor player = (SpriteActor)room.createPacket(data3.optInt("i"), data3.optString("n"), data3.optJSONObject("d"), false);
								player.tint.setValue(data3.optInt("nW"));
								otherPlayers.add(player);
							}
						}
						onItems.onItemsLoaded(response.optString("gT"), otherPlayers);
					}
					else{
					
						playerFrom.connection.send(321, "{}");
						
						errorCallback.onError(App.getStringRes(R.string.diff_game_versions));
					}
				}
				else{
							
					// A reply with no recognised flag is treated as a version mismatch.
					errorCallback.onError(App.getStringRes(R.string.diff_game_versions));
				}
			}
		});
		player.connection.send(311, request.toString());
	}
	/**
	 * Clears earlier handlers, then sends both a dropped connection and an explicit 321 through
	 * one listener: notify the others with 322, remove the player, shut the connection down.
	 */
	private void watchConnection(final Racer player){
	
		player.connection.clearHandlers();
		player.connection.listener = new DisconnectListener(){
		
			@Override
			public void onDisconnect(Racer playerFrom){
			
				try{
								
					synchronized(players){
					
						// The 322 payload is built once and sent unchanged to every remaining
						// guest.
						String request = new JSONObject().put("pI", playerFrom.playerId).toString();
					
						for(Racer player : players){
					
							if(playerFrom != player){	
									
								player.connection.send(322, request);
							}
						}
					}
				}
				catch(Exception e){}
							
				removePlayer(playerFrom.playerId);
				playerFrom.connection.shutdown();
			}
		};
		player.connection.registerHandler(321, new ResponseHandler(){
		
			@Override
			public void handle(Racer playerFrom, JSONObject response){
			
				DisconnectListener listener = playerFrom.connection.listener;
			
				if(listener != null){
				
					listener.onDisconnect(playerFrom);
				}
			}
		});
	}
	/**
	 * A null or empty text gives the "off" icon; null is stored as "", so later label checks never
	 * see null.
	 */
	private void setPassword(String text){
	
		boolean withPassword = text != null && !text.equals("");
		
		passwordButton.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/password_o"+(withPassword ? "n" : "ff")+".png"));
		
		if(text == null){
		
			text = "";
		}
		
		room.label = text;
	}
	/**
	 * Enabled and not discoverable gives "hidden", enabled and discoverable gives "on", and
	 * anything else, including no bluetooth support, gives "off".
	 */
	private void updateBluetoothIcon(){
	
		boolean enabled = app.isBluetoothSupported() && app.bluetooth.isEnabled();
		boolean hidden = app.isBluetoothSupported() && !app.bluetooth.isDiscoverable();
		String icon = "";
		
		if(enabled){
		
			if(hidden){
			
				icon = "hidden";
			}
			else{
			
				icon = "on";
			}
		}
		else{
		
			icon = "off";
		}
		
		bluetoothButton.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/bluetooth_"+icon+".png"));
	}
	private void updateWifiIcon(){
	
		// Wifi counts as on only when the room is active and there is either a network name or an
		// enabled hotspot.
		boolean enabled = room.isActive() && (app.wifi.getNetworkName() != null || app.wifi.isHotspotEnabled());
		
		wifiButton.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/wifi_o"+(enabled ? "n" : "ff")+".png"));
	}
	public boolean isHost(){
	
		return localPlayer.host;
	}
	/**
	 * The target gets 323 and the others get 324 with its id. Each send has its own try, so a
	 * failure on the first still lets the broadcast, removal and close run.
	 */
	public void kickPlayer(Racer playerTo){
	
		try{
		
			playerTo.connection.send(323, "{}");
		}
		catch(Exception e){}
		
		try{
								
			synchronized(players){
					
				String request = new JSONObject().put("pI", playerTo.playerId).toString();
					
				for(Racer player : players){
					
					if(playerTo != player){	
									
						player.connection.send(324, request);
					}
				}
			}
		}
		catch(Exception e){}
		
		removePlayer(playerTo.playerId);
		playerTo.connection.requestClose();
	}
	@Override	
	public void draw(Canvas graphics){
	
		super.draw(graphics);
		
		if(localPlayer.host){
		
			startButton.draw(graphics);
			passwordButton.draw(graphics);
			wifiButton.draw(graphics);
			bluetoothButton.draw(graphics);
		}
	}
	@Override
	public void dismiss(){
	
		// Dismissing stops the host's listeners (wifi responder, wifi server, bluetooth server
		// socket) but doesn't notify guests; onStop does that.
		super.dismiss();
		
		if(localPlayer.host){
		
			app.wifi.closeReceiver();
			app.wifi.closeServer();
			
			if(app.isBluetoothSupported()){
			
				app.bluetooth.closeServerSocket();
			}
		}
	}
	@Override
	public void onStop(){
	
		super.onStop();
		
		disconnectAll();
	}
	@Override
	public void show(){
	
		if(closing){
		
			return;
		}
		
		// Client mode: membership in readyPlayers picks the success or game-over sound and whether
		// winCount grows. Coins come from the scale value of the host actor, or of the local
		// player if that one is host; for example a value of 25 adds 25 to both coinScore and
		// boostF.
		if(isClient){
		
			boolean ok = localPlayer.host;
			
			if(!ok){
			
				for(SpriteActor player : players){
				
					if(player.host){
					
						app.soundController.playSound(readyPlayers.contains(player) ? SoundEffects.successSound : SoundEffects.gameOverSound);
						 							
						int credits = player.scale.getValue();
						room.parent.coinScore.add(credits);
						state.coins.boostF.add(credits);
						view.updateCoinLabel();	
						
						if(readyPlayers.contains(player)){
						
							room.parent.winCount.increment();
						}
											
						break;
					}
				}
			}
			else{
			
				app.soundController.playSound(readyPlayers.contains(localPlayer) ? SoundEffects.successSound : SoundEffects.gameOverSound);
			
				int credits = localPlayer.scale.getValue();
				room.parent.coinScore.add(credits);
				state.coins.boostF.add(credits);
				view.updateCoinLabel();
								
				if(readyPlayers.contains(localPlayer)){
				
					room.parent.winCount.increment();
				}
			}
			
			// State is saved once, after whichever branch ran.
			app.saveStateThrottled();
		}
				
		if(localPlayer.host){
		
			// Guests kept from a previous round are watched again, since their connections may
			// still carry older handlers.
			if(players != null){
			
				for(Racer player : players){
				
					watchConnection(player);
				}
			}
			if(room.isActive()){
			
				// The discovery responder answers with the host name only when the request's gI
				// matches the room; otherwise it returns null.
				app.wifi.startResponder(new RequestHandler(){
					
					@Override
					public JSONObject handle(JSONObject request){
					
						if(request.optInt("gI") == room.nameGenerator.getProgress()){
						
							try{
							
								JSONObject response = new JSONObject();
								response.put("n", localPlayer.name);
								return response;
							}
							catch(Exception e){}
						}
						return null;
					}
				});
				// The server hands each new connection to this callback, which sets up the join
				// handshake on it.
				app.wifi.startServer(room, new DisconnectListener(){
				
					@Override
					public void onDisconnect(Racer playerFrom){
					
						handleJoinRequest(playerFrom);
					}
				});
			}
			// Bluetooth hosting starts only when the room is not active, the same condition under
			// which wifi stays off.
			if(app.isBluetoothSupported() && !room.isActive()){
			
				app.bluetooth.enable(new Callback(){
				
					@Override
					public void run(){
					
						app.bluetooth.requestBluetoothPermissions();
						app.bluetooth.startServer(room, new DisconnectListener(){
						
							@Override
							public void onDisconnect(Racer playerFrom){
							
								handleJoinRequest(playerFrom);
							}
						});
						// Forces the icons to refresh on the next update.
						nextRefreshTime = 0;
					}
				});
			}
		}
		else{
		
			// Clears everything registered before, including requestJoin's 312 handler, before
			// installing the lobby handlers.
			localPlayer.connection.clearHandlers();
			localPlayer.connection.registerHandler(313, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
				
					SpriteActor player = (SpriteActor)room.createPacket(response.optInt("i"), response.optString("n"), response.optJSONObject("d"), false);
					
					addPlayer(player);
				}
			});
			localPlayer.connection.registerHandler(322, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
				
					removePlayer(response.optInt("pI"));
				}
			});
			localPlayer.connection.registerHandler(324, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
				
					removePlayer(response.optInt("pI"));
				}
			});
			// 341 hands the roster and the host's payload to the game view to start play.
			localPlayer.connection.registerHandler(341, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
				
					((GameView)view).joinGame(room, localPlayer, players, response);
				}
			});
			// Unexpected loss of the host connection shows a message and replaces the lobby with a
			// new game screen from the room's nameGenerator.
			localPlayer.connection.listener = new DisconnectListener(){
			
				@Override
				public void onDisconnect(Racer playerFrom){
			
					app.showMessage("", app.getString(R.string.connection_lost));
					view.setOverlay(room.nameGenerator.createGame(app, state, view, room.parent, null));
				}
			};
			// An explicit 321 from the host shows a message with "#" replaced by the local
			// player's name, then shuts the connection and leaves the lobby.
			localPlayer.connection.registerHandler(321, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
					
					app.showMessage("", app.getString(R.string.player_left_game).replace("#", localPlayer.name));
					
					localPlayer.connection.shutdown();
					view.setOverlay(room.nameGenerator.createGame(app, state, view, room.parent, null));
				}
			});
			localPlayer.connection.registerHandler(323, new ResponseHandler(){
			
				@Override
				public void handle(Racer playerFrom, JSONObject response){
					
					app.showMessage("", app.getString(R.string.removed_from_game));
					
					localPlayer.connection.shutdown();
					view.setOverlay(room.nameGenerator.createGame(app, state, view, room.parent, null));
				}
			});
		}
		
		// Handlers are in place before the base show runs.
		super.show();
	}
	@Override
	public boolean onTap(float x, float y){
	
		// Returning true consumes the tap without reaching the buttons or the base class.
		if(SystemClock.elapsedRealtime() < blockInputUntil){
		
			return true;
		}

		if(localPlayer.host){

			// At most one button acts per tap, and the tap still goes on to super.onTap
			// afterwards.
			if(passwordButton.contains(x, y, false)){
			
				app.soundController.playSound(SoundEffects.clickSound);
			
				// The prompt is prefilled with the current plain-text label; the hash is computed
				// only when a join request is checked.
				app.showPromptDialog(app.getString(R.string.create_game_password), null, false, room.label, true, new PasswordCallback(){
				
					@Override
					public boolean onSubmit(String value){
					
						setPassword(value);
						nextRefreshTime = 0;
						return true;
					}
				});
			}
			else if(wifiButton.contains(x, y, false)){
			
				app.soundController.playSound(SoundEffects.clickSound);
			
				String message = null;
				
				// The message follows the same conditions as the wifi icon: a network name first,
				// then hotspot, then disconnected.
				if(room.isActive()){
				
					String name = app.wifi.getNetworkName();
					
					if(name != null){
					
						message = app.getString(R.string.wifi_connected).replace("#", name)+" "+
								   app.getString(R.string.wifi_connected_waiting);
					}
					else if(app.wifi.isHotspotEnabled()){
					
						message = app.getString(R.string.wifi_hotspot)+" "+
								   app.getString(R.string.wifi_hotspot_waiting);
					}
					else{
					
						message = app.getString(R.string.wifi_disconnected)+" "+
								   app.getString(R.string.wifi_disconnected_waiting);
					}
				}
				else{
				
					message = app.getString(R.string.wifi_cannot_play);
				}
				
				app.showMessage(null, message);
			}
			else if(bluetoothButton.contains(x, y, false)){
			
				app.soundController.playSound(SoundEffects.clickSound);
			
				if(app.isBluetoothSupported()){
				
					String name = null;
					boolean enabled = app.bluetooth.isEnabled();
					
					if(enabled){
					
						name = app.bluetooth.getAdapterName();
					
						// If the adapter is on but not discoverable, confirming only asks for
						// permissions; if it is discoverable, confirming closes the server socket
						// and clears bluetoothPreferred.
						if(!app.bluetooth.isDiscoverable()){
						
							app.showConfirmDialogLater(null, app.getString(R.string.bluetooth_connected_hidden).replace("#", name), new BooleanCallback(){
							
								@Override
								public void onResult(boolean value){
								
									if(value){
									
										app.bluetooth.requestBluetoothPermissions();
									}
								}
							});
						}
						else{
						
							app.showConfirmDialogLater(null, app.getString(R.string.bluetooth_connected_waiting).replace("#", name), new BooleanCallback(){
							
								@Override
								public void onResult(boolean value){
								
									if(value){
									
										app.bluetooth.closeServerSocket();
										app.bluetoothPreferred = false;
										nextRefreshTime = 0;
									}
								}
							});
						}
					}
					else{
					
						// If the adapter is off, confirming enables it, starts the server, forces
						// an icon refresh and sets bluetoothPreferred.
						app.showConfirmDialogLater(null, app.getString(R.string.bluetooth_disconnected_waiting), new BooleanCallback(){
							
							@Override
							public void onResult(boolean value){
								
								if(value){
									
									app.bluetooth.enable(new Callback(){
									
										@Override
										public void run(){
										
											app.bluetooth.requestBluetoothPermissions();
											app.bluetooth.startServer(room, new DisconnectListener(){
								
												@Override
												public void onDisconnect(Racer playerFrom){
											
													handleJoinRequest(playerFrom);
												}
											});
											nextRefreshTime = 0;
											app.bluetoothPreferred = true;
										}
									});
								}
							}
						});
					}
				}
				else{
				
					app.showMessage(null, app.getString(R.string.no_bluetooth_support));
				}
			}
			else if(startButton.contains(x, y, false)){
			
				app.soundController.playSound(SoundEffects.clickSound);
			
				// The +1 counts the host; with getRows() 2, one guest gives 2 >= 2 and the game
				// can start.
				boolean ok = players.size() + 1 >= room.getRows();
				
				if(!ok){
				
					app.showMessage(null, app.getString(R.string.not_enough_players).replace("#", room.getRows()+""));
				}
				else{
				
					// gameStarted is set before startHosting, so join requests that come in later
					// are refused with the game-started flag.
					gameStarted = true;
					((GameView)view).startHosting(room, localPlayer, players);
				}
			}
		}
		
		return super.onTap(x, y);
	}
	@Override
	public void layout(){
	
		super.layout();
	
		if(localPlayer.host){

			// The start button sits at the bottom right, and the other three run left to right
			// from the left margin on the same row.
			startButton.setPosition(right-margin-startButton.width, bottom-10*scale-startButton.height);
			passwordButton.setPosition(left+margin, startButton.y);
			wifiButton.setPosition(passwordButton.x+passwordButton.width+margin, startButton.y);
			bluetoothButton.setPosition(wifiButton.x+wifiButton.width+margin, startButton.y);
		}
	}
	@Override
	public void update(double delta){
	
		super.update(delta);
	
		// When delta passes nextRefreshTime, both icons are refreshed and the next refresh waits
		// for a delta above that value plus 0.5.
		if(localPlayer.host && delta > nextRefreshTime){
		
			nextRefreshTime = delta+0.5;
			updateWifiIcon();
			updateBluetoothIcon();
		}
	}
	@Override
	protected ArrayList<Widget> createItems(){
	
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		PlayerSlot view;
		
		// The local slot shows as connected in client mode or when the tint value is positive.
		boolean localPlayerConnected = isClient || localPlayer.tint.getValue() > 0;
		boolean localPlayerReady = isClient && readyPlayers.contains(localPlayer);
		view = new PlayerSlot(this, localPlayer, localPlayerConnected, isClient, localPlayerReady);
		widgets.add(view);
		
		int len1 = players.size();
		// There are at least getType() - 1 guest slots; with getType() 4 and one guest, three
		// slots are built and two are empty.
		int len2 = Math.max(len1, room.getType()-1);
		this.slotViews = new ArrayList<PlayerSlot>(len2);
		
		for(int i=0; i<len2; i++){
		
			// Slots beyond the current guests get a null player and no flags, ready for addPlayer
			// to fill.
			SpriteActor player = i < len1 ? players.get(i) : null;	
		
			boolean connected = player != null && (isClient || player.tint.getValue() > 0);
			boolean enableCoins = player != null && isClient;
			boolean ready = player != null && isClient && readyPlayers.contains(player);
		
			view = new PlayerSlot(this, player, connected, enableCoins, ready);
			slotViews.add(view);
			widgets.add(view);
		}
		
		return widgets;
	}
	@Override
	public void onBack(){
	
		// During the input block back does nothing. Otherwise it only disconnects; super.onBack is
		// not called here.
		if(SystemClock.elapsedRealtime() < blockInputUntil){
		
			return;
		}
		
		disconnectAll();
	}
}
