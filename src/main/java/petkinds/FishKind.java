package petkinds;

import app.shop.PurchasableItem;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.AbstractPetKind;

/**
 * A fish, turquoise with a blue head.
 */
public class FishKind extends AbstractPetKind
{
	public FishKind()
	{
		super(40);
	}

	@Override
	public int getPriceFor(PurchasableItem item)
	{
		return getPrice();
	}

	@Override
	public int getRewardFor(PurchasableItem item)
	{
		return 15;
	}

	@Override
	public int getTitle()
	{
		return R.string.fish;
	}

	/**
	 * Height of the eyes above the feet, in unscaled units.
	 */
	@Override
	public int getSprite()
	{
		return 45;
	}

	/**
	 * Width of the drawn pet, in unscaled units.
	 */
	@Override
	public int getWidth()
	{
		return 110;
	}

	// The four part prices add up to the kind's price: body colour (the rest), head, nose and feet.
	@Override
	public int getHeight()
	{
		return 3000 / 4;
	}

	@Override
	public int getRarity()
	{
		return 3000 / 4;
	}

	@Override
	public int getSpeed()
	{
		return 3000 / 4;
	}

	/**
	 * Default head colour.
	 */
	@Override
	public int getColor()
	{
		return 12;
	}

	@Override
	public int getPrice()
	{
		return 3000;
	}

	/**
	 * Default colour of the body, nose and feet.
	 */
	@Override
	public int getLevel()
	{
		return 13;
	}

	@Override
	public String getName5()
	{
		return App.getStringRes(getTitle());
	}
}
