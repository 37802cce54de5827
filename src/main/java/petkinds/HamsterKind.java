/*
 * A hamster pet kind, built only from its fixed numbers.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * A hamster, gold with a white head.
 */
public class HamsterKind extends PetKind
{
	public HamsterKind()
	{
		// In order: id 50, reward 20, title, eye height 50, width 90, price 4000, head colour 18,
		// body colour 4.
		super(50, 20, R.string.hamster, 50, 90, 4000, 18, 4);
	}
}
