/*
 * Renders a textured overlay for the character into a bitmap, once per hue code, caches it under
 * that code and wraps it in a sprite. The bitmap holds a rectangle with a curved V notch cut into
 * its top, a black stroke along the notch and three stacked buttons. draw paints the inherited
 * body path, then the bitmap clipped to that path, then the border and any highlight.
 */
package app.outfit4;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import me.pou.app_prem.App;

import layers.OutfitLayer;
import graphics.Sprite;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import physics.Character;

public class MilitaryOutfitView extends OutfitLayer {

	private Sprite buttonSprite;
	
	public MilitaryOutfitView(App app, Character body, GameState state, int hueCode) {
		super(app, body, state);

		String k = hueCode + "";
		Bitmap cached = App.loadCachedBitmap("outfits/military", k);
		
		// the outfit is drawn once per colour and then kept in the cache
		if(cached == null){

			float headWidth = Character.getBodyNarrowWidth() * scale;
			float shortHeight = Character.getBobAmplitude() + Character.getLegWidth();
			float belt = shortHeight * scale;
			float headX = headWidth;
			float beltCenterX = 28 * scale;
			
			float h1 = 0.211F;
			float h2 = 0.37F;
			float h3 = 0.8F;
			
			// Notch points scale with headWidth. At 100, the curve ends sit near y 21, the centre
			// point at y 37 and the control points at x plus or minus 80.
			float y1 = h1 * headWidth;
			float y2 = h2 * headWidth;
			float y3 = h3 * headWidth;
			
			Path fillPath = new Path();
			fillPath.moveTo(0, headWidth);
			fillPath.lineTo(-belt, headWidth);
			fillPath.lineTo(-belt, 0);
			fillPath.lineTo(-headX, 0);
			
			fillPath.quadTo(
					-y3, y1 * 0.9F, 
					-beltCenterX, y1 + 2 * scale
			);
			
			fillPath.lineTo(0, y2);
			fillPath.lineTo(beltCenterX, y1 + 2 * scale);

			fillPath.quadTo(
					y3, y1 * 0.9F, 
					headX, 0
			);
			
			fillPath.lineTo(belt, 0);
			fillPath.lineTo(belt, headWidth);
			fillPath.close();
			
			Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			Bitmap texture;
			
			// Codes 1, 2 and 6 load their own texture, and any other code tints the red texture by
			// that code's hue shift.
			if(hueCode == 1 || hueCode == 2 || hueCode == 6){
				String resName = ResistorColors.getColorKey(hueCode);
				texture = AppUtils.loadAssetBitmap("outfits/military/" + resName + ".png");
			}else{
				texture = AppUtils.loadAssetBitmap("outfits/military/red.png");
				texture = AppUtils.tint(texture, ResistorColors.getHueShift(hueCode), 1);
			}
			
			if(texture != null){
				BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				fillPaint.setShader(shader);
			}
			
			// The stroke ends 2 * scale higher than the fill's notch and is drawn after a further
			// 1 * scale shift down, so it sits 1 * scale above the fill's notch edge.
			Path strokePath = new Path();
			strokePath.moveTo(-headX, 0);
			
			strokePath.quadTo(
					-y3, y1 * 0.9F, 
					-beltCenterX, y1
			);
			
			strokePath.lineTo(0, y2);
			strokePath.lineTo(beltCenterX, y1);
			
			strokePath.quadTo(
					y3, y1 * 0.9F, 
					headX, 0
			);

			Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			strokePaint.setColor(0xFF000000);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(2 * scale);
			strokePaint.setStrokeCap(Paint.Cap.SQUARE);

			int w = (int)(belt * 2);
			int h = (int)(151f * App.scaleX);
			cached = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas buffer = new Canvas(cached);

			// Shifting by belt puts x = 0 at the centre of the bitmap, which is 2 * belt wide.
			buffer.translate(belt * 2 / 2f, 0);
			buffer.drawPath(fillPath, fillPaint);
			buffer.translate(0, 1 * scale);
			buffer.drawPath(strokePath, strokePaint);

			Bitmap buttonBitmap = AppUtils.loadAssetBitmap("outfits/military/button.png");
			Sprite buttonIcon = new Sprite(buttonBitmap);
			
			float x0 = -buttonIcon.halfWidth;
			float y0 = 70 * App.scaleX;
			
			// Translations add up, so the first button is centred at 70 * App.scaleX plus the
			// earlier 1 * scale offset, and each next one is 1.1 button heights lower.
			buffer.translate(x0, y0);
			buttonIcon.draw(buffer);
			
			float yOff = buttonIcon.height * 1.1F;
			buffer.translate(0, yOff);
			buttonIcon.draw(buffer);
			buffer.translate(0, yOff);
			buttonIcon.draw(buffer);
			
			App.saveBitmapToCache(cached,
					"outfits/military", k);
		}
		
		buttonSprite = new Sprite(cached);
		buttonSprite.x = -buttonSprite.halfWidth;
		buttonSprite.pivotY = 0;
		buttonSprite.prepare();
	}

	@Override
	public void draw(Canvas canvas) {
		drawBase(canvas);

		canvas.drawPath(clipPath, bodyPaint);

		// save and restore keep the clip to the bitmap only, so the border and highlight are drawn
		// unclipped.
		canvas.save();
		canvas.clipPath(clipPath);
		buttonSprite.draw(canvas);
		canvas.restore();
		
		canvas.drawPath(clipPath, borderPaint);
		
		if(highlight > 0){
			canvas.drawPath(clipPath, highlightPaint);
		}
	}
	
	@Override
	public void setScale(float tpf) {
		super.setScale(tpf);
		buttonSprite.setScale(tpf, tpf);
	}
}
