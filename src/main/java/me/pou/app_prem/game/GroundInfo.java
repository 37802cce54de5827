package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A ground tile in world coordinates: x/y is its top-left; it is width wide and reaches down to
 * the bottom of the canvas, filled with the ground texture (repeated when tiled, else its edge
 * pixels stretched).
 */
public class GroundInfo {
	public float x, y, width;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GroundInfo(Bitmap texture, boolean tiled) {
		// Without the texture the tile falls back to a flat ground colour.
		if (texture != null)
			paint.setShader(new BitmapShader(texture, tiled ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP, tiled ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP));
		else
			paint.setColor(0xffffd400);
	}

	public void setX(float x) {
		this.x = x;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// Translating first anchors the texture to the tile, so it scrolls with it.
		canvas.translate(x, y);
		canvas.drawRect(0, 0, width, canvas.getHeight() - y, paint);
		canvas.restore();
	}
}
