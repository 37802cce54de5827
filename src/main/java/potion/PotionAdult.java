package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionAdult extends Potion
{
	public PotionAdult()
	{
		// In debug mode the potion gets a coin price. Otherwise the price is -1 and the store sku
		// and productId below are set.
		super(7, App.debugMode ? 3999:-1, 1);
		
		if (!App.debugMode)
		{
			name = "2FC";
			productId = "me.pou.potion.adult";
		}
	}

	public String getName()
	{
		return App.getStringRes(R.string.potion_adult);
	}
	
	@Override
	public void grant(App app, GameState state, AppView view, boolean fromStore)
	{
		super.grant(app, state, view, fromStore);
		
		// Only store grants set dailyAwardGiven. Nothing here clears it.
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
		// Works only below full size. Otherwise nothing changes and false is returned.
		if (state.size<1) {
			
			state.setSize(1, character);
			character.celebrate();
			
			// The outfits item is reapplied as the body source after growing.
			if (state.outfits.selected!=null) {
				character.setBodySource(state.outfits.selected);
			}

			state.addXp(100, view);
			state.flagE = true;
			state.flagD = true;
			
			return super.onUse(state, character, view);
		} 
		return false;
	}

	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_adult_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_adult);
	}
}
