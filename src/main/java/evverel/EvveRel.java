/*
 * A shop slot for one pet body color, with type 40, the category EvveRelCatalog registers. The
 * price comes from the pet held by the purchasable item and is lowered by three attributes of its
 * kind when the pet has stock remaining. The reward is the pet's level requirement. The color
 * value and the label are both looked up by the index that getProgress returns.
 */
package evverel;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;
import pets.AbstractPetKind;
import pets.PetInstance;

public class EvveRel extends ShopSlot
{
    public EvveRel(int colorId)
    {
        super(null, colorId);
    }

    public int getType()
    {
        // Matches the id that EvveRelCatalog passes to its super constructor.
        return 40;
    }

    public int getPriceFor(PurchasableItem playerSlot)
    {
        PetInstance pet = (PetInstance) playerSlot.itemData.player;
        int basePrice = pet.getPrice();

        // Example: a price of 100 with rarity 5, height 3 and speed 2 gives 90; without remaining
        // stock the full 100 is returned.
        if(pet.hasRemaining())
        {
            AbstractPetKind petKind = pet.getKind();
            basePrice -= petKind.getRarity() + petKind.getHeight() + petKind.getSpeed();
        }

        return basePrice;
    }

    public int getRewardFor(PurchasableItem playerSlot)
    {
        return playerSlot.itemData.player.getLevelRequirement();
    }

    public int getColor()
    {
        // getIndex is used both here and by getLabel, so the swatch and its name always come from
        // the same entry.
        return ResistorColors.colorOf(getIndex()) - 0x1000000;
    }

    public int getIndex()
    {
        return getProgress();
    }

    public String getLabel()
    {
        return App.getStringByName(ResistorColors.getColorKey(getIndex()));
    }
}
