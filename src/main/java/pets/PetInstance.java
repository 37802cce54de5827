/*
 * A saved pet that owns its customisation managers. createSubItems makes them, and each getter
 * fetches one by a fixed numeric id and casts it to its type.
 */
package pets;

import java.util.ArrayList;

import accessories.EyeglassesManager;
import app.elrorix.EyelashData;
import app.eyes.EyeColorManager;
import app.ixvezo.FeetColorState;
import app.lorvazo.LorvaZoSaver;
import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import veltaza.EyelinerData;
import eyeshadow.EyeshadowWardrobe;
import mask.MaskState;
import evverel.EvveRelManager;
import obmelor.ObmeLorWardrobe;

public class PetInstance extends SavedItem
{
	public PetInstance(ShopSlot a_kind, ItemManager a_kindManager)
	{
		super(a_kind, a_kindManager);
	}

	/**
	 * Each getter depends on getSubItem returning a manager of the cast type for that id; a
	 * mismatch fails with ClassCastException. This one reads id 7 as EyelinerData.
	 */
	public EyelinerData getBedModule()
	{
		return (EyelinerData)this.getSubItem(7);
	}

	public AbstractPetKind getKind()
	{
		// The kind is the shop slot the pet was created from.
		return (AbstractPetKind) this.gameState;
	}

	public EvveRelManager getCostumeModule()
	{
		return (EvveRelManager)this.getSubItem(40);
	}

	public ObmeLorWardrobe getBathModule()
	{
		return (ObmeLorWardrobe)this.getSubItem(41);
	}

	public EyeshadowWardrobe getFoodModule()
	{
		return (EyeshadowWardrobe)this.getSubItem(27);
	}

	public FeetColorState getToyModule()
	{
		return (FeetColorState)this.getSubItem(43);
	}

	public EyeColorManager getHatModule()
	{
		return (EyeColorManager)this.getSubItem(4);
	}

	public EyelashData getBallModule()
	{
		return (EyelashData)this.getSubItem(6);
	}

	public EyeglassesManager getGlassesModule()
	{
		return (EyeglassesManager)this.getSubItem(5);
	}

	public LorvaZoSaver getWalkModule()
	{
		return (LorvaZoSaver)this.getSubItem(42);
	}

	public MaskState getTrickModule()
	{
		return (MaskState)this.getSubItem(48);
	}

	/**
	 * Creates the sub-item managers of this pet.
	 */
	@Override
	protected ArrayList<ItemManager> createSubItems()
	{
		// Ten managers, one for each module getter from costume through mask.
		ArrayList<ItemManager> m = new ArrayList<>();
		m.add(new EvveRelManager(this));
		m.add(new ObmeLorWardrobe(this));
		m.add(new LorvaZoSaver(this));
		m.add(new FeetColorState(this));
		m.add(new EyeColorManager(this));
		m.add(new EyelashData(this));
		m.add(new EyelinerData(this));
		m.add(new EyeshadowWardrobe(this));
		m.add(new EyeglassesManager(this));
		m.add(new MaskState(this));
		return m;
	}
}
