/*
 * Fixes the bird kind's values through PetKind's constructor alone.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * A small bird, yellow with an orange head.
 */
public class BirdKind extends PetKind
{
	public BirdKind()
	{
		super(10, 5, R.string.bird, 60, 90, 2000, 5, 3);
	}
}
