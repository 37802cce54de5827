/*
 * Shop item for a room lamp, where rank selects the category and index minus rank is a colour id.
 * Round lamps (rank 100) build on and off images by drawing a light layer over a base. That base
 * is either its own artwork or the red base tinted, and every composed result is cached. Other
 * ranks load fixed per-index images. getLabel picks the name the same way.
 */
package app.lamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ShopItem;

import me.pou.app_prem.App;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import graphics.Sprite;

public class LampItem extends ShopItem
{
	public LampItem(int g, int i, int b, int l)
	{
		super(12,i,g,b,l);
	}
	
	public static String categoryName(int id)
	{
		switch(id)
		{
			case 100:
				return "Round";
			case 200:
				return "Specials";
			default:
				return "";
		}
	}
	
	private Bitmap loadBase(App app)
	{
		// For example, index 112 with rank 100 gives colour id 12.
		int colorId=index-rank;
		// These colours have their own artwork, the others are tinted from the red one
		if(colorId==1||colorId==6||colorId==18)
		{
			return AppUtils.loadAssetBitmap("lamps/"+rank+"/"+ResistorColors.getColorKey(colorId)+".png");
		}
		else
		{
			// Tinted bases are cached as "<index>_base", so tinting runs once per colour. A null
			// result is not saved, so it is retried on the next call.
			Bitmap bitmap=App.loadCachedBitmap("lamps", index+"_base");
			if(bitmap==null)
			{
				bitmap=AppUtils.loadAssetBitmap("lamps/"+rank+"/red.png");
				// Colour id 2 passes 0.5 as the third tint argument, and every other colour passes
				// 1.
				bitmap=AppUtils.tint(bitmap, ResistorColors.getHueShift(colorId),colorId==2?0.5f:1f);
				if(bitmap!=null) App.saveBitmapToCache(bitmap, "lamps", index+"_base");
			}
			return bitmap;
		}
	}
	
	public Bitmap loadOnImage(App app)
	{
		if(rank==100)
		{
			// Cached under "<index>_on", for example "105_on" for index 105.
			Bitmap bitmap=App.loadCachedBitmap("lamps", index+"_on");
			if(bitmap==null)
			{
				Bitmap base=loadBase(app);
				Bitmap glow=AppUtils.loadAssetBitmap("lamps/"+rank+"/light_on.png");
				if(base!=null)
				{
					// The canvas takes the base's size, and the glow is drawn over it at the same
					// origin. If the base fails to load, bitmap stays null and nothing is cached.
					bitmap=Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c=new Canvas(bitmap);
					Sprite s=new Sprite(base);
					s.draw(c);
					s=new Sprite(glow);
					s.draw(c);
				}
				if(bitmap!=null) App.saveBitmapToCache(bitmap, "lamps", index+"_on");
			}
			return bitmap;
		}
		else
		{
			// No composition here; rank 200, index 201 loads lamps/200/201_on.png.
			return AppUtils.loadAssetBitmap("lamps/"+rank+"/"+index+"_on.png");
		}
	}
	
	public String getLabel(App app)
	{
		switch(rank)
		{
			case 100:
				// Round lamps are named by the string resource whose name is the colour id's key.
				return app.getStringByName(ResistorColors.getColorKey(index-rank));
			case 200:
				switch(index)
				{
					case 201:
						return "Christmas Tree";
					case 202:
						return "Poumpkin";
					default:
						return "";
				}
			default:
				return "";
		}
	}
	
	public Bitmap loadOffImage(App app)
	{
		// Same steps as loadOnImage, using the light_off layer and the "_off" cache key.
		if(rank==100)
		{
			Bitmap bitmap=App.loadCachedBitmap("lamps", index+"_off");
			if(bitmap==null)
			{
				Bitmap base=loadBase(app);
				Bitmap glow=AppUtils.loadAssetBitmap("lamps/"+rank+"/light_off.png");
				if(base!=null)
				{
					bitmap=Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c=new Canvas(bitmap);
					Sprite s=new Sprite(base);
					s.draw(c);
					s=new Sprite(glow);
					s.draw(c);
				}
				if(bitmap!=null) App.saveBitmapToCache(bitmap, "lamps", index+"_off");
			}
			return bitmap;
		}
		else
		{
			return AppUtils.loadAssetBitmap("lamps/"+rank+"/"+index+"_off.png");
		}
	}
}
