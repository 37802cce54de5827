/*
 * Fixes the fish kind's values through PetKind's constructor alone.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * A fish, turquoise with a blue head.
 */
public class FishKind extends PetKind
{
	public FishKind()
	{
		super(40, 15, R.string.fish, 45, 110, 3000, 12, 13);
	}
}
