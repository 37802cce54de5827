/*
 * Draws a ladybug costume over the character: a dotted body fill, two antennas, two wings and an
 * oval with a dark outline whose fill color setColor changes. The constructor picks the dotted and
 * antenna bitmaps for the color code in data, builds the sprites, and mirrors the left parts from
 * the right ones. draw paints the antennas and wings behind the body, each moved by its own share
 * of the character offset. The bounds methods widen the outfit's area to include the wings and
 * antennas.
 */
package app.outfits;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import graphics.Sprite;
import layers.OutfitLayer;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import physics.Character;

public class LadybugOutfit extends OutfitLayer{
	
	private Sprite leftWing, rightWing, leftAntenna, rightAntenna;
	private Paint fillPaint, strokePaint;
	private RectF hitArea;
	
	public LadybugOutfit(App app, Character character, GameState gameState, int data) {
		super(app, character, gameState);
		
		// A data value of 0 falls back to code 6.
		if(data==0){
			data=6;
		}
		
		String color=ResistorColors.getColorKey(data);
		Bitmap bitmap;
		
		// Codes 6, 18, 19 and 20 have their own asset files. Any other code tints the red asset by
		// the code's hue shift and caches the result under the color key, so later loads skip the
		// tint.
		switch (data) {
		case 6:
		case 18:
		case 19:
		case 20:
			bitmap=AppUtils.loadAssetBitmap("outfits/ladybug/"+color+" dots.png");
			break;
		default:
			bitmap=App.loadCachedBitmap("outfits/ladybug/dots", color);
			
			if(bitmap==null){
				bitmap=AppUtils.loadAssetBitmap("outfits/ladybug/red dots.png");
				
				bitmap=AppUtils.tint(bitmap, ResistorColors.getHueShift(data), 1);
				
				App.saveBitmapToCache(bitmap, "outfits/ladybug/dots", color);
			}
		}
		
		BitmapShader bitmapShader=new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		Matrix matrix=new Matrix();
		// Shifts the tiled dot pattern up by 20*scale so it lines up with the body.
		matrix.setTranslate(0, -20*scale);
		bitmapShader.setLocalMatrix(matrix);
		
		bodyPaint.setShader(bitmapShader);
		
		float width=Character.getMouthHeight()*2.3f*scale;
		float height = Character.getChinHeight() * 1.1f * scale;
		float bottom=-Character.getBodyHeight()*scale;
		// The oval is centred at x=0 and y=-bodyHeight*scale. Its half-width comes from the mouth
		// height times 2.3 and its half-height from the chin height times 1.1.
		hitArea=new RectF(-width, bottom-height, width, bottom+height);
		
		fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2*scale);
		strokePaint.setColor(0xff111111);
		
		switch(data){
		case 6:
		case 18:
		case 19:
		case 20:
			bitmap=AppUtils.loadAssetBitmap("outfits/ladybug/"+color+" antenna.png");
			break;
		default:
			bitmap = App.loadCachedBitmap("outfits/ladybug/antenna", color);
			
			if(bitmap==null){
				bitmap=AppUtils.loadAssetBitmap("outfits/ladybug/red antenna.png");
				
				bitmap=AppUtils.tint(bitmap, ResistorColors.getHueShift(data), 1);
				
				App.saveBitmapToCache(bitmap, "outfits/ladybug/antenna", color);
			}
			break;
		}
		
		rightAntenna=new Sprite(bitmap);
		rightAntenna.setPosition(40*scale, -195*scale);
		rightAntenna.prepare();
		
		leftAntenna=new Sprite(bitmap);
		leftAntenna.setScale(-1, 1);
		// A flipped sprite placed at -x-width mirrors the right one about x=0. With the right
		// antenna at 40*scale and width w, the left one sits at -40*scale-w, so its right edge is
		// at -40*scale.
		leftAntenna.setPosition(-rightAntenna.x-leftAntenna.width, rightAntenna.y);
		leftAntenna.prepare();
		
		bitmap=AppUtils.loadAssetBitmap("outfits/ladybug/wing.png");
		
		rightWing=new Sprite(bitmap);
		rightWing.setPosition(85*scale, -95*scale);
		rightWing.prepare();
		
		leftWing=new Sprite(bitmap);
		leftWing.setScale(-1, 1);
		leftWing.setPosition(-rightWing.x-leftWing.width, rightWing.y);
		leftWing.prepare();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The antennas move by 40% of the character offset and the wings by 30%, which gives a
		// parallax effect against the body and oval, which move by the full offset.
		canvas.translate(character.offsetX*0.4f, character.offsetY*0.4f);
		leftAntenna.draw(canvas);
		rightAntenna.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.translate(character.offsetX*0.3f, character.offsetY*0.3f);
		leftWing.draw(canvas);
		rightWing.draw(canvas);
		canvas.restore();

		drawBase(canvas);

		canvas.drawPath(clipPath, bodyPaint);

		canvas.drawPath(clipPath, borderPaint);

		canvas.save();
		canvas.translate(character.offsetX, character.offsetY);
		canvas.drawOval(hitArea, fillPaint);
		canvas.drawOval(hitArea, strokePaint);
		canvas.restore();

		if(highlight>0) {
			canvas.drawPath(clipPath, highlightPaint);
		}
	}
	
	@Override
	public float getMaxX() {
		return Math.max(super.getMaxX(), rightWing.x+rightWing.width);
	}
	
	@Override
	public float getMinX() {
		return Math.min(super.getMinX(), leftWing.x);
	}
	
	@Override
	public float getMinY() {
		// Both antennas share the same y, so the left one alone gives the top edge.
		return Math.min(super.getMinY(), leftAntenna.y);
	}

	@Override
	public void setColor(int fillColor) {
		fillPaint.setColor(fillColor);
	}
}
