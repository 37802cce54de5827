/*
 * Fixes the dog kind's values through PetKind's constructor alone.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * A dog, brown with a white head.
 */
public class DogKind extends PetKind
{
	public DogKind()
	{
		super(30, 10, R.string.dog, 80, 130, 3000, 18, 2);
	}
}
