package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionHunger extends Potion
{
	public PotionHunger()
	{
		super(5, 199, 1);
	}

	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Applies only when fullness is above 90, and then empties it to 0 rather than lowering
		// it.
		if (state.fullness>90)
		{
			state.fullness = 0;
			state.addXp(50, view);
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_hunger_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_hunger);
	}
}
