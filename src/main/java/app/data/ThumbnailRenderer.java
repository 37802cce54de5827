/*
 * Rebuilds a character preview bitmap from a JSON state string: a copy of the running game state
 * gets the stored size and obesity plus an awake, clean, well look, the character loads its
 * appearance from the same JSON, and the result is drawn into a square bitmap.
 */
package app.data;

import android.graphics.Bitmap;

import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;

import org.json.JSONObject;

import physics.Character;

public class ThumbnailRenderer
{
	public int pouZ;
	public int pouY;
	public int pouX;
	public int pouWidth;
	public boolean flipped;
	public boolean animated;
	public boolean showBackground;
	public int level;
	public String gameName;
	public String stateJson;

	public ThumbnailRenderer(boolean showBackground, int level, String gameName, String stateJson)
	{
		this.showBackground = showBackground;
		this.level = level;
		this.gameName = gameName;
		this.stateJson = stateJson;
	}

	public Bitmap render(float dimension)
	{
		// Missing or empty state gives no bitmap, as does any parse or render failure caught
		// below.
		if (stateJson == null || stateJson.equals(""))
		{
			return null;
		}

		try
		{
			JSONObject jsonObject = new JSONObject(stateJson);
			GameState gameState = App.getInstance().gameState.copy();
			double size = jsonObject.optDouble("sz");
			double obesity = jsonObject.optDouble("ob");
			// Out-of-range values fall back to the top of their range: obesity 150 becomes 100 and
			// size 0.3 becomes 1.0, while size 0.7 is kept.
			obesity = obesity < 0.0 || obesity > 100.0 ? 100.0 : obesity;
			gameState.size = (float)(size < 0.5 || size > 1.0 ? 1.0 : size);
			gameState.obesity = obesity;
			gameState.wellbeing = 80.0;
			gameState.sleeping = false;
			gameState.tired = false;
			gameState.lowHealth = false;
			gameState.dirty = false;
			gameState.hungry = false;
			gameState.light = true;
			Character character = new Character(App.getInstance(), gameState);
			character.release();
			character.loadFromJson(jsonObject);
			int size2 = (int)dimension;
			return AppUtils.renderFitted(character, size2, size2);
		}
		catch (Exception e)
		{
		}

		return null;
	}
}
