package petkinds;

import app.shop.PurchasableItem;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.AbstractPetKind;

/**
 * A small bird, yellow with an orange head.
 */
public class BirdKind extends AbstractPetKind
{
	public BirdKind()
	{
		super(10);
	}

	@Override
	public int getPriceFor(PurchasableItem item)
	{
		return getPrice();
	}

	@Override
	public int getRewardFor(PurchasableItem item)
	{
		return 5;
	}

	@Override
	public int getTitle()
	{
		return R.string.bird;
	}

	/**
	 * Height of the eyes above the feet, in unscaled units.
	 */
	@Override
	public int getSprite()
	{
		return 60;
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
		return 2000 / 4;
	}

	@Override
	public int getRarity()
	{
		return 2000 / 4;
	}

	@Override
	public int getSpeed()
	{
		return 2000 / 4;
	}

	/**
	 * Default head colour.
	 */
	@Override
	public int getColor()
	{
		return 5;
	}

	@Override
	public int getPrice()
	{
		return 2000;
	}

	/**
	 * Default colour of the body, nose and feet.
	 */
	@Override
	public int getLevel()
	{
		return 3;
	}

	@Override
	public String getName5()
	{
		return App.getStringRes(getTitle());
	}
}
