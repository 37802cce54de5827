/*
 * Row widget for one leaderboard entry. It shows the entry's gameName, its pouWidth as text, an
 * optional star icon and a bottom separator line, and it opens a profile when touched. The avatar
 * is set later by loadAvatar, which EntryListScreen calls from its background callback.
 */
package app.leaderboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.Widget;
import graphics.Sprite;
import graphics.TextLabel;
import app.util2.AppUtils;
import sound.SoundEffects;

public class EntryRow extends Widget {

    private TextLabel nameText;
    private TextLabel scoreText;
    private Sprite avatar;
    private Sprite starIcon;
    private Paint separatorPaint;

    private ThumbnailRenderer entry;

    public EntryRow(Screen screen, ThumbnailRenderer entry) {
        super(screen, 440, 100);
        this.entry = entry;
        nameText = new TextLabel(entry.gameName, 28f, Color.WHITE, 6f, Color.BLACK, screen.app.font);
        nameText.setPosition(110f * scale, height / 2f);
        scoreText = new TextLabel(entry.pouWidth + "", 20f, Color.BLACK, 6f, Color.WHITE, screen.app.font);
        scoreText.setPosition(nameText.x, nameText.y + 30f * scale);
        // Flipped adds 'L' and animated adds 'R' to the file name, so both set give
        // icons/star_smLR.png and neither gives icons/star_sm.png.
        starIcon = new Sprite(AppUtils.loadAssetBitmap("icons/star_sm" + (entry.flipped ? "L" : "") + (entry.animated ? "R" : "") + ".png"));
        starIcon.setPosition(width - 15f * scale - starIcon.width, 30f * scale);
        separatorPaint = new Paint();
        separatorPaint.setColor(0xFF333333);
    }

    @Override
    public void draw(Canvas canvas) {
        if(avatar != null) avatar.draw(canvas);
        nameText.draw(canvas);
        scoreText.draw(canvas);
        // Entries with showBackground set draw no star, and onTouch ignores touches on them.
        if(!entry.showBackground) {
            starIcon.draw(canvas);
        }
        canvas.drawLine(0f, height, width, height, separatorPaint);
    }

    @Override
    public void update(double dtSeconds) {
    }

    @Override
    public void onTouch(float x, float y) {
        if(!entry.showBackground) {
            app.soundController.playSound(SoundEffects.clickSound);
            app.session.openProfile(entry.level);
        }
    }

    public void loadAvatar() {
        // A null bitmap leaves avatar unset, and draw then skips it.
        Bitmap avatarBitmap = entry.render(height);
        if(avatarBitmap != null) {
            avatar = new Sprite(avatarBitmap);
            // Centred in the left 100 units, clear of the name text, which starts at 110.
            avatar.setCenter(50f * scale, 50f * scale);
        }
    }
}
