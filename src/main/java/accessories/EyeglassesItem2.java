/*
 * A list row for one colour group, showing its icon and name. A touch opens
 * EyeglassesCategoryScreen for that group.
 */
package accessories;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class EyeglassesItem2 extends Widget
{
	private Eyeglasses eyeglasses;
	private AccessoryState state18;

	private Sprite iconView;
	private TextLabel labelText;

	public EyeglassesItem2(Screen a_screen, Eyeglasses a_e, AccessoryState a_state)
	{
		// The row height comes from the group, which returns 110.
		super(a_screen, 440, a_e.getRowHeight());
		this.eyeglasses = a_e;
		this.state18 = a_state;
		this.iconView = new Sprite(null);
		this.labelText = new TextLabel("", 30,
				Color.WHITE, 6, 0xFF000000,
				a_screen.app.font, 175 * this.scale);
	}

	/**
	 * There is no readiness guard here. Before layout runs, the sprite holds a null bitmap and the
	 * label holds empty text.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		this.iconView.draw(canvas);
		this.labelText.draw(canvas);
	}

	@Override
	public void update(double dt)
	{
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);
		this.view.setOverlay(new EyeglassesCategoryScreen(this.app, this.state, this.view,
				this.screen, this.eyeglasses, this.state18));
	}

	/**
	 * Called from AccessoryListScreen's background thread. It loads the icon, which builds the
	 * group's item list, then places the icon and name.
	 */
	public void layout()
	{
		this.iconView.setBitmap(this.eyeglasses.getIcon());
		this.iconView.setPosition(15 * this.scale,
				this.height / 2.0F - this.iconView.height / 2.0F);

		this.labelText.setText(this.eyeglasses.getName());
		// The label baseline sits 10 scaled units below the row's middle, while AccessoryEntry
		// puts its title 10 units above.
		this.labelText.setPosition(this.iconView.x + this.iconView.width + 10 * this.scale,
				this.height / 2.0F + 10 * this.scale);
	}
}
