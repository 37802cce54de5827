/*
 * A list row for one friend thumbnail, showing an avatar, a name, a like count, a star icon and a
 * divider line at the bottom. When the thumbnail's showBackground flag is set, the star is hidden
 * and touches are ignored. Otherwise a touch calls the supplied Action or, without one, opens the
 * friend's profile. The avatar starts empty and is filled by loadAvatar.
 */
package app.friends;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.data.Action;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.Widget;
import app.util2.AppUtils;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class FriendCard extends Widget {
	private ThumbnailRenderer friend;
	private Sprite avatar;
	private TextLabel likesLabel;
	private TextLabel countLabel;
	private Sprite starIcon;
	private Paint linePaint;
	private Action onSelect;

	public FriendCard(Screen screen, ThumbnailRenderer friend,
			Action onSelect) {
		
		super(screen, 440f, 100f);

		this.friend = friend;
		this.onSelect = onSelect;
		
		likesLabel = new TextLabel(friend.gameName, 28f, 0xFFFFFFFF, 6f, 0xFF000000, screen.app.font);
		likesLabel.setPosition(110f*scale, height/2f);
		
		countLabel = new TextLabel(friend.pouZ + " likes", 20f, 0xFF000000, 6f, 0xFFFFFFFF, screen.app.font);
		countLabel.setPosition(likesLabel.x, likesLabel.y+30f*scale);
		
		// The asset name adds L when flipped and R when animated, e.g. both set gives
		// icons/star_smLR.png.
		starIcon = new Sprite(AppUtils.loadAssetBitmap("icons/star_sm"+
				(friend.flipped ? "L" : "")+ (friend.animated ? "R" : "") + ".png"));
		
		starIcon.setPosition(width-15f*scale-starIcon.width, 30f*scale);

		linePaint = new Paint();
		linePaint.setColor(0xFF333333);
	}

	@Override
	public void update(double deltaTime) {
		
		
	}

	@Override
	public void draw(Canvas canvas) {
		// avatar stays null until loadAvatar succeeds, so a draw before then skips it.
		if (avatar != null) {
			avatar.draw(canvas);
		}
		
		likesLabel.draw(canvas);
		countLabel.draw(canvas);
		
		if (!friend.showBackground) {
			starIcon.draw(canvas);
		}

		canvas.drawLine(0, height, width, height, linePaint);
	}

	@Override
	public void onTouch(float x, float y) {
		if (!friend.showBackground) {
			app.soundController.playSound(SoundEffects.clickSound);
			if (onSelect != null) {
				onSelect.onSelect(friend);
			} else {
				app.session.openProfile(friend.level);
			}
		}
	}
	
	public void loadAvatar() {
		// The avatar renders at the card's height; a null bitmap leaves it unset.
		Bitmap avatarBitmap = friend.render(height);
		
		if (avatarBitmap != null) {
			avatar = new Sprite(avatarBitmap);
			avatar.setCenter(50f*scale, 50f*scale);
		}
	}
}
