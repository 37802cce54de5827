package car.upgrade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.overlay.Popup;
import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.AppUtils;
import car.BaseCar;
import car.CarData;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import sound.SoundEffects;

/**
 * Popup for one car upgrade track. Subclasses supply the current level, its cap, the owned level
 * and the price. The less and more buttons move the current level, and going past the owned level
 * costs coins.
 */
public abstract class UpgradeScreen extends Popup
{
	protected CarData upgradeData;
	
	protected BaseCar upgradeStats;
	
	protected Sprite lessButton;
	protected Sprite moreButton;
	protected Sprite backButton;
	protected Sprite closeButton;
	protected Sprite coinIcon;
	
	protected TextLabel titleText;
	private TextBox descriptionText;
	
	private TextLabel priceText;
	private TextLabel levelText;
	
	private boolean needsPurchase;
	private boolean canDowngrade;
	private boolean canUpgrade;
	
	public UpgradeScreen(App app, GameState state, AppView view, Popup parent, CarData carData)
	{
		super(app, state, view, parent, true);
		
		upgradeData = carData;
		upgradeStats = upgradeData.getCar();
		
		titleText = new TextLabel( getTitle(), 35, Color.WHITE, 6, Color.BLACK, app.font, 300*scale);
        titleText.setAlign( Paint.Align.CENTER );
        
        if (parent!=null) 
        {
    		backButton = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        }
        closeButton = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));

        lessButton = new Sprite(AppUtils.loadAssetBitmap("icons/less.png"));
		moreButton = new Sprite(AppUtils.loadAssetBitmap("icons/more.png"));
        
        levelText = new TextLabel("", 30, Color.WHITE, 5, Color.BLACK, app.font);
		levelText.setAlign( Paint.Align.CENTER );
        priceText = new TextLabel("", 30, Color.YELLOW, 5, Color.BLACK, app.font);
		priceText.setAlign( Paint.Align.RIGHT );
        coinIcon = new Sprite(ShopItemList.getCoinIcon());
        
		// This must stay after the labels and coin icon are built, because refresh() writes to
		// them.
		refresh();
	}

	
	/**
	 * Recomputes the button flags and labels from the level state. Call it after every level
	 * change, or the buttons shown go stale.
	 */
	final void refresh()
	{
		int level = getLevel();
		int maxLevel = getMaxLevel();
		
		canUpgrade = level<maxLevel;
		// Level 1 is the floor, so the less button is hidden there.
		canDowngrade = level>1;
		// A purchase is due only when the current level has reached the owned level. With level 3,
		// owned 3 and max 5, one is due. With level 2 and owned 3, more steps up for free.
		needsPurchase = canUpgrade && level==getOwnedLevel();
		
		if (needsPurchase) 
		{
			priceText.setText(""+getPrice());
			// The coin sits left of the right-aligned price, so it moves whenever the price text
			// width changes.
			coinIcon.setPosition(priceText.x - priceText.getWidth() - 5*scale - coinIcon.width, priceText.y - coinIcon.height);
		}
		
		levelText.setText(app.getString(R.string.level)+" "+level+" / "+maxLevel);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		titleText.draw(canvas);
		
		if (descriptionText != null) descriptionText.draw(canvas);
		
		if (canDowngrade) lessButton.draw(canvas);
		if (canUpgrade) moreButton.draw(canvas);
		if (needsPurchase) {
			priceText.draw(canvas);
			coinIcon.draw(canvas);
		}
		if (backButton != null) backButton.draw(canvas);
		closeButton.draw(canvas);
		
		levelText.draw(canvas);
	}

	@Override
	public void onShow()
	{	
	}

	@Override
	public boolean onTap(float x, float y)
	{
		if (closeButton.contains(x, y, false))
		{
			app.soundController.playSound(SoundEffects.clickSound);
			view.clearOverlay();
			return true;
		}
		if (backButton!=null && backButton.contains(x, y, false))
		{
			app.soundController.playSound(SoundEffects.clickSound); 
			view.setOverlay(parent);
			return true;
		}
		
		if (canUpgrade && moreButton.contains(x, y, false))
		{
			app.soundController.playSound(SoundEffects.clickSound);
			
			if (needsPurchase) 
			{
				int price = getPrice();
				// The price is fixed now. The listener charges this amount when the dialog
				// answers. The "#" in the text is replaced by it.
				app.showConfirmDialogLater(null, app.getString(R.string.confirm_buy_next_level_text).replace("#", price+""), 
						new UpgradePurchaseListener(this, price, this));	
			}
			else
			{
				setLevel(getLevel()+1);
				refresh();
			}
			
			return true;
		}
		if (canDowngrade && lessButton.contains(x, y, false))
		{
			app.soundController.playSound(SoundEffects.clickSound);
			setLevel(getLevel()-1);
			refresh();
			return true;
		}
		
		return false;
	}

	@Override
	public void onDrag(float x, float y, float spanX, float spanY)
	{
	}

	@Override
	public void onRelease(float x, float y)
	{
	}

	@Override
	public void layout()
	{
		centerX = view.width / 2f;
		centerY = view.height / 2f;
		// The ternary already gives the smaller side. For 720x1280 with an offset of 20, side is
		// 720 - 40 = 680.
		float side = Math.min(view.width<view.height ? view.width:view.height, view.height)-offset*2f;

		left = centerX - side / 2f;
		right = centerX + side / 2f;
		// The height is always 360 scaled units, whatever the width.
		top = centerY - 180 * scale;
		bottom = centerY + 180 * scale;

		if (backButton != null) backButton.setPosition(left + margin, top + gap );
		closeButton.setPosition(right - margin - closeButton.width, top + gap);

		titleText.setPosition(centerX, closeButton.y + closeButton.height - 15 * scale);

		// This is rebuilt on each layout because the wrap width follows the popup width. draw()
		// skips it until the first layout.
		descriptionText = new TextBox(getDescription(), right-left-margin*2, Layout.Alignment.ALIGN_CENTER, 35, Color.YELLOW, 6, Color.BLACK, app.font);
		descriptionText.setPosition(left+margin, centerY - descriptionText.getHeight()/2f - coinIcon.halfHeight);
		
		lessButton.setPosition(left+margin, bottom - gap - lessButton.height);
		moreButton.setPosition(right - margin - moreButton.width, lessButton.y );
		
        priceText.setPosition(right - margin, moreButton.y - gap);
        // This matches the placement in refresh(), so the coin stays beside the price after a
        // relayout.
        coinIcon.setPosition(priceText.x - priceText.getWidth() - 5*scale - coinIcon.width, priceText.y - coinIcon.height);
        
        levelText.setPosition(centerX, bottom - gap*2);
	}

	@Override
	public void update(double deltaTime)
	{
	}
	
	protected abstract String getTitle();
	protected abstract String getDescription();
	protected abstract int getOwnedLevel();
	protected abstract int getPrice();
	protected abstract int getMaxLevel();
	protected abstract int getLevel();	
	protected abstract void setLevel(int level);
}
