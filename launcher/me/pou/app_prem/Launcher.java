/*
 * Starts the local game server, runs the Session test under Robolectric, and exits with that
 * test's outcome. Session builds Phone before calling host.start. It then reads standard input
 * line by line until end of input. Each line maps to one Host or Phone call, and the line is
 * printed with the resulting view, dialog and phone news. A missing or non-numeric argument throws
 * out of run, which ends the session as a failed test.
 */
package me.pou.app_prem;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalGameServer;

/**
 * The start command: runs the game in its host, Robolectric, and reads commands from standard
 * input: tap X Y, hold X Y MS, drag X1 Y1 X2 Y2, swipe X1 Y1 X2 Y2 X3 Y3..., back, menu, tilt X Y Z (the accelerometer), wait SECONDS,
 * restart, shot NAME, say SECONDS (the phone's microphone hears a voice), and for Android
 * dialogs type TEXT and button N (1 positive, 2 negative, 3 neutral; a permission request first).
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		// -DserverPort=N runs the stand-in elsewhere, so that two hosts can run at once on one machine
		int port = LocalGameServer.start(Integer.getInteger("serverPort", LocalGameServer.DEFAULT_PORT));
		// Only a port other than the default is published as serverUrl, and this happens before
		// the test builds the app.
		if (port != LocalGameServer.DEFAULT_PORT)
			System.setProperty("serverUrl", "http://127.0.0.1:" + port);
		// runClasses blocks until the session reaches end of input or fails.
		Result result = JUnitCore.runClasses(Session.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		LocalGameServer.stop();
		// The exit code is 0 only when the session passed. System.exit also ends any threads the
		// game left running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			Host host = new Host();
			// Phone's constructor must run before start, because it installs the microphone
			// feature and the host's onTick.
			Phone phone = new Phone(host);
			host.start();
			System.out.println("started: " + host.describe() + phone.report());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null) {
				// The limit of 2 keeps the whole remainder in w[1], so "type hello world" sets the
				// text to "hello world". Other commands split the remainder again into a.
				String[] w = line.trim().split("\\s+", 2);
				String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
				switch (w[0]) {
				case "tap": host.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1])); break;
				case "drag": host.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
				case "back": host.back(); break;
				case "menu": host.menu(); break;
				case "hold": host.hold(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Long.parseLong(a[2])); break;
				case "swipe": {
					float[] points = new float[a.length];
					for (int i = 0; i < a.length; i++)
						points[i] = Float.parseFloat(a[i]);
					host.swipe(points);
					break;
				}
				case "tilt": host.tilt(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
				case "wait": host.waitSeconds(Double.parseDouble(a[0])); break;
				case "restart": host.restart(); break;
				case "type": host.type(w.length > 1 ? w[1] : ""); break;
				case "button":
					// A waiting permission request takes the answer first. Only when none waits,
					// or N is 3, is the Android dialog's button pressed.
					if (!phone.answer(Integer.parseInt(a[0])))
						host.button(Integer.parseInt(a[0]));
					break;
				case "say": phone.say(Double.parseDouble(a[0])); break;
				// shot prints its own line and skips the generic echo.
				case "shot": host.shot(a[0]); System.out.println("shot " + a[0] + ": " + host.describe() + phone.report()); continue;
				// A blank or all-space line gives w[0] "" and prints nothing.
				case "": continue;
				default: System.out.println("unknown command: " + line); continue;
				}
				System.out.println(line + " -> " + host.describe() + phone.report());
			}
		}
	}
}
