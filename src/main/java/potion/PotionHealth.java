package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionHealth extends Potion
{
	public PotionHealth()
	{
		super(1, 10, 1);
	}

	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Refused once health is 90 or above.
		if (state.health<90) {
			state.addHealth(50, character, view);
			state.addXp(25, view);
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		// "#" becomes 50 to match the addHealth amount above. Change both together.
		return App.getStringRes(R.string.potion_health_desc).replace("#", "50");
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_health);
	}
}
