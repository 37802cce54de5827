/*
 * Holds one game's saved record: counters for points, wins, coins, high scores and combos plus a
 * recency stamp, read from and written to JSON under short keys. loadFromJson fills every counter,
 * defaulting missing keys to 0, and toJson writes only positive values, so zeros survive a round
 * trip by being left out. createSubItems gives the game with id 21 a TerrainMapGame; getGameType
 * casts the slot back to its GameType.
 */
package game;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import app.terrain.TerrainMapGame;
import app.util2.SequenceCounter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSave extends SavedItem
{
	public SequenceCounter pouPoints; // nP
	public SequenceCounter maxPoints; // nMP
	public SequenceCounter winCount; // nW
	public SequenceCounter coinScore; // cS
	public SequenceCounter highScore; // hS
	public SequenceCounter highScoreRecord; // hSR
	public SequenceCounter comboCount; // cC
	/**
	 * Recency stamp that GameButton advances when the game is opened; GamePickerDialog sorts by
	 * it.
	 */
	public int pouIndex; // pO

	public GameSave(ShopSlot equipment, ItemManager parent)
	{
		super(equipment, parent);
		pouPoints = new SequenceCounter();
		maxPoints = new SequenceCounter();
		winCount = new SequenceCounter();
		coinScore = new SequenceCounter();
		highScore = new SequenceCounter();
		highScoreRecord = new SequenceCounter();
		comboCount = new SequenceCounter();
	}

	@Override
	protected ArrayList<ItemManager> createSubItems()
	{
		if (getId() == 21)
		{
			ArrayList<ItemManager> arrayList = new ArrayList<ItemManager>();
			arrayList.add(new TerrainMapGame(this));
			return arrayList;
		}

		return null;
	}

	@Override
	public void loadFromJson(JSONObject json, int i, int j)
	{
		super.loadFromJson(json, i, j);
		pouPoints.setValue(json.optInt("nP"));
		maxPoints.setValue(json.optInt("nMP"));
		winCount.setValue(json.optInt("nW"));
		winCount.setValue(json.optInt("nW"));
		coinScore.setValue(json.optInt("cS"));
		highScore.setValue(json.optInt("hS"));
		highScoreRecord.setValue(json.optInt("hSR"));
		comboCount.setValue(json.optInt("cC"));
		pouIndex = json.optInt("pO");
	}

	@Override
	public JSONObject toJson()
	{
		int pP = pouPoints.getValue();
		int mP = maxPoints.getValue();
		// A record with no sub items and neither points total set is dropped entirely, so a game
		// with wins but 0 points and 0 max points saves nothing.
		if (subItems == null && pP == 0 && mP == 0)
		{
			return null;
		}
		else
		{
			JSONObject json = super.toJson();
			if (json != null)
			{
				// If a put throws, the keys written so far stay and the object is still returned.
				try
				{
					int nW = winCount.getValue();
					int hS = highScore.getValue();
					int hSR = highScoreRecord.getValue();
					int cC = comboCount.getValue();
					int cS =  coinScore.getValue();

					if (pP > 0)
					{
						json.put("nP", pP);
					}

					if (mP > 0)
					{
						json.put("nMP", mP);
					}

					if (nW > 0)
					{
						json.put("nW", nW);
					}

					if (cS > 0)
					{
						json.put("cS", cS);
					}

					if (hS > 0)
					{
						json.put("hS", hS);
					}

					if (hSR > 0)
					{
						json.put("hSR", hSR);
					}

					if (cC > 0)
					{
						json.put("cC", cC);
					}

					if (pouIndex > 0)
					{
						json.put("pO", pouIndex);
					}
				}
				catch (JSONException j)
				{
				}
			}

			return json;
		}
	}

	public GameType getGameType()
	{
		return (GameType)gameState;
	}

	public TerrainMapGame getTrackedState()
	{
		return (TerrainMapGame)getSubItem(32);
	}
}
