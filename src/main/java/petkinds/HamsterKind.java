package petkinds;

import app.shop.PurchasableItem;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.AbstractPetKind;

/**
 * A hamster, gold with a white head.
 */
public class HamsterKind extends AbstractPetKind
{
	public HamsterKind()
	{
		super(50);
	}

	@Override
	public int getPriceFor(PurchasableItem item)
	{
		return getPrice();
	}

	@Override
	public int getRewardFor(PurchasableItem item)
	{
		return 20;
	}

	@Override
	public int getTitle()
	{
		return R.string.hamster;
	}

	/**
	 * Height of the eyes above the feet, in unscaled units.
	 */
	@Override
	public int getSprite()
	{
		return 50;
	}

	/**
	 * Width of the drawn pet, in unscaled units.
	 */
	@Override
	public int getWidth()
	{
		return 90;
	}

	// The four part prices add up to the kind's price: body colour (the rest), head, nose and feet.
	@Override
	public int getHeight()
	{
		return 4000 / 4;
	}

	@Override
	public int getRarity()
	{
		return 4000 / 4;
	}

	@Override
	public int getSpeed()
	{
		return 4000 / 4;
	}

	/**
	 * Default head colour.
	 */
	@Override
	public int getColor()
	{
		return 18;
	}

	@Override
	public int getPrice()
	{
		return 4000;
	}

	/**
	 * Default colour of the body, nose and feet.
	 */
	@Override
	public int getLevel()
	{
		return 4;
	}

	@Override
	public String getName5()
	{
		return App.getStringRes(getTitle());
	}
}
