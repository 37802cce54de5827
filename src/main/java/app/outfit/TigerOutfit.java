/*
 * Draws a striped outfit layer around the character: two ears, a tail, the body filled from a
 * tiled stripe image, a white inner patch and an oval whose fill is the only thing setColor
 * changes. Every image is loaded in the constructor from assets named by the id, so draw only
 * paints. The ears and the oval follow the character's offset, the ears by only part of it, while
 * the tail and body stay put.
 */
package app.outfit;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;

import physics.Character;

import layers.OutfitLayer;

import graphics.Sprite;

public class TigerOutfit extends OutfitLayer {
	private Sprite leftEar;
	private Sprite rightEar;
	private Sprite tail;
	
	private Paint fillPaint;
	private float stripeOffset;
	
	private RectF ovalBounds;
	private Paint ovalFill;
	private Paint ovalStroke;
	
	public TigerOutfit(App application, Character character, GameState state, String id) {
		super(application, character, state);
		
		Bitmap stripes = AppUtils.loadAssetBitmap("outfits/tiger/"+id+" stripes.png");
		// REPEAT in both directions tiles the stripe image across the whole body path, whatever
		// its size.
		bodyPaint.setShader(new BitmapShader(stripes, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xFFFFFFFF);
		// Applied after the 0.75 by 0.6 scale in draw, so on screen the patch moves down by 0.6 ×
		// 70 = 42 times scale.
		stripeOffset = 70*scale;
		
		float width = Character.getMouthHeight()*2.3f*scale;
		float height = Character.getChinHeight()*1.1f*scale;
		float y = -Character.getBodyHeight()*scale;
		// The oval is centred at body height above the origin, with a half-width of 2.3 mouth
		// heights and a half-height of 1.1 chin heights.
		ovalBounds = new RectF(-width, y-height, width, y+height);
		ovalFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		ovalStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		ovalStroke.setStyle(Paint.Style.STROKE);
		ovalStroke.setStrokeWidth(2*scale);
		ovalStroke.setColor(0xFF111111);
		
		Bitmap earBitmap = AppUtils.loadAssetBitmap("outfits/tiger/"+id+" ear.png");
		float earY = -145*scale;
		
		leftEar = new Sprite(earBitmap);
		leftEar.setPosition(50*scale, earY);
		leftEar.prepare();
		
		// mirrored copy of the first ear
		rightEar = new Sprite(earBitmap);
		rightEar.setScale(-1, 1);
		// The sprite is flipped by scale(-1, 1), and placing it at minus the left ear's x minus
		// its width mirrors the left ear across x = 0.
		rightEar.setPosition(-leftEar.x-rightEar.width, earY);
		rightEar.prepare();
		
		Bitmap tailBitmap = AppUtils.loadAssetBitmap("outfits/tiger/"+id+" tail.png");
		tail = new Sprite(tailBitmap);
		tail.setPosition(135*scale, -65*scale);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Ears shift by 30% horizontally and 40% vertically of the character offset; save/restore
		// keeps this shift off the tail and body.
		canvas.translate(character.offsetX*0.3f, character.offsetY*0.4f);
		rightEar.draw(canvas);
		leftEar.draw(canvas);
		canvas.restore();
		
		tail.draw(canvas);
		
		drawBase(canvas);
		canvas.drawPath(clipPath, bodyPaint);
		canvas.drawPath(clipPath, borderPaint);
		
		canvas.save();
		canvas.scale(0.75f, 0.6f);
		canvas.translate(0, stripeOffset);
		// In the scaled and shifted frame the body path becomes a smaller white copy inside the
		// body.
		canvas.drawPath(clipPath, fillPaint);
		canvas.restore();
		
		canvas.save();
		canvas.translate(character.offsetX, character.offsetY);
		canvas.drawOval(ovalBounds, ovalFill);
		canvas.drawOval(ovalBounds, ovalStroke);
		canvas.restore();
		
		// Painted last so the highlight covers every other part.
		if (highlight > 0) {
			canvas.drawPath(clipPath, highlightPaint);
		}
	}

	@Override
	public float getMaxX() {
		float value = super.getMaxX();
		// The tail sticks out to the right of the body, so its right edge can set the layer's
		// extent.
		return Math.max(value, tail.x+tail.width);
	}
	
	@Override
	public void setColor(int color) {
		ovalFill.setColor(color);
	}
}
