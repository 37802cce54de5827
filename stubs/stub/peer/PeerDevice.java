// Stand-in for the other device of local multiplayer: a second phone running the game, which is
// not rebuilt here. It speaks the protocol of network2/LocalConnection, app/net and
// app/multiplayer from the other side: UDP discovery (27110 asks, 17110 answers), the TCP game
// link on 37110 or any stream pair (e.g. Robolectric's Bluetooth socket streams), the
// "<code>|<json>#" framing, the md5 handshake (211-213), the lobby (311-324) and the common
// in-game codes (221/222, 341/342, 351/352, 391). Game moves (4xx) are sent and awaited by the
// caller. Plain Java on org.json; names must stay ASCII without '#' or '|'.
package stub.peer;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeerDevice
{
	public static final int DISCOVERY_PORT = 27110;
	public static final int REPLY_PORT = 17110;
	public static final int GAME_PORT = 37110;
	/** The check key of discovery and handshake, the same on both ends. */
	public static final String KEY = "p0v";

	public final String name;
	/** The GameType id sent as "gI", e.g. 24 for the pet walk. */
	public final int gameId;
	/** This device's look data, sent as "pD" (joining) or "mD" (hosting). */
	public final JSONObject playerData;
	/** "gV", BaseCharacter.getSlots() on the app's side. */
	public int gameVersion = 1;
	/** Hosting: the most players with the host (BaseCharacter.getType()). */
	public int maxPlayers = 2;
	/** Hosting: the game password ("" for none). Joining: the answer typed when asked. */
	public String password = "";
	public String gameName = "Peer game";
	public int wins;
	/** Hosting: answered to a 351 as 352. */
	public JSONObject gameData = new JSONObject();
	public boolean started;

	/** Every link of this device; when hosting, one per joined or joining player. */
	public final List<Link> links = new CopyOnWriteArrayList<Link>();

	private DatagramSocket responder;
	private ServerSocket server;
	private int nextId;

	public PeerDevice(String name, int gameId, JSONObject playerData)
	{
		this.name = name;
		this.gameId = gameId;
		this.playerData = playerData;
	}

	public static String md5(String in)
	{
		try
		{
			byte[] hash = MessageDigest.getInstance("MD5").digest(in.getBytes(StandardCharsets.UTF_8));
			String hex = new BigInteger(1, hash).toString(16);
			while (hex.length() < 32)
				hex = "0" + hex;
			return hex;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static class Message
	{
		public final int code;
		public final JSONObject json;

		Message(int code, JSONObject json)
		{
			this.code = code;
			this.json = json;
		}
	}

	/**
	 * One link to the app. A reader thread takes the input a byte at a time as the app does, and
	 * one writer thread sends (Robolectric's piped Bluetooth streams need a writer that stays
	 * alive). Every message lands in the inbox; the hosting side answers 212, 311, 221, 321 and
	 * 351 by itself first.
	 */
	public class Link
	{
		/** Hosting: the id this device gave. Joining: the id the app gave ("pI" of 211). */
		public int playerId;
		/** The app's player name from 212 or 213. */
		public String name;
		/** The app's look data from 311 or 312. */
		public JSONObject data;
		public boolean joined;
		public volatile boolean closed;

		private final InputStream in;
		private final OutputStream out;
		private final Closeable socket;
		private final boolean hosting;
		private final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<String>();
		private final List<Message> inbox = new ArrayList<Message>();
		private volatile boolean loggedIn;

		Link(InputStream in, OutputStream out, Closeable socket, boolean hosting)
		{
			this.in = in;
			this.out = out;
			this.socket = socket;
			this.hosting = hosting;

			Thread writer = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						while (!closed)
						{
							String s = outgoing.take();
							Link.this.out.write(s.getBytes(StandardCharsets.UTF_8));
							Link.this.out.flush();
						}
					}
					catch (Exception e)
					{
						close();
					}
				}
			}, "peer writer");
			writer.setDaemon(true);
			writer.start();

			Thread reader = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					read();
				}
			}, "peer reader");
			reader.setDaemon(true);
			reader.start();
		}

		public void send(int code, JSONObject json)
		{
			if (!closed)
				outgoing.add(code + "|" + json + "#");
		}

		/**
		 * The next message with this code (earlier ones of other codes stay for later), or null
		 * when none comes in time.
		 */
		public Message await(int code, long timeoutMs) throws InterruptedException
		{
			long end = System.currentTimeMillis() + timeoutMs;
			synchronized (inbox)
			{
				while (true)
				{
					for (Iterator<Message> it = inbox.iterator(); it.hasNext(); )
					{
						Message m = it.next();
						if (m.code == code)
						{
							it.remove();
							return m;
						}
					}
					long left = end - System.currentTimeMillis();
					if (left <= 0)
						return null;
					inbox.wait(left);
				}
			}
		}

		public void close()
		{
			closed = true;
			links.remove(this);
			try
			{
				socket.close();
			}
			catch (Exception e)
			{
			}
		}

		private void read()
		{
			StringBuilder msg = new StringBuilder();
			try
			{
				int b;
				while ((b = in.read()) != -1)
				{
					if (b != '#')
					{
						msg.append((char) b);
						continue;
					}
					String[] parts = msg.toString().split("\\|");
					msg.setLength(0);
					Message m = new Message(Integer.parseInt(parts[0]), new JSONObject(parts[1]));
					if (hosting)
						answer(this, m);
					synchronized (inbox)
					{
						inbox.add(m);
						inbox.notifyAll();
					}
				}
			}
			catch (Exception e)
			{
			}
			close();
		}
	}

	// ---- hosting ----

	/** Answers discovery on 27110 and takes game links on 37110, both on loopback. */
	public void host() throws Exception
	{
		responder = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
		server = new ServerSocket(GAME_PORT, 5, InetAddress.getLoopbackAddress());
		daemon(new Runnable()
		{
			@Override
			public void run()
			{
				byte[] buffer = new byte[1024];
				try
				{
					while (true)
					{
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						responder.receive(packet);
						JSONObject request = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
						int rN = request.optInt("rN");
						if (!request.optString("mC").equals(md5(KEY + rN + "s")) || request.optInt("gI") != gameId)
							continue;
						byte[] reply = new JSONObject().put("n", name).put("mC", md5(KEY + rN + "m")).toString().getBytes(StandardCharsets.UTF_8);
						responder.send(new DatagramPacket(reply, reply.length, packet.getAddress(), REPLY_PORT));
					}
				}
				catch (Exception e)
				{
				}
			}
		});
		daemon(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					while (true)
					{
						Socket socket = server.accept();
						acceptOver(socket.getInputStream(), socket.getOutputStream(), socket);
					}
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	/**
	 * The host's side of a new link: a fresh id and the 211 challenge, a moment after the link
	 * opens and again each second until the 212 comes, since the app may not listen yet.
	 */
	public Link acceptOver(InputStream in, OutputStream out, Closeable socket)
	{
		final Link link = new Link(in, out, socket, true);
		link.playerId = ++nextId;
		links.add(link);
		daemon(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JSONObject challenge = new JSONObject().put("pI", link.playerId).put("mC", md5(KEY + link.playerId + "m"));
					Thread.sleep(200);
					for (int i = 0; i < 10 && !link.loggedIn && !link.closed; i++)
					{
						link.send(211, challenge);
						Thread.sleep(1000);
					}
				}
				catch (Exception e)
				{
				}
			}
		});
		return link;
	}

	private void answer(Link link, Message m) throws Exception
	{
		JSONObject json = m.json;
		switch (m.code)
		{
			case 212:
				if (json.optString("mC").equals(md5(KEY + link.playerId + "s")))
				{
					link.name = json.optString("n");
					link.loggedIn = true;
					link.send(213, new JSONObject().put("n", name));
				}
				else
				{
					link.close();
				}
				break;
			case 311:
				joinRequest(link, json);
				break;
			case 221:
				link.send(222, new JSONObject());
				break;
			case 351:
				link.send(352, gameData);
				break;
			case 321:
				link.close();
				JSONObject gone = new JSONObject().put("pI", link.playerId);
				for (Link other : joined())
					other.send(322, gone);
				break;
		}
	}

	/** The lobby's rules of MultiplayerLobbyScreen: the first failing check only, else "ok". */
	private void joinRequest(Link link, JSONObject request) throws Exception
	{
		JSONObject reply = new JSONObject();
		JSONObject pD = request.optJSONObject("pD");
		if (request.optInt("gI") != gameId)
			reply.put("wG", true);
		else if (request.optInt("gV") != gameVersion)
			reply.put("dGV", true);
		else if (pD == null)
			reply.put("bPD", true);
		else if (started)
			reply.put("gS", true);
		else if (!password.equals("") && !request.optString("p").equals(md5(password)))
			reply.put("wP", true);
		else if (joined().size() + 1 >= maxPlayers)
			reply.put("gF", true);
		else
		{
			JSONArray others = new JSONArray();
			for (Link other : joined())
				others.put(new JSONObject().put("i", other.playerId).put("n", other.name).put("d", other.data).put("nW", 0));
			reply.put("ok", true).put("gT", gameName).put("mD", playerData).put("mNW", wins).put("oS", others);

			JSONObject newcomer = new JSONObject().put("i", link.playerId).put("n", link.name).put("d", pD);
			for (Link other : joined())
				other.send(313, newcomer);
			link.data = pD;
			link.joined = true;
		}
		link.send(312, reply);
	}

	/** The links that passed the lobby. */
	public List<Link> joined()
	{
		List<Link> list = new ArrayList<Link>();
		for (Link link : links)
			if (link.joined && !link.closed)
				list.add(link);
		return list;
	}

	public void sendAll(int code, JSONObject json)
	{
		for (Link link : joined())
			link.send(code, json);
	}

	/** 341 with the game's start data, then 342 two seconds later, as GameView.startHosting does. */
	public void startGame(final JSONObject init)
	{
		started = true;
		sendAll(341, init);
		daemon(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
				}
				sendAll(342, new JSONObject());
			}
		});
	}

	/** 323 to the player, 324 to the others. */
	public void kick(Link link) throws Exception
	{
		link.send(323, new JSONObject());
		JSONObject gone = new JSONObject().put("pI", link.playerId);
		for (Link other : joined())
			if (other != link)
				other.send(324, gone);
		link.joined = false;
	}

	// ---- joining ----

	/** Asks 127.0.0.1:27110 as SearchingScreen does and returns the names that answered rightly. */
	public List<String> discover(long timeoutMs) throws Exception
	{
		List<String> names = new ArrayList<String>();
		int rN = (int) (Math.random() * Integer.MAX_VALUE);
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), REPLY_PORT));
		try
		{
			socket.setSoTimeout((int) timeoutMs);
			byte[] ask = new JSONObject().put("gI", gameId).put("rN", rN).put("mC", md5(KEY + rN + "s")).toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(ask, ask.length, InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
			byte[] buffer = new byte[1024];
			long end = System.currentTimeMillis() + timeoutMs;
			while (System.currentTimeMillis() < end)
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try
				{
					socket.receive(packet);
				}
				catch (java.net.SocketTimeoutException e)
				{
					break;
				}
				JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
				if (reply.optString("mC").equals(md5(KEY + rN + "m")))
					names.add(reply.optString("n"));
			}
		}
		finally
		{
			socket.close();
		}
		return names;
	}

	/** Opens the game link to the app on host:37110 and shakes hands; null if that fails. */
	public Link connect(InetAddress host) throws Exception
	{
		Socket socket = new Socket(host, GAME_PORT);
		return joinOver(socket.getInputStream(), socket.getOutputStream(), socket);
	}

	/**
	 * The joiner's side of the handshake on a stream pair: checks the 211 key, answers 212 and
	 * takes the host's name from 213. Null (and the link closed) if the key is wrong or no answer
	 * comes.
	 */
	public Link joinOver(InputStream in, OutputStream out, Closeable socket) throws Exception
	{
		Link link = new Link(in, out, socket, false);
		links.add(link);
		Message challenge = link.await(211, 5000);
		if (challenge == null || !challenge.json.optString("mC").equals(md5(KEY + challenge.json.optInt("pI") + "m")))
		{
			link.close();
			return null;
		}
		link.playerId = challenge.json.optInt("pI");
		link.send(212, new JSONObject().put("n", name).put("mC", md5(KEY + link.playerId + "s")));
		Message hello = link.await(213, 5000);
		if (hello == null)
		{
			link.close();
			return null;
		}
		link.name = hello.json.optString("n");
		return link;
	}

	/**
	 * 311 as MultiplayerLobbyScreen.requestJoin sends it; on "wP" it is sent again with the md5 of
	 * password when one is set. Returns the last 312 (null if none came). The request is repeated
	 * while unanswered, since the app installs its 311 handler only after its 213 went out.
	 */
	public JSONObject join(Link link) throws Exception
	{
		JSONObject request = new JSONObject().put("gI", gameId).put("gV", gameVersion).put("pD", playerData);
		JSONObject reply = request(link, request);
		if (reply != null && reply.optBoolean("wP") && !password.equals(""))
			reply = request(link, request.put("p", md5(password)));
		if (reply != null && reply.optBoolean("ok"))
		{
			link.data = reply.optJSONObject("mD");
			link.joined = true;
		}
		return reply;
	}

	private JSONObject request(Link link, JSONObject request) throws Exception
	{
		for (int i = 0; i < 5; i++)
		{
			link.send(311, request);
			Message m = link.await(312, 1000);
			if (m != null)
				return m.json;
		}
		return null;
	}

	/** 221 with a latency; the host answers 222. */
	public void ping(Link link) throws Exception
	{
		link.send(221, new JSONObject().put("l", 0));
	}

	/** 321: this device leaves. */
	public void leave(Link link)
	{
		link.send(321, new JSONObject());
	}

	/** Closes every link and the hosting sockets. */
	public void stop()
	{
		for (Link link : links)
			link.close();
		if (responder != null)
			responder.close();
		try
		{
			if (server != null)
				server.close();
		}
		catch (Exception e)
		{
		}
	}

	private static void daemon(Runnable r)
	{
		Thread t = new Thread(r, "peer");
		t.setDaemon(true);
		t.start();
	}
}
