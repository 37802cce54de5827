/*
 * Static helpers for an Android game app. Most of them make new ARGB_8888 bitmaps. The recolouring
 * methods read every pixel into an int array, change it in HSV or RGB, and write the array into a
 * fresh bitmap, so the source bitmap is never changed. scaleBitmap and fitToBounds draw through
 * drawToBitmap with a CanvasDrawer. The character renderers draw a Character built from a
 * GameState copy() with its status flags reset. The rest covers files, hashing, cookie parsing, a
 * base-94 integer text code and Wi-Fi addresses. Two parts keep static state: encodeBase94 reuses
 * one synchronized buffer, and loadAssetBitmap caches decode options keyed on App.scaleX.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import me.pou.app_prem.App;

import callback.Callback;
import drawing.CanvasDrawer;
import graphics.Sprite;
import app.state.GameState;
import physics.Character;

import org.apache.http.impl.cookie.BasicClientCookie;

public class AppUtils
{
	/**
	 * One buffer is shared by every encodeBase94 call, so the calls take turns across threads.
	 */
	private static StringBuilder base94Buffer = new StringBuilder();
	/**
	 * Decode options cached by loadAssetBitmap; they are rebuilt only when App.scaleX differs from
	 * lastDensity.
	 */
	private static BitmapFactory.Options decodeOptions;
	/**
	 * Density that decodeOptions was built for.
	 */
	private static float lastDensity;
	
	/**
	 * Starts a new Thread on every call, with no pooling or joining; an exception thrown by the
	 * callback ends only that thread.
	 */
	public static void runInBackground(final Callback callback)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				callback.run();
			}
		}.start();
	}
	
	public static String normalizeSpaces(String s)
	{
		if(s==null)
			return "";
		
		// The first loop pass turns non-breaking spaces (char 160) into plain spaces. Later passes
		// collapse double spaces until none remain, e.g. "a   b" becomes "a  b" and then "a b".
		String search = String.valueOf((char) 160);
		String replace = String.valueOf(' ');
		
		do
		{
			s = s.replace(search, replace);
			
			search = "  ";
			replace = " ";
		}
		while(s.contains("  "));
		
		return s.trim();
	}
	
	public static Bitmap scaleBrightness(Bitmap b, float brightness)
	{
		if(b==null)
			return null;
		
		int width = b.getWidth();
		int height = b.getHeight();
		
		int[] colors = new int[width*height];
		b.getPixels(colors, 0, width, 0, 0, width, height);
		
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		float[] hsv = new float[3];
		int color;
		
		// Pixels with zero alpha are skipped, so they keep their original value in the array that
		// is written back.
		for(int i=0, len=colors.length; i<len; ++i)
		{
			color = colors[i];
			
			int a = Color.alpha(color);
			
			if(a==0) //Transparent; cannot modify brightness of it
				continue;
			
			Color.colorToHSV(color, hsv);
			
			hsv[2] *= brightness;
			
			colors[i] = Color.HSVToColor(a, hsv);
		}
		
		result.setPixels(colors, 0, width, 0, 0, width, height);
		
		return result;
	}
	
	public static Bitmap tint(Bitmap b, int tintColor, float tintFactor)
	{
		return tintConditional(b, tintColor, tintFactor, false);
	}
	
	/**
	 * When represseReds is true, only pixels with hue below 5 degrees are changed; otherwise every
	 * visible pixel gets the new hue.
	 */
	public static Bitmap tintConditional(Bitmap b, int tintColor, float tintFactor, boolean represseReds)
	{
		if(b==null)
			return null;
		
		int width = b.getWidth();
		int height = b.getHeight();
		
		int[] colors = new int[width*height];
		b.getPixels(colors, 0, width, 0, 0, width, height);
		
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		float[] hsv = new float[3];
		int color;
		
		for(int i=0, len=colors.length; i<len; ++i)
		{
			color = colors[i];
			
			int a = Color.alpha(color);
			
			if(a==0) //Transparent; cannot modify hue of it
				continue;
			
			Color.colorToHSV(color, hsv);
			
			if(!represseReds || (represseReds && hsv[0]<5))
			{
				hsv[0] = tintColor;
				// Darkening scales with saturation, so grey pixels (saturation 0) keep their
				// value. A fully saturated pixel with value 1 and tintFactor 0.6 drops to 0.6.
				hsv[2] -= (hsv[2] * (1-tintFactor) * hsv[1]);
				
				colors[i] = Color.HSVToColor(a, hsv);
			}
		}
		
		result.setPixels(colors, 0, width, 0, 0, width, height);
		
		return result;
	}
	
	public final static Bitmap scaleBitmap(final Bitmap b, final float scale)
	{
		if(b==null)
			return null;
		
		int width = b.getWidth();
		int height = b.getHeight();
		
		// Output size is rounded up, e.g. 101x50 at scale 0.5 gives 51x25. A scale that yields a
		// zero size makes drawToBitmap return null.
		return drawToBitmap((int) Math.ceil(width*scale), (int) Math.ceil(height*scale), new CanvasDrawer()
		{
			@Override
			public void draw(Canvas canvas)
			{
				canvas.scale(scale, scale);
				new Sprite(b).prepare().draw(canvas);
			}
		});
	}
	
	public static Bitmap adjustSaturationValue(Bitmap btm, float satFactor, float valFactor)
	{
		if(btm==null)
			return null;
		
		int width = btm.getWidth();
		int height = btm.getHeight();
		
		int[] colors = new int[width*height];
		btm.getPixels(colors, 0, width, 0, 0, width, height);
		
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		float[] hsv = new float[3];
		int color;
		
		for(int i=0, len=colors.length; i<len; ++i)
		{
			color = colors[i];
			
			int a = Color.alpha(color);
			
			if(a==0) //Transparent; nothing to modify
				continue;
			
			Color.colorToHSV(color, hsv);
			
			// Value is darkened using the saturation from before the next line changes it, so this
			// order sets how much each pixel darkens.
			hsv[2] -= (hsv[2] * (1-valFactor) * hsv[1]);
			hsv[1] *= satFactor;
			
			colors[i] = Color.HSVToColor(a, hsv);
		}
		
		result.setPixels(colors, 0, width, 0, 0, width, height);
		
		return result;
	}
	
	public static Bitmap blendBitmaps(final Bitmap btm1, final Bitmap btm2)
	{
		if(btm1==null || btm2==null)
			return null;
		
		// Output size comes from btm1, and both bitmaps are read over that area, so btm2 must be
		// at least that large.
		int width = btm1.getWidth();
		int height = btm1.getHeight();
		
		int[] colors = new int[width*height];
		int[] colors2 = new int[colors.length];
		
		btm1.getPixels(colors, 0, width, 0, 0, width, height);
		btm2.getPixels(colors2, 0, width, 0, 0, width, height);
		
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		for(int i=0, len=colors.length; i<len; ++i)
		{
			int c1 = colors[i];
			int c2 = colors2[i];
			float alpha = Color.alpha(c2)/255.0f;
			
			// A mostly opaque overlay pixel is multiplied into the base. For example, red 200 with
			// overlay red 128 gives about 100, and the base alpha is kept.
			if(alpha>0.5)
			{
				float red = Color.red(c1)/255.0f;
				float green = Color.green(c1)/255.0f;
				float blue = Color.blue(c1)/255.0f;
				int alpha1 = Color.alpha(c1);
				
				if(alpha==0) //Don't want to zero any color element 
					alpha = 1;
				
				float red2 = (Color.red(c2)/255.0f);
				float green2 = (Color.green(c2)/255.0f);
				float blue2 = (Color.blue(c2)/255.0f);
				
				//Multiply
				float newRed = red * red2;
				float newGreen = green * green2;
				float newBlue = blue * blue2;
				
				colors[i] = Color.argb
				(
					alpha1,
					(int) (newRed*255),
					(int) (newGreen*255),
					(int) (newBlue*255)
				);
			}
			else
			{
				//Mix weighted by half the overlay alpha
				float newRed = Color.red(c1)*(1-alpha*0.5f) + Color.red(c2)*(alpha*0.5f);
				// Below half opacity, the overlay gets weight alpha*0.5, e.g. alpha 0.4 mixes 20%
				// overlay with 80% base, keeping the base alpha.
				float newGreen = Color.green(c1)*(1-alpha*0.5f) + Color.green(c2)*(alpha*0.5f);
				float newBlue = Color.blue(c1)*(1-alpha*0.5f) + Color.blue(c2)*(alpha*0.5f);
				float newAlpha = Color.alpha(c1);
				
				colors[i] = Color.argb((int) newAlpha, (int) newRed, (int) newGreen, (int) newBlue);
			}
		}
		
		result.setPixels(colors, 0, width, 0, 0, width, height);
		
		return result;
	}
	
	public final static Bitmap fitToBounds(final Bitmap btm, final float width, final float height)
	{
		if(btm==null)
			return null;
		
		float scale = 1;
		int btmWidth = btm.getWidth();
		int btmHeight = btm.getHeight();
		
		// Only shrinks: a bitmap that already fits is redrawn at scale 1.
		if(btmWidth>width || btmHeight>height)
		{
			// Compares aspect ratios to find the limiting side. For example, 200x100 into 100x100
			// has ratio 2 > 1, so the scale is 0.5 and the output is 100x50.
			if((btmWidth/(float)btmHeight)>(width/(float)height))
				scale = width/btmWidth;
			else
				scale = height/(float) btmHeight;
		}
		
		final float finalScale = scale;
		
		return drawToBitmap((int) (Math.ceil(btmWidth*scale)), (int) (Math.ceil(btmHeight*scale)), new CanvasDrawer()
		{
			@Override
			public void draw(Canvas canvas)
			{
				canvas.scale(finalScale, finalScale);
				
				new Sprite(btm).prepare().draw(canvas);
			}
		});
	}
	
	/**
	 * Copies in 1 KB chunks. Any exception returns false, and the destination may then hold a
	 * partial copy.
	 */
	public static boolean copyFile(File srFile, File dtFile)
	{
	  try(InputStream in = new FileInputStream(srFile))
	  {
	    try(OutputStream out = new FileOutputStream(dtFile))
	    {
	      byte[] buf = new byte[1024];
	      
	      int len;
	      while((len = in.read(buf))>0)
	        out.write(buf, 0, len);
	    }
	  }
	  catch(Exception e)
	  {
		  return false;
	  }
	  
	  return true;
	}
	
	public static Bitmap drawToBitmap(int width, int height, CanvasDrawer callback)
	{
		// A zero or negative size returns null without calling the drawer.
		if(width>0 && height>0)
		{
			Bitmap btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			callback.draw(new Canvas(btm));
			
			return btm;
		}
		
		return null;
	}
	
	public static Bitmap renderToBitmap(GameState gameState, int width, int height, float scale, float xPos, float yPos)
	{
		Bitmap btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm);
		
		// Reset flags are set on the object returned by copy() rather than on gameState itself.
		// This way the picture shows a neutral, awake, lit character.
		GameState state = gameState.copy();
		
		//Modify state for rendering
		state.wellbeing = 80;
		state.sleeping = false;
		state.tired = false;
		state.lowHealth = false;
		state.dirty = false;
		state.hungry = false;
		state.light = true;
		
		Character character = new Character(App.getInstance(), state);
		
		// The requested scale is divided by App.scaleX before it goes to setScale.
		character.setScale(scale/App.scaleX);
		character.setPosition(xPos, yPos);
		
		character.draw(canvas);
		
		return btm;
	}
	
	public static Bitmap renderThumbnail(GameState gameState, int width, int height)
	{
		GameState state = gameState.copy();
		
		//Modify state for rendering
		state.wellbeing = 80;
		state.sleeping = false;
		state.tired = false;
		state.lowHealth = false;
		state.dirty = false;
		state.hungry = false;
		state.light = true;
		
		Character character = new Character(App.getInstance(), state);
		
		return renderFitted(character, width, height);
	}
	
	public static Bitmap renderFitted(Character character, int width, int height)
	{
		// The world box is 1.5 times the leg size on each axis. The smaller of the two fit ratios
		// is used, so the whole box fits inside the bitmap.
		int worldWidth = (int) (Character.getLegWidth()*1.5f);
		int worldHeight = (int) (Character.getLegHeight()*1.5f);
		
		float scaleX = width/(float) worldWidth;
		float scaleY = height/(float) worldHeight;
		float scale;
		
		if(scaleX<scaleY)
			scale = scaleX;
		else
			scale = scaleY;
		
		Bitmap btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm);
		
		character.setScale(scale/App.scaleX);
		// Centred horizontally and placed 65% of the way down. For a 100x200 bitmap that is
		// position (50, 130).
		character.setPosition(width/2.0f, height-height*35/100.0f);
		
		character.draw(canvas);
		
		return btm;
	}

	public final static int darkenColor(int color, float factor)
	{
		float[] hsv = new float[3];
		int originalColor = color;
		
		Color.colorToHSV(originalColor, hsv);
		
		hsv[2] *= factor;
		
		return Color.HSVToColor(hsv);
	}
	
	public final static int desaturateColor(final int color, final float factor)
	{
		float[] hsv = new float[3];
		int originalColor = color;
		
		Color.colorToHSV(originalColor, hsv);
		
		hsv[1] *= factor;
		
		return Color.HSVToColor(hsv);
	}
	
	public static String md5(String in)
	{
		MessageDigest digest = null;
		
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
				
		}
		
		digest.reset();
		digest.update(in.getBytes());
		byte[] hash = digest.digest();
		// BigInteger with signum 1 reads the hash as positive. toString(16) drops leading zeros,
		// which the loop restores to reach a fixed 32 digits. getBytes() uses the platform default
		// charset.
		String hex = new BigInteger(1, hash).toString(16);
		
		//Pad with leading zeros to 32 hex digits
		while(hex.length()<32)
			hex = "0"+hex;
		
		return hex;
	}
	
	public static String getFileName(String file)
	{
		if(file==null)
			return "";
		
		// Returns the text after the last slash. String.split drops trailing empty parts, so
		// "a/b/" gives "b", and a string with no slash comes back whole.
		String[] split = file.split("/");
		
		return split[split.length-1];
	}
	
	public static BasicClientCookie parseCookie(String cookie)
	{
		try
		{	
			String[] data = cookie.split(";");
			
			//Name and value
			{
				// The first segment must contain exactly one '=', so a cookie value that itself
				// contains '=' is rejected.
				String[] data2 = data[0].split("=");
				
				if(data2.length!=2)
					throw new Exception("Invalid cookie: missing name and value.");
				
				String name = data2[0].trim();
				String value = data2[1].trim();
				
				BasicClientCookie parsed = new BasicClientCookie(name, value);
				
				//Loop over metadata
				for(int i=1; i<data.length; ++i)
				{
					String dataCurrent = data[i].trim();
					
					// Each attribute is either the case-insensitive "secure" flag, a single
					// name=value pair, or another bare flag that is ignored. A part with more than
					// one '=' throws.
					data2 = dataCurrent.split("=");
					
					String attributeName = data2[0].trim();
					
					if(attributeName.trim().equalsIgnoreCase("secure"))
						parsed.setSecure(true);
					else if(data2.length==2) //Not secure flag
					{
						String attributeValue = data2[1].trim();
						
						if(attributeName.equalsIgnoreCase("expires"))
						{
							SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
							Date expires = format.parse(attributeValue);
						
							parsed.setExpiryDate(expires);
						}
						else if(attributeName.equalsIgnoreCase("max-age"))
						{
							// Max-age is taken as seconds from now, e.g. 3600 sets expiry one hour
							// ahead.
							long moment = Long.parseLong(attributeValue);
							Date date = new Date(System.currentTimeMillis()+moment*1000L);
							
							parsed.setExpiryDate(date);
						}
						else if(attributeName.equalsIgnoreCase("domain"))
							parsed.setDomain(attributeValue);
						else if(attributeName.equalsIgnoreCase("path") || attributeName.equalsIgnoreCase("comment"))
							parsed.setPath(attributeValue);
						else
							throw new Exception("Invalid cookie: invalid attribute name.");
					}
					else if(data2.length!=1) //Other valueless flags are ignored
						throw new Exception("Invalid cookie: attribute not a flag or missing value.");
				}
				
				return parsed;
			}
		}
		catch(Exception e)
		{
			// Every failure, including date and number parse errors, reaches the caller as the
			// original exception, though the method declares none.
			throw AppUtils.<RuntimeException>sneakyThrow(e);
		}
	}
	
	//Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so the compiler asks for no throws
		// clause. Because of erasure, the cast does not check anything, and the original checked
		// exception is thrown. The return type lets callers write throw, so the compiler sees the
		// method end.
		throw (T) thrown;
	}
	
	public static String readFileText(File file)
	{
		try
		{
			FileInputStream is = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			StringBuilder sb = new StringBuilder();
			String line;
			
			// readLine strips line endings, and each line gets "\n" back. So "\r\n" files come
			// back with "\n", and any non-empty result ends in a newline.
			while((line = reader.readLine())!=null)
			{
				sb.append(line);
				sb.append("\n");
			}
			
			is.close();
			reader.close();
			
			return sb.toString();
		}
		catch(Exception e)
		{
			
		}
		
		// A failure returns the same "" as an empty file.
		return "";
	}
	
	public static ArrayList<String> readRawLines(App app, int res)
	{
		// A read failure returns the lines collected so far.
		ArrayList<String> lines = new ArrayList<String>();
		
		try
		{
			InputStream is = app.getResources().openRawResource(res);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			String line;
			
			while((line = reader.readLine())!=null)
				lines.add(line);
			
			is.close();
		}
		catch(Exception e)
		{
			
		}
		
		return lines;
	}
	
	public static Bitmap loadAssetBitmap(String name)
	{
		Bitmap btm = null;
		
		try
		{
			AssetManager am = App.assets;
			float density = App.scaleX;
			
			// Assets are decoded as if drawn for 240 dpi, with a target of 240 times the density.
			// At density 0.5 the target is 120, so images come out at half size. At density 1 no
			// options are needed.
			if(density!=1)
			{
				if(decodeOptions==null || density!=lastDensity)
				{
					//Scale assets from 240 dpi to the current density
					decodeOptions = new BitmapFactory.Options();
					decodeOptions.inDensity = 240;
					decodeOptions.inTargetDensity = (int) (240*density);
					
					lastDensity = density;
				}
				
				// Missing assets end in IOException and a null result.
				btm = BitmapFactory.decodeStream(am.open("images/"+name), null, decodeOptions);
			}
			else
				btm = BitmapFactory.decodeStream(am.open("images/"+name));
		}
		catch(IOException e)
		{}
		
		return btm;
	}
	
	public static synchronized String encodeBase94(int i)
	{
		// Zero is the single character "~" (digit 0 is char 126).
		if(i==0)
			return "~";
		
		boolean negative = i<0;
		
		if(negative)
			i = -i;
		
		// Reserves one character per base-94 digit plus one for the sign marker.
		base94Buffer.ensureCapacity(((int) (Math.log(i)/Math.log(94)))+(negative?2:1));
		base94Buffer.setLength(0);
		
		while(i>0)
		{
			// Digits are written least significant first as char 126 minus the digit. For example,
			// 95 gives digits 1 and 1, so "}}".
			base94Buffer.append((char) (126-i%94));
			i /= 94;
		}
		
		// The last digit written is never zero, so a positive code never ends in '~'. That makes a
		// trailing '~' a clear negative marker, e.g. -95 is "}}~".
		if(negative) //Should add last negation sign
			base94Buffer.append('~');
		
		return base94Buffer.toString();
	}

	public static int decodeBase94(String s)
	{
		int len = s.length();
		
		int sol = 0;
		// A lone "~" has length 1, so it is read as digit 0, not as a sign.
		boolean negative = len>1 && s.charAt(len-1)=='~';
		
		if(negative)
			--len;
		
		for(int i=0; i<len; ++i)
		{
			int digit = 126-s.charAt(i);
			
			// The character at index i carries weight 94 to the power i. For "}}" that is 1*1 +
			// 1*94 = 95.
			sol += digit*((int) Math.pow(94, i));
		}
		
		return negative?-sol:sol;
	}
	
	public static boolean isValidEmail(String email)
	{
		// The top-level domain must be at least two letters. The pattern is compiled again on each
		// call.
		return Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")
			.matcher(email).matches();
	}
	
	/**
	 * Formats duration as "XmXs"
	 * @param dur duration, in seconds
	 */
	public static String formatDuration(int dur)
	{
		// For example, 125 gives "2m5s" and 45 gives "45s"; the minutes part is left out when it
		// is zero.
		int m = dur/60;
		int s = dur%60;
		String res = "";
		
		if(m>0)
			res += m+"m";
		
		res += s+"s";
		
		return res;
	}
	
	public final static InetAddress getIpAddress(App app)
	{
		try
		{
			WifiManager wifiMan = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			DhcpInfo info = wifiMan.getDhcpInfo();
			
			
			// DhcpInfo stores the address with the first octet in the lowest byte, so shifting up
			// by k*8 fills quads in order. For example, 0x0100A8C0 becomes 192.168.0.1.
			int frc = info.ipAddress;
			
			byte[] quads = new byte[4];
			
			for(int k=0; k<4; k++)
				quads[k] = (byte) ((frc >> k*8) & 0xFF);
			
			return InetAddress.getByAddress(quads);

		}
		catch(Exception e)
		{
			// Any failure, including a missing Wi-Fi service, returns null.
			return null;
		}
	}
	
	public final static InetAddress getBroadcastAddress(App app)
	{
		try
		{
			WifiManager wifiMan = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			DhcpInfo info = wifiMan.getDhcpInfo();
			
			
			int frc = (info.ipAddress & info.netmask) | ~info.netmask;
			
			byte[] quads = new byte[4];
			
			for(int k=0; k<4; k++)
				quads[k] = (byte) ((frc >> k*8) & 0xFF);
			
			return InetAddress.getByAddress(quads);

		}
		catch(Exception e)
		{
			return null;
		}
	}
}
