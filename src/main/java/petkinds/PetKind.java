/*
 * Holds a pet kind's fixed numbers and hands them out through the AbstractPetKind getters. Each
 * subclass passes all of them once to the constructor, and nothing changes them afterwards.
 * Prices, rewards and sizes come from these fields; the display name is looked up from the title
 * resource. PanelView reads getSprite, getWidth, getColor and getLevel to place and colour the
 * drawn pet.
 */
package petkinds;

import app.shop.PurchasableItem;
import me.pou.app_prem.App;
import pets.AbstractPetKind;

/**
 * The body the pet kinds share; each kind gives its id, reward, name and numbers (sizes in
 * unscaled units, colours as indexes).
 */
public abstract class PetKind extends AbstractPetKind
{
	/**
	 * All final and set only in the constructor, so every getter returns the same value for the
	 * life of the kind.
	 */
	private final int reward, title, eyeHeight, width, price, headColor, bodyColor;

	public PetKind(int id, int reward, int title, int eyeHeight, int width, int price, int headColor, int bodyColor)
	{
		super(id);
		this.reward = reward;
		this.title = title;
		this.eyeHeight = eyeHeight;
		this.width = width;
		this.price = price;
		this.headColor = headColor;
		this.bodyColor = bodyColor;
	}

	/**
	 * The same price for every PurchasableItem; the item argument is not read.
	 */
	@Override
	public int getPriceFor(PurchasableItem item)
	{
		return getPrice();
	}

	@Override
	public int getRewardFor(PurchasableItem item)
	{
		return reward;
	}

	@Override
	public int getTitle()
	{
		return title;
	}

	/**
	 * Height of the eyes above the feet.
	 */
	@Override
	public int getSprite()
	{
		return eyeHeight;
	}

	/**
	 * Width of the drawn pet.
	 */
	@Override
	public int getWidth()
	{
		return width;
	}

	// The four part prices add up to the kind's price: body colour (the rest), head, nose and feet.
	@Override
	public int getHeight()
	{
		// Integer division rounds down: a price of 4000 gives 1000, and 5000 gives 1250. For a
		// price that is not a multiple of 4, the three quarters plus the rest of the price still
		// sum to it.
		return price / 4;
	}

	@Override
	public int getRarity()
	{
		return price / 4;
	}

	@Override
	public int getSpeed()
	{
		return price / 4;
	}

	/**
	 * Default head colour.
	 */
	@Override
	public int getColor()
	{
		return headColor;
	}

	@Override
	public int getPrice()
	{
		return price;
	}

	/**
	 * Default colour of the body, nose and feet.
	 */
	@Override
	public int getLevel()
	{
		return bodyColor;
	}

	/**
	 * Resolved through App each call, so it follows the current string resources.
	 */
	@Override
	public String getName5()
	{
		return App.getStringRes(getTitle());
	}
}
