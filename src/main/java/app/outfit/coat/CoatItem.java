/*
 * Coat layer that builds a bitmap once per colour, or loads it from the "outfits/coat" cache. The
 * bitmap is a shape filled with the colour under an overlay image. Drawing fills the body path,
 * draws that bitmap clipped to it, then adds the border and any highlight. setScale keeps the
 * sprite scaled with the layer.
 */
package app.outfit.coat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.app_prem.App;

import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import physics.Character;

import layers.OutfitLayer;

import graphics.Sprite;

public class CoatItem extends OutfitLayer
{
	private Sprite sprite;
	
	/**
	 * Costrutore
	 * 
	 * @param sb Data di base
	 */
	public CoatItem(App sp, Character p, GameState sb, int color)
	{
		super(sp,p,sb);
		Bitmap b;
		String key=color+"";
		b=App.loadCachedBitmap("outfits/coat", key);

		if(b==null)
		{
			float sw=Character.getBodyNarrowWidth()*scale;
			float ofX=(Character.getLegWidth()+Character.getBobAmplitude())*scale;
			// The path spans ofX to each side and is sw deep. Its top edge dips along a curve
			// whose control points sit at oy=0.3*sw, between x=-sw and x=sw.
			float oy=sw*.3f;
	
			Path path=new Path();
			path.moveTo(0, sw);
			path.lineTo(-ofX, sw);
			path.lineTo(-ofX, 0);
			path.lineTo(-sw, 0);
			path.cubicTo(-sw, oy, sw,oy, sw, 0);
			path.lineTo(ofX, 0);
			path.lineTo(ofX, sw);
			path.close();
			
			Paint shirtFill=new Paint(Paint.ANTI_ALIAS_FLAG);
			shirtFill.setColor(ResistorColors.colorOf(color));
			
			Bitmap overlay=AppUtils.loadAssetBitmap("outfits/coat/overlay.png");
			
			float w=ofX*2;
			Sprite s=new Sprite(overlay);
			Canvas c;
			float cc=(float)w/2;
			float ch=overlay.getWidth()/2;
			
			// The bitmap height follows the overlay, so any part of the path deeper than the
			// overlay is cut off.
			b=Bitmap.createBitmap((int)w, (int)overlay.getHeight(), Bitmap.Config.ARGB_8888);
			c=new Canvas(b);

			// The path is centred at w/2, and the overlay is then shifted left by half its width
			// so both share that centre.
			c.translate(cc, 0);
			c.drawPath(path,shirtFill);
			c.translate(-ch, 0);
			
			s.draw(c);
			
			App.saveBitmapToCache(b, "outfits/coat", key);
		}
		sprite = new Sprite(b);
		// Anchored at the top centre, so the layer's origin is the middle of the bitmap's top
		// edge.
		sprite.x=-sprite.halfWidth;
		sprite.y=0;
		sprite.prepare();
	}
	
	/**
	 * Disegna
	 * 
	 * @param c Canvas
	 */
	@Override
	public void draw(Canvas c)
	{

		drawBase(c);
	
		c.drawPath(clipPath,bodyPaint);
		
		c.save();
		c.clipPath(clipPath);
		sprite.draw(c);
		c.restore();
		
		c.drawPath(clipPath,borderPaint);
		if(highlight>0) c.drawPath(clipPath, highlightPaint);		
	}
	
	@Override
	public void setScale(float s)
	{
		super.setScale(s);
		sprite.setScale(s, s);
	}
	
}
