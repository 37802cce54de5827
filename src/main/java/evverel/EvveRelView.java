/*
 * A purchase dialog for one body color that previews the color on the pet while it is open.
 * onAction applies it: for an owned pet it selects the matching items in four color modules and
 * sets the pet; otherwise it only selects the item. After a purchase, afterPurchase unlocks the
 * pet and those three extra items, stores the selection and celebrates. dismiss rolls the preview
 * back.
 */
package evverel;

import app.ixvezo.FeetColorSlot;
import app.ixvezo.FeetColorState;
import app.lorvazo.NoseColorOption;
import app.lorvazo.LorvaZoSaver;
import app.overlay.Popup;
import app.shop.ItemDialog;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import pets.PetInstance;
import pets.PetSelection;
import obmelor.ObmeLorCell;
import obmelor.ObmeLorWardrobe;

public class EvveRelView extends ItemDialog
{
    private PetSelection petData;

    private PurchasableItem skinItem;
    private PurchasableItem furItem;
    private PurchasableItem hairItem;

    public EvveRelView(App app, GameState state, AppView view, Popup parent, EvveRelItem colorItem, PetSelection petData)
    {
        super(app, state, view, parent, petData.items, colorItem, false);
        this.petData = petData;
    }

    public void dismiss()
    {
        // Closing undoes the preview: an owned pet reverts to state.pets.pet, and an unowned one
        // to the manager's selected color.
        if(petData.owned)
            petData.state.setPet(state.pets.pet);
        else
            petData.state.selectItem(petData.pet.getCostumeModule().selected);

        super.dismiss();
    }

    protected String getTitle()
    {
        return ((EvveRel) item.gameState).getLabel();
    }

    /**
     * skinItem, furItem and hairItem are assigned only in onAction, so in the owned branch they
     * hold whatever the last onAction call stored.
     */
    protected void afterPurchase(boolean isFirstPurchase)
    {
        if(petData.owned)
        {
            PetInstance pet = petData.pet;
            pet.finishUnlock(app, state, view, true);

            skinItem.finishUnlock(app, state, view, false);
            furItem.finishUnlock(app, state, view, false);
            hairItem.finishUnlock(app, state, view, false);

            // The bought pet becomes state.pets.pet, which dismiss restores later.
            state.pets.pet = pet;
        }

        EvveRelManager costumeModule = petData.pet.getCostumeModule();
        // The state flag is set only when the selection actually changes, so buying the color that
        // is already selected leaves it untouched.
        if(costumeModule.selected != item)
        {
            costumeModule.selected = (EvveRelItem) item;
            state.flagD = true;
        }

        if(petData.hasGame())
            petData.game.celebrate();

        super.afterPurchase(isFirstPurchase);
    }

    /**
     * For an owned pet, onPurchased runs before the dialog refreshes, so the refresh sees the
     * pet's updated state.
     */
    protected void refresh()
    {
        if(petData.owned)
        {
            petData.pet.onPurchased(app, state, view);
        }

        super.refresh();
    }

    protected void onAction()
    {
        EvveRelItem itemForThis = (EvveRelItem) item;

        if(petData.owned)
        {
            PetInstance pet = petData.pet;
            pet.getCostumeModule().selected = itemForThis;

            // Example: selecting color index 7 makes the bath, walk and toy modules select their
            // own items with id 7 as well, creating them if needed.
            int colorIndex = itemForThis.getBodyColor().getIndex();

            // the other color parts take the same color index
            ObmeLorWardrobe bathModule = pet.getBathModule();
            bathModule.selected = (ObmeLorCell) (skinItem = bathModule.getOrCreateById(colorIndex));

            LorvaZoSaver walkModule = pet.getWalkModule();
            walkModule.selected = (NoseColorOption) (furItem = walkModule.getOrCreateById(colorIndex));

            FeetColorState toyModule = pet.getToyModule();
            toyModule.selected = (FeetColorSlot) (hairItem = toyModule.getOrCreateById(colorIndex));

            petData.state.setPet(pet);
        }
        else
        {
            petData.state.selectItem(itemForThis);
        }
    }
}
