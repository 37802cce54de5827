/*
 * A rabbit pet kind, built only from its fixed numbers.
 */
package petkinds;

import me.pou.app_prem.R;

/**
 * A rabbit, white with a pink head.
 */
public class RabbitKind extends PetKind
{
	public RabbitKind()
	{
		// In order: id 20, reward 25, title, eye height 75, width 100, price 5000, head colour 19,
		// body colour 18.
		super(20, 25, R.string.bunny, 75, 100, 5000, 19, 18);
	}
}
