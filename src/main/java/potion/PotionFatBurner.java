package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionFatBurner extends Potion
{
	public PotionFatBurner()
	{
		super(3, 20, 1);
	}
	
	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Needs obesity above 10. It is then set straight to 0 rather than reduced, so 11 and 90
		// both end at 0.
		if (state.obesity>10)
		{
			state.obesity = 0;
			state.addXp(25, view);
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_fat_burner_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_fat_burner);
	}
}
