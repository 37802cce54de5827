package petkinds;

import app.shop.PurchasableItem;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.AbstractPetKind;

/**
 * A dog, brown with a white head.
 */
public class DogKind extends AbstractPetKind
{
	public DogKind()
	{
		super(30);
	}

	@Override
	public int getPriceFor(PurchasableItem item)
	{
		return getPrice();
	}

	@Override
	public int getRewardFor(PurchasableItem item)
	{
		return 10;
	}

	@Override
	public int getTitle()
	{
		return R.string.dog;
	}

	/**
	 * Height of the eyes above the feet, in unscaled units.
	 */
	@Override
	public int getSprite()
	{
		return 80;
	}

	/**
	 * Width of the drawn pet, in unscaled units.
	 */
	@Override
	public int getWidth()
	{
		return 130;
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
		return 18;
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
		return 2;
	}

	@Override
	public String getName5()
	{
		return App.getStringRes(getTitle());
	}
}
