/*
 * Draws one stem bitmap, loaded as stem index+1, and draws the flower held by that slot over it.
 * The flower can be animated turning away from its resting angle and back. The slot index fixes
 * the stem's x offset, the flower's x offset, the resting angle and whether the flower is
 * mirrored. setPosition and setImage both re-centre the flower sprite. updateSway and
 * stepAnimation move the rotation one degree per call and rescale the flower to match. Nothing is
 * drawn while no flower is set.
 */
package me.pou.app_prem.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.state.GameState;
import app.util2.AppUtils;
import flowers.Flower;
import me.pou.app_prem.App;
import graphics.Sprite;

public class FlowerStem extends Sprite {

	private App app;

	private GameState game;

	private Flower flower;
	private int index;
	private boolean flipped;


	public boolean swaying;
	private boolean isAnimating;

	private Sprite flowerSprite;
	private int yOffset;
	private float scaleFactor;

	public FlowerStem(App app, GameState game, int index, boolean animate) {
		super(AppUtils.loadAssetBitmap("flowers/stem" + (index + 1) + ".png"));

		this.app=app;
		this.game=game;

		this.index=index;

		scaleFactor=App.scaleX;

		flowerSprite=new Sprite(null);
		flowerSprite.prepare();

		// Slots 0, 2 and 3 are mirrored: the flower gets a negative x scale and turns toward
		// negative angles.
		flipped = index==0 || index==2 || index==3;

		setImage(game.flowers.getFlowerAt(index));

		yOffset=0;
		// Despite its name, yOffset is used as the flower's resting rotation: -10 for slot 2, 7
		// for slot 4 and 0 for the other slots.
		if (index==2) {
			yOffset=-10;
		} else if (index==4) {
			yOffset=7;
		}

		if (yOffset!=0) {
			flowerSprite.rotation = yOffset;
		}


		// The flower starts 100 degrees past rest at half size, which matches the later scale
		// formula: 1 - 100*0.5/100 = 0.5. stepAnimation then turns it back.
		if (animate) {
			swaying = true;
			flowerSprite.rotation = yOffset + (flipped ? -100 : 100);
			flowerSprite.setScale(flipped ? -0.5f : 0.5f, 0.5f);
		} else if (flipped){
			flowerSprite.setScale(-1f, 1f);
		}
	}

	private int getOffsetX() {
		switch (index) {
		case 0: return 5;
		case 1: return 25;
		case 2: return 3;
		case 3: return 23;
		case 4: return 50;
		default: return 0;
		}
	}

	public void setPosition(float pc, float p2) {
		// Adds a per-slot x offset in scaled units (18, 67, 125, 165 and 211 for slots 0 to 4).
		// For example, slot 2 with scaleFactor 1.5 and pc 100 gives x = 100 + 187.5 = 287.5.
		super.setPosition(pc+ scaleFactor *(index==0?18:(index==1?67:(index==2?125:(index==3?165:(index==4?211:0))))), p2-halfHeight);

		updateFlowerPosition();
	}

	public void setImage(Flower flower2) {
		// Passing the same Flower reference returns early, so the bitmap is not reloaded. Passing
		// null clears the flower, and draw then skips the slot.
		if (flower==flower2) {
			return;
		}
		flower=flower2;
		if (flower==null) {
			return;
		}
		Bitmap b2=flower.loadBitmap(app);
		// When the load fails, no flower is set, so the slot is drawn empty rather than with the
		// previous bitmap.
		if (b2==null) {
			flower=null;
			return;
		}
		flowerSprite.setBitmap(b2);

		updateFlowerPosition();
	}

	private void updateFlowerPosition() {
		if (flower==null) {
			return;
		}
		// For example, slot 4 with scaleFactor 2 centres the flower 100 px right of and 4 px below
		// the stem's x,y.
		flowerSprite.setCenter(x+getOffsetX()* scaleFactor, y+ scaleFactor *2f);
	}

	// The flower shrinks the further it is turned away from its resting angle.
	public void updateSway(double p2) {
		// This acts only after startAnimation. Each call turns the flower one degree further from
		// rest until it is 100 degrees away, and then isAnimating is cleared.
		if (!isAnimating) {
			return;
		}
		if (flipped) {
			if (flowerSprite.rotation>yOffset-100) {
				flowerSprite.rotation -= 1f;

				float startY = yOffset;
				float current = flowerSprite.rotation;

				// For example, 40 degrees past rest gives a scale of 1 - 40*0.5/100 = 0.8.
				float scale = 1.0f - ((startY - current) * 0.5f / 100.0f);

				flowerSprite.setScale(-scale, scale);
				return;
			}
		} else {
			if (flowerSprite.rotation<yOffset+100) {
				flowerSprite.rotation += 1f;

				float startY = yOffset;
				float current = flowerSprite.rotation;

				float scale = 1.0f - ((current - startY) * 0.5f / 100.0f);

				flowerSprite.setScale(scale, scale);
				return;
			}
		}
		isAnimating = false;
	}

	public void startAnimation() {
		isAnimating = true;
		swaying = true;
	}

	public void stepAnimation() {
		// Any outward sway in progress is cancelled first. Each call then turns the flower one
		// degree back toward rest.
		if (isAnimating) {
			isAnimating=false;
		}
		if (flipped) {
			if (!(flowerSprite.rotation<yOffset)) {
				return;
			}

			flowerSprite.rotation += 1f;
			float startY = yOffset;
			float current = flowerSprite.rotation;
			float scale = 1.0f - ((startY - current) * 0.5f / 100.0f);

			flowerSprite.setScale(-scale, scale);
			// swaying stays true until the rotation lands exactly on the resting angle.
			if (flowerSprite.rotation==yOffset) {
				swaying=false;
			}
		} else {
			if (!(flowerSprite.rotation>yOffset)) {
				return;
			}

			flowerSprite.rotation -= 1f;
			float startY = yOffset;
			float current = flowerSprite.rotation;
			float scale = 1.0f - ((current - startY) * 0.5f / 100.0f);

			flowerSprite.setScale(scale, scale);
			if (flowerSprite.rotation==yOffset) {
				swaying=false;
			}
		}
	}

	@Override
	public void draw(Canvas gc) {
		if (flower==null) {
			return;
		}
		super.draw(gc);
		flowerSprite.draw(gc);
	}

}
