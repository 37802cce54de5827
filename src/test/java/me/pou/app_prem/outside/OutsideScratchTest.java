package me.pou.app_prem.outside;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.GameState;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class OutsideScratchTest {
	Host host;
	int n;

	void s(String what) throws Exception {
		host.shot("x" + (++n));
		System.out.println("x" + n + " " + what + ": " + host.describe() + " coins=" + host.app.gameState.coins.getCoins());
	}

	@Test
	public void car() throws Exception {
		host = new Host();
		host.start();
		host.button(2);
		host.app.birthYear = 2000;
		GameState state = host.app.gameState;
		host.tap(150, 125);
		host.tap(60, 690);
		host.tap(330, 125);
		host.tap(330, 125);
		state.coins.boostA.add(20000);
		state.setLevel(50);
		host.tap(420, 720); // Shop
		host.tap(86, 215); // Garage
		host.tap(240, 215); // Skateboard
		host.tap(86, 215); // decks
		s("decks");
		host.tap(240, 215); // design 2
		s("design 2");
		host.tap(120, 200); // black
		host.waitSeconds(1);
		s("design 2 black");
		host.tap(120, 200); // 
		host.waitSeconds(1);
		s("design 2 black x");
		host.tap(390, 590);
		s("bought " + state.vitamins.selectedDeck);
		host.waitSeconds(1);
		s("skate area " + host.app.lastGameScreen);
		host.tap(240, 720); // skate
		s("skate picker");
		host.back();
		host.tap(420, 720); // Shop
		host.tap(240, 522); // Phones
		s("phones");
		host.tap(240, 310); // brown
		s("phone brown");
		host.tap(390, 590); // 
		s("phone bought");
		host.tap(420, 720); // Shop
		host.tap(86, 522); // Scenes
		s("scenes");
		host.tap(240, 210); // Forest 2
		s("forest 2");
		host.tap(360, 584); // unlock
		s("forest 2 unlocked");
		host.tap(240, 210); // Forest 2
		s("forest 2 b");
		host.tap(390, 590); // 
		s("forest 2 bought");
		host.tap(60, 690); // phone menu
		s("phone menu");
	}
}
