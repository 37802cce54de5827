package potion;

import app.potions.Potion;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class PotionSmallHealth extends Potion
{
	public PotionSmallHealth()
	{
		super(2, 6, 1);
	}

	@Override
	public boolean onUse(GameState state, Character character, AppView view)
	{
		// Refused once health is 90 or above, the same limit the larger health potion uses.
		if (state.health<90) {
			state.addHealth(25, character, view);
			state.addXp(15, view);
			return super.onUse(state, character, view);
		} 
		return false;
	}
	
	@Override
	public String getSubtitle()
	{
		// This shares the health potion's text. "#" becomes 25 to match addHealth(25) above.
		return App.getStringRes(R.string.potion_health_desc).replace("#", "25");
	}

	@Override
	public String getDisplayName()
	{
		return App.getStringRes(R.string.potion_small_health);
	}
}
