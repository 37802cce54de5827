/*
 * Lists the four needs as rows on a titled overlay screen. Each row is built once from the state
 * levels read at creation, with an icon, a percentage, a coloured bar and the name of its room. A
 * touch moves to that room: inside a RoomView through changeSection, and elsewhere through
 * App.switchToRoomLater.
 */
package screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;
import sound.SoundEffects;

/**
 * The needs behind the top bar's four bars: one row each for fullness, health, fun and energy,
 * with its level and the room that mends it. A row takes the pet to that room.
 */
public class RoomScreen extends Screen {

	public RoomScreen(App app, GameState state, AppView view, Popup parent) {
		super(app, state, view, parent, true, App.getStringByName("needs"));
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> rows = new ArrayList<Widget>();
		// The last argument is the room number that the row passes to RoomView.getRoomName and to
		// the switch.
		rows.add(new NeedRow(this, "fullness", state.fullness, 1));
		rows.add(new NeedRow(this, "health", state.health, 3));
		rows.add(new NeedRow(this, "fun", state.fun, 4));
		rows.add(new NeedRow(this, "energy", state.energy, 5));
		return rows;
	}

	private static class NeedRow extends Widget {
		private Sprite icon;
		private TextLabel valueLabel, roomLabel;
		private Paint backPaint, barPaint;
		private float fraction;
		/**
		 * Fixed at construction, so the shown level does not follow later changes.
		 */
		private int room;

		NeedRow(Screen screen, String need, double level, int room) {
			super(screen, 440, 100);
			this.room = room;
			icon = new Sprite(AppUtils.loadAssetBitmap("status/" + need + ".png"));
			icon.setPosition(15 * scale, height / 2 - icon.height / 2);
			// Levels are clamped to 0..100 and then made a fraction: 130 gives 1.0, and -5 gives
			// 0.
			fraction = (float) Math.max(0, Math.min(level, 100)) / 100f;
			// The percentage is truncated, so 0.999 shows as 99%.
			valueLabel = new TextLabel((int) (fraction * 100) + "%", 30, Color.WHITE, 6, Color.BLACK, app.font);
			valueLabel.setPosition(90 * scale, height / 2 - 5 * scale);
			roomLabel = new TextLabel(RoomView.getRoomName(room), 25, Color.WHITE, 5, Color.BLACK, app.font, 200 * scale);
			roomLabel.setAlign(Paint.Align.RIGHT);
			roomLabel.setPosition(width - 15 * scale, height / 2 + 10 * scale);
			backPaint = new Paint();
			backPaint.setColor(0x64000000);
			// Red below half, yellow at half, green when full, as on the top bar.
			barPaint = new Paint();
			// Red stays at 255 up to half, then falls; green rises to 255 at half. 0.25 gives
			// (255, 127, 0), 0.5 gives (255, 255, 0), 0.75 gives (127, 255, 0), and 1.0 gives pure
			// green.
			barPaint.setColor(Color.rgb(fraction < 0.5f ? 255 : (int) (255 * (1 - (fraction - 0.5f) * 2)),
					fraction > 0.5f ? 255 : (int) (510 * fraction), 0));
		}

		@Override
		public void draw(Canvas c) {
			icon.draw(c);
			valueLabel.draw(c);
			// A 120 by 15 unit track sits under the percentage, with the filled part drawn over it
			// in proportion to the fraction.
			float barLeft = 90 * scale, barTop = height / 2 + 10 * scale;
			float barRight = barLeft + 120 * scale, barBottom = barTop + 15 * scale;
			c.drawRect(barLeft, barTop, barRight, barBottom, backPaint);
			c.drawRect(barLeft, barTop, barLeft + (barRight - barLeft) * fraction, barBottom, barPaint);
			roomLabel.draw(c);
		}

		@Override
		public void update(double dt) {
		}

		@Override
		public void onTouch(float x, float y) {
			app.soundController.playSound(SoundEffects.clickSound);
			// Inside the rooms, the room changes in place and the overlay closes. Anywhere else,
			// the app switches to the room view.
			if (view instanceof RoomView) {
				((RoomView) view).changeSection(room);
				view.clearOverlay();
			} else {
				app.switchToRoomLater(room, state, null);
			}
		}
	}
}
