/*
 * A grid cell for one pet, showing a preview panel and its name. An owned pet becomes the current
 * pet and opens PetScreen; any other pet opens the EvveRel menu. layoutPanel builds the preview
 * and runs on PetKindScreen's background thread.
 */
package pets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import app.ixvezo.FeetColorSlot;
import app.lorvazo.NoseColorOption;
import graphics.TextLabel;
import evverel.EvveRelItem;
import evverel.EvveRelMenu;
import obmelor.ObmeLorCell;
import preview.PanelView;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideView;

public class PetButton extends Widget
{
	private PetInstance pet;
	private PanelView state20;

	private TextLabel nameText;

	private PanelView detailPanel;

	public PetButton(Screen a_screen, PetInstance a_pet, PanelView s)
	{
		super(a_screen, 210, 190);
		this.pet = a_pet;
		this.state20 = s;

		// The name comes from the pet's kind, read through gameState.
		this.nameText = new TextLabel(((AbstractPetKind)a_pet.gameState).getName5(), 30,
				Color.WHITE, 5, 0xFF000000, this.app.font);

		this.nameText.setAlign(Paint.Align.CENTER);
		this.nameText.setPosition(this.width / 2.0F,
				this.height - 5 * this.scale);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (this.detailPanel != null)
			this.detailPanel.draw(canvas);

		this.nameText.draw(canvas);
	}

	@Override
	public void update(double dt)
	{
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);

		// When the pet has remaining stock, it becomes both the preview's pet and pets.pet.
		// PetScreen reads pets.pet when it is built, so the order matters. The screen opens with
		// no parent.
		if (this.pet.hasRemaining())
		{
			this.state20.setPet(this.pet);
			this.state.pets.pet = this.pet;
			this.view.setOverlay(new PetScreen(this.app, this.state, this.view, null,
					this.state20));
		}
		else
		{
			// Resets the hat module before the menu opens. The selection passes owned = true, plus
			// the outside view's character when there is one.
			this.pet.getHatModule().reset();
			this.view.setOverlay(new EvveRelMenu(this.app, this.state, this.view,
					this.screen, new PetSelection(this.pet, true, this.state20,
					(this.view instanceof OutsideView) ? ((OutsideView)this.view).pou : null)));
		}
	}

	/**
	 * Until this runs, draw shows only the name.
	 */
	public void layoutPanel()
	{
		PanelView dp = new PanelView();

		dp.setPet(this.pet);

		// For a pet without remaining stock, the preview is dressed with the costume, head, nose
		// and feet items whose id equals the kind's level, creating any that are missing.
		if (!this.pet.hasRemaining())
		{
			int level = this.pet.getKind().getLevel();
			dp.selectItem((EvveRelItem)this.pet.getCostumeModule().getOrCreateById(level));
			dp.setHead((ObmeLorCell)this.pet.getBathModule().getOrCreateById(level));
			dp.setNose((NoseColorOption)this.pet.getWalkModule().getOrCreateById(level));
			dp.setFeet((FeetColorSlot)this.pet.getToyModule().getOrCreateById(level));
		}

		// The panel is centred horizontally, 30 scaled units above the cell's bottom.
		dp.setPosition(this.width / 2.0F, this.height - 30 * this.scale);
		this.detailPanel = dp;
	}
}
