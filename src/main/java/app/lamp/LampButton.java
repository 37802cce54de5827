/*
 * Row in a lamp category list: a preview on the left, the lamp name, and an icon with status text
 * for ownership, lock level or price. Tapping a locked lamp opens the locked-item screen, whose
 * listener re-runs updateStatus. Any other lamp opens the lamp editor. The preview comes from
 * refreshImage, which is called apart from the constructor, so the background is empty until then.
 */
package app.lamp;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;

import app.shop2.ShopItemList;

import app.state.GameState;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class LampButton extends Widget
{
	private LampItem lamp;
	private Sprite background;
	private TextLabel nameText;
	private TextLabel statusText;
	private Sprite icon;
	
	public LampButton(Screen s,LampItem c)
	{
		super(s,440,110);
		lamp=c;
		background=new Sprite(null);
		
		nameText=new TextLabel(c.getLabel(s.app),26,-1,5,Color.BLACK,s.app.font);
		nameText.setPosition(120*scale,height/2);
		
		updateStatus();
	}

	private void updateStatus()
	{
			// Order matters: a free or already paid lamp reads as owned even while locked. For
			// example, priceCoins 0 shows owned before the lock test runs.
			if(lamp.getBalance()>0||lamp.priceCoins.getValue()==0)
			{
				icon=new Sprite(ShopItemList.getOwnedIcon());
				statusText=new TextLabel(App.getStringRes(R.string.owned),20,-1,4,Color.BLACK,app.font);
			}
			else if(lamp.locked)
			{
				icon=new Sprite(ShopItemList.getLockIcon());
				// A level requirement above GameState.maxLevel shows the special string instead of
				// "level N".
				statusText=new TextLabel(lamp.levelReq.getValue()>GameState.maxLevel.getValue()?App.getStringRes(R.string.special):(App.getStringRes(R.string.level)+" "+lamp.levelReq.getValue()),20,-1,4,Color.BLACK,app.font);
			}
			else if(lamp.priceCoins.getValue()>0)
			{
				icon=new Sprite(ShopItemList.getCoinIcon());
				statusText=new TextLabel(""+lamp.priceCoins.getValue(),20,-1,4,Color.BLACK,app.font);
			}
			else
			{
				icon=new Sprite(ShopItemList.getCashIcon());
				statusText=new TextLabel(lamp.name,20,-1,4,Color.BLACK,app.font);
			}
			// The icon sits 10*scale below the name's anchor. The text starts 5*scale right of the
			// icon, its baseline 6*scale above the icon's bottom.
			icon.setPosition(nameText.x,nameText.y+10*scale);
			statusText.setPosition(icon.x+icon.width+5*scale,icon.y+icon.height-6*scale);
	}

	@Override
	public void update(double d)
	{
		
	}
	
	@Override
	public void draw(Canvas c)
	{
		background.draw(c);
		nameText.draw(c);
		icon.draw(c);
		statusText.draw(c);
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		if(lamp.locked)
		{
			view.setOverlay(new LockedItemScreen(app,state,view,screen,new ItemHolder(lamp,new ActionListener(){@Override public void onAction(){updateStatus();}})));
		}
		else view.setOverlay(new LampEditScreen(app,state,view,screen,lamp));
	}
	
	public void refreshImage()
	{
		// LampCategoryScreen calls this from a worker thread, after the row has been built.
		background.setBitmap(lamp.loadOnImage(app));
		background.setCenter(60*scale,height/2);
	}
}
