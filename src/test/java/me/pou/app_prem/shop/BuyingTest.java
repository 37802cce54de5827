package me.pou.app_prem.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.NotEnoughCoinsScreen;
import app.wallpaper.WallpaperSetting;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

	@Test
	public void tooFewCoins() throws Exception {
		Host host = new Host();
		host.start();
		host.button(2);
		host.tap(420, 720);
		host.tap(240, 215);
		host.tap(100, 200);
		host.tap(100, 200);
		host.shot("detail");
		host.tap(390, 590);
		host.shot("notenough");
		System.out.println(host.describe());
	}
}
