/*
 * The pet-kind catalog: a flat list of six kinds with no sub-categories.
 */
package pets;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import petkinds.BirdKind;
import petkinds.CatKind;
import petkinds.DogKind;
import petkinds.FishKind;
import petkinds.HamsterKind;
import petkinds.RabbitKind;

public class PetKindRegistry extends ShopCatalog
{
	public PetKindRegistry() {
		// 39 matches the type that AbstractPetKind.getType reports.
		super(39);
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories()
	{
		// The catalog has no sub-categories; callers get null, not an empty list.
		return null;
	}

	@Override
	public String getKey()
	{
		return "petKnd";
	}

	@Override
	public ArrayList<ShopSlot> getItemList()
	{
		// A new list of new kind objects on every call, in the order cat, bird, dog, fish,
		// hamster, rabbit.
		ArrayList<ShopSlot> types = new ArrayList<>();

		types.add(new CatKind());
		types.add(new BirdKind());
		types.add(new DogKind());
		types.add(new FishKind());
		types.add(new HamsterKind());
		types.add(new RabbitKind());

		return types;
	}

	@Override
	public ItemCategory getCategory(int k)
	{
		return null;
	}

	@Override
	public String getLabel(int ord, int count)
	{
		// Both arguments are ignored, so every label is the key.
		return this.getKey();
	}
}
