/*
 * Holds the lamp catalogue and the lamp in use. It saves them as JSON, with items under "i" and
 * the current lamp's index under "a". loadSection restores both and falls back to the default lamp
 * when nothing usable loads.
 */
package app.lamp;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;

import app.state.GameState;

public class LampManager extends ShopItemList
{
	public LampItem current;
	
	/**
	 * Costruttore
	 * 
	 * @param sb Data di base
	 */
	public LampManager(GameState sb)
	{
		super(sb);
		
		// Round lamps get ids 102 to 117, one for each r from 2 to 17, each with 1999 and 40.
		for(int r=2;r<18;r++)
		{
			addItem(new LampItem(100,r+100,1999,40));
		}
		
		addItem(new LampItem(200,201,5999,60));
		addItem(new LampItem(200,202,5999,60));
	}
	
	/**
	 * Seleziona la sezione
	 * 
	 * @param m Dati della sezione
	 */
	@Override
	public void loadSection(String m, int versionIdLoaded, int vid)
	{
		if(!m.equals(""))
		{
			try
			{
				JSONObject data=new JSONObject(m);
				loadFromJson(data, versionIdLoaded, vid);
				// Saves with vid under 98 reset to the default lamp. The default stays unlocked,
				// but "a" still replaces current on the next line.
				if(vid<98)resetToDefault();
				current=(LampItem)findById(data.optInt("a"));
			}
			catch(Exception e)
			{}
		}
		// This covers empty data, a parse failure, and an "a" id for which findById gives null.
		if(current==null)resetToDefault();
	}

	/**
	 * Ottieni la chiave di salvataggio
	 * 
	 * @return Chiave di salvataggio
	 */
	@Override
	public String getSaveKey()
	{
		try
		{
			JSONStringer data=new JSONStringer().object();
			data.key("i").value(toJsonArray());
			data.key("a").value(current.index);
			return data.endObject().toString();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	public void resetToDefault()
	{
		// Lamp 112 is the default; it gets earnedCoins 1 and is unlocked.
		current=(LampItem)findById(112);
		current.earnedCoins.setValue(1);
		current.locked=false;
	}
}
