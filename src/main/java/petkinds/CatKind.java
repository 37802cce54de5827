/*
 * Fixes the cat kind's values, passing them straight to PetKind's constructor.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * The cat, the pet everyone starts with: orange with a white head.
 */
public class CatKind extends PetKind
{
	public CatKind()
	{
		super(60, 1, R.string.cat, 70, 120, 1000, 18, 5);
	}
}
