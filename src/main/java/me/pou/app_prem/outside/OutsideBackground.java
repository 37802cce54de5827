/*
 * Draws a scene at a movable offset. First comes a wallpaper-filled rectangle with an outline,
 * then a roof path shifted up to the rectangle's top, then a door sprite and two window sprites
 * mirrored across x=0. The constructor fills each piece from the game state's current selections.
 * Each setter replaces one piece, and draw uses whatever the setters last set.
 */
package me.pou.app_prem.outside;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import doors.DoorCell;
import app.roofs.Roof;
import app.state.GameState;
import app.util2.ResistorColors;
import app.wallpaper.WallpaperItem;
import app.window.WindowItem;
import me.pou.app_prem.App;
import graphics.Sprite;

public class OutsideBackground {

	public float offsetX;
	public float offsetY;

	private App app;

	private GameState game;

	private Path path;
	private float top;
	private float bottom;
	private float then;

	private float unit;

	private Paint fillPaint;
	private Paint strokePaint;
	private Paint backPaint;
	private Paint backStrokePaint;

	private Sprite headSprite;
	private Sprite shadowSprite;
	private Sprite reflectSprite;

	public OutsideBackground(App pc, GameState ga) {
		this.app=pc;
		this.game=ga;

		unit=App.scaleX;

		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		fillPaint=new Paint(1);

		strokePaint=new Paint(1);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The outline width scales with the screen unit, for example 4.5 px at a unit of 1.5.
		strokePaint.setStrokeWidth(3f*unit);
		strokePaint.setColor(-15658735);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);

		// This call comes after fillPaint is created because setBackground writes into that paint.
		setBackground(ga.roofs.selected);


		backPaint=new Paint(1);

		backStrokePaint=new Paint(1);
		backStrokePaint.setStyle(Paint.Style.STROKE);
		backStrokePaint.setStrokeWidth(3f*unit);
		backStrokePaint.setColor(-15658735);
		backStrokePaint.setStrokeCap(Paint.Cap.ROUND);

		// The back rectangle spans "then" units on each side of x=0 (160 scaled units) and runs
		// from top, 200 units above the origin, down to bottom.
		top=-200*unit;

		then=160f*unit;

		setBackPaint(ga.wallpapers.outside);


		headSprite=new Sprite(null);
		setHead(ga.doors.selected);


		shadowSprite=new Sprite(null);
		reflectSprite=new Sprite(null);
		setShadow(ga.windows.currentWindow);
	}

	public void setHead(DoorCell pd) {
		headSprite.setBitmap(pd.getDoorItem().getBitmap());
		headSprite.setPosition(-headSprite.halfWidth, -headSprite.halfHeight);
	}

	public void setShadow(WindowItem windowItem) {
		Bitmap bmp=windowItem.getHouseWindow().getBitmap();

		shadowSprite.setBitmap(bmp);
		reflectSprite.setBitmap(bmp);

		shadowSprite.setCenter(-100f*unit, -135f*unit);

		// The reflect copy sits at the mirrored x. With the shadow at -100 units, the copy is
		// centred at +100 units at the same height.
		reflectSprite.setCenter(-shadowSprite.getCenterX(), shadowSprite.getCenterY());
	}

	public void setBackground(Roof roof) {
		path=roof.getPath();

		// Dark roofs are filled with the tiled roof bitmap. Opaque white (-1) keeps the paint's
		// alpha from fading the shader.
		if (roof.isDarkRoof()) {
			fillPaint.setColor(-1);
			Bitmap bmp=roof.getBitmap(app);

			if (bmp!=null) {
				fillPaint.setShader(new BitmapShader(bmp,
					Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT
				));
			}
		} else {
			// Other roofs get a flat color. For an RGB value below 2^24, subtracting 16777216
			// gives the same int as setting the alpha byte to 0xFF. The shader is dropped so that
			// the flat color shows.
			fillPaint.setColor(ResistorColors.colorOf(roof.getVariant())-16777216);
			fillPaint.setShader(null);
			fillPaint.setAlpha(255);
		}
	}

	public void setBackPaint(WallpaperItem item) {
		// A non-zero tint becomes an opaque flat color in the same way. A zero tint falls through
		// to the item's tiled bitmap.
		if (item.tint!=0) {
			backPaint.setColor(item.tint -16777216);
			backPaint.setShader(null);
			return;
		}

		backPaint.setColor(-1);

		backPaint.setShader(
			new BitmapShader(
				item.getBitmap(app),
				Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT
			)
		);
	}

	public void setBackOffset(float x, float y) {
		offsetX=x;
		offsetY=y;
	}

	public void draw(Canvas canvas) {

		canvas.save();
		// Everything below is drawn relative to offsetX/offsetY, and the outer save/restore undoes
		// that shift for the caller.
		canvas.translate(offsetX,offsetY);

		canvas.drawRect(-then,top,then,bottom,backPaint);
		canvas.drawRect(-then,top,then,bottom,backStrokePaint);

		canvas.save();
		// The roof path uses the rectangle's top edge as its origin.
		canvas.translate(0,top);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		canvas.restore();

		// The door and the windows are drawn last so that they appear over the wall and the roof.
		headSprite.draw(canvas);
		shadowSprite.draw(canvas);
		reflectSprite.draw(canvas);

		canvas.restore();
	}

}
