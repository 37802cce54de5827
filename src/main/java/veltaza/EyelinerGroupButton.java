/*
 * Button for one eyeliner group, with an icon loaded from an asset named by the group count; a
 * touch plays the click sound and opens that group's EyelinerGroupMenu with the shared
 * EyelinerState.
 */
package veltaza;

import app.overlay.BitmapItem;
import app.overlay.Screen;

import app.util2.AppUtils;

import sound.SoundEffects;

public class EyelinerGroupButton extends BitmapItem
{
	private EyelinerGroup group;
	private EyelinerState eyelinerState;
	public EyelinerGroupButton(Screen parent, EyelinerGroup l, EyelinerState t)
	{
		// The icon is picked by group count, e.g. "veltaza/c200.png" for the thick group.
		super(parent, 440, 110, AppUtils.loadAssetBitmap("veltaza/c" + l.getCount() + ".png"), false);
		group = l;
		eyelinerState = t;
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyelinerGroupMenu(app, state, view, screen, group, eyelinerState));
	}
}
