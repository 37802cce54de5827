package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionBaby extends Potion
{
	public PotionBaby()
	{
		super(6, App.debugMode ? 1999:-1, 1);
		
		if (!App.debugMode)
		{
			name = "2FC";
			productId = "me.pou.potion.baby";
		}
	}

	public String getName()
	{
		return App.getStringRes(R.string.potion_baby);
	}
	
	@Override
	public void grant(App app, GameState state, AppView view, boolean fromStore)
	{
		super.grant(app, state, view, fromStore);
		
		if (fromStore)
		{
			if (!app.dailyAwardGiven)
			{
				app.dailyAwardGiven = true;
			}
		}
	}
	
	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Works only above 0.75 size, and shrinks to 0.5. Smaller sizes return false with nothing
		// changed.
		if (state.size>0.75f)
		{
			state.setSize(0.5f, character);
			character.celebrate();
			
			// remove large costumes and reset character parts
			if (state.outfits.selected!=null && state.outfits.selected.getScreen().minSize>0.5f) {
				// Only outfits whose minimum size exceeds 0.5 are removed. Smaller ones stay
				// on.
				state.outfits.selected = null;
				character.setBodySource(null);
			}
			// Each state slot cleared here is paired with one character reset. Keep each pair
			// together.
			state.wigs.selected = null;
			character.setWig(null);

			state.headbands.selected = null;
			character.setHairBand(null);

			state.hats.equipped = null;
			character.setHat(null);
			
			state.stickers.selectedSticker = null;
			character.setSticker(null);
			
			state.necklaces.selected = null;
			character.setNecklace(null);
			
			state.beards.selected = null;
			character.setBeard(null);
			
			state.addXp(100, view);
			state.flagE = true;
			state.flagD = true;
			
			// super.onUse is reached only on a successful use.
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_baby_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_baby);
	}
}
