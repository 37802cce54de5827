package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionEnergizer extends Potion
{
	public PotionEnergizer()
	{
		super(4, 50, 1);
	}

	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Refused once energy is 90 or above. The full 100 is passed whatever the current value.
		if (state.energy<90) {
			state.addEnergy(100, character, view);
			state.addXp(40, view);
			
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		return App.getStringRes(R.string.potion_energizer_desc);
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_energizer);
	}
}
