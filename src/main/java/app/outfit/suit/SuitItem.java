/*
 * Suit layer that composes one bitmap from a colour-filled shape plus collar, napkin and bow or
 * tie images. The bitmap is cached in "outfits/suits" under a key made from all five options.
 * Drawing matches the coat: body fill, the suit bitmap clipped to the body path, then border and
 * highlight.
 */
package app.outfit.suit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.app_prem.App;

import app.state.GameState;
import app.util2.AppUtils;

import physics.Character;

import layers.OutfitLayer;

import graphics.Sprite;

public class SuitItem extends OutfitLayer
{
	private Sprite sprite;
	
	/**
	 * Costrutore
	 * 
	 * @param sb Data di base
	 */
	public SuitItem(App sp, Character p, GameState sb, int color, String collar, String napkin, String acc, boolean tie)
	{
		super(sp,p,sb);
		Bitmap b;
		// Each option is in the key, so for example tie true and false cache separately, the key
		// ending in "_true" or "_false".
		String key=color+"_"+collar+"_"+napkin+"_"+acc+"_"+tie;
		b=App.loadCachedBitmap("outfits/suits", key);

		if(b==null)
		{
			Paint shirtFill=new Paint(Paint.ANTI_ALIAS_FLAG);
			// Unlike the coat, color is used directly as the paint colour.
			shirtFill.setColor(color);
			
			float sw=Character.getBodyNarrowWidth()*scale;
			// The sides reach 100 units further than the coat's.
			float ofX=(Character.getLegWidth()+Character.getBobAmplitude()+100)*scale;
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
			
			Bitmap collarImg=AppUtils.loadAssetBitmap("outfits/suit/colar/"+collar+".png");
			// The collar image gates the whole composition; without it b is null, with nothing
			// built.
			if (collarImg!=null)
			{
				Sprite collarSprite=new Sprite(collarImg);
				
				Bitmap napkinImg=AppUtils.loadAssetBitmap("outfits/suit/napkin/"+napkin+".png");
				Sprite napkinSprite;
				int type=tie?1:0;
				// tie selects the "tie" folder and otherwise "butterfly"; acc names the file
				// within it.
				Bitmap accImg=AppUtils.loadAssetBitmap("outfits/suit/"+(type==0?"butterfly":"tie")+"/"+acc+".png");
				Sprite accSprite;
				
				float w=ofX*2;
				Canvas c;
				float cc=(float)w/2;
				float ch=collarImg.getWidth()/2;
				
				// The height is sw, the path's depth, so taller images are cropped at the bottom.
				b=Bitmap.createBitmap((int)w, (int)sw, Bitmap.Config.ARGB_8888);
				c=new Canvas(b);
	
				c.translate(cc, 0);
				c.drawPath(path,shirtFill);
				// All three images share this one shift of half the collar width, so they line up
				// with the collar's centre.
				c.translate(-ch, 0);
				collarSprite.draw(c);
				napkinSprite=new Sprite(napkinImg);
				napkinSprite.draw(c);
				accSprite=new Sprite(accImg);
				accSprite.draw(c);
			}
			else
			{
				b=null;
			}
			App.saveBitmapToCache(b, "outfits/suits", key);
		}
		sprite = new Sprite(b);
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
