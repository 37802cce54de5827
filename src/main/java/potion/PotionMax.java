package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionMax extends Potion
{
	public PotionMax()
	{
		super(8, 99, 1);
	}
	
	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Usable if any one of the four stats is below 90. All four then receive 100, not just the
		// low ones.
		if (state.fullness<90 || state.health<90 || state.fun<90 || state.energy<90)
		{
			state.addFullness(100, character, view);
			state.addHealth(100, character, view);
			state.addFun(100, character, view);
			state.addEnergy(100, character, view);
			state.addXp(50, view);
			return super.onUse(state, character, view);
		}
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_max_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_max);
	}
}
