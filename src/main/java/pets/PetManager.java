package pets;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class PetManager extends ItemManager
{
	public PetInstance pet;

	public PetManager()
	{
		super(new PetKindRegistry(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot xDetail)
	{
		return new PetInstance(xDetail, this);
	}

	/**
	 * Loads the saved items and the selected pet; falls back to the default pet.
	 */
	@Override
	public void loadExtra(String s, int fileVersion, int age)
	{
		// An empty string skips parsing. Any parse failure is ignored.
		if (!s.equals(""))
		{
			try
			{
				JSONObject x = new JSONObject(s);
				this.loadFromJson(x, fileVersion, age);
				this.pet = (PetInstance)this.findById(x.optInt("a"));
			}
			catch (Exception ex) {}
		}

		// A missing or unknown saved id falls back to the default pet.
		if (this.pet == null)
			this.reset();
	}

	@Override
	public void reset()
	{
		// Id 60 is the default kind.
		this.pet = (PetInstance)createById(60);
	}

	/**
	 * Adds the selected pet's id to the saved data.
	 */
	@Override
	public JSONObject toJson()
	{
		JSONObject z = super.toJson();

		// If the superclass returns null, no pet id is written. Key "a" is the one loadExtra
		// reads.
		if (z != null)
		{
			try
			{
				z.put("a", this.pet.getId());
			}
			catch (Exception ex) {}
		}

		return z;
	}
}
