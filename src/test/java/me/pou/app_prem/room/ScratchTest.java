package me.pou.app_prem.room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void scratch() throws Exception {
		Host host = new Host();
		host.start();
		host.type("Bob");
		host.button(1);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		state.fullness = 80;
		state.fun = 50;
		RoomView room = (RoomView) host.view();
		host.step(100);
		System.out.println("SCRATCH pet " + room.character.x + "," + room.character.y + " r=" + room.character.hitRadius + " hungry=" + state.hungry + " light=" + state.light + " coins=" + state.coins.getCoins());
		System.out.println("SCRATCH hit " + room.character.hitTest(200,420) + room.character.hitTest(280,460)+ " time " + android.os.SystemClock.elapsedRealtime());
		room.dispatchOverlayPress(200,420,280,460,8,4);
		System.out.println("SCRATCH direct fun=" + state.fun + " coins=" + state.coins.getCoins());
		host.drag(200, 420, 280, 460);
		System.out.println("SCRATCH fun=" + state.fun + " coins=" + state.coins.getCoins());
	}
}
