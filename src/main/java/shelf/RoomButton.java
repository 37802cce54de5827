/*
 * One shelf entry showing a potion's icon and an xN count from a CountedHandle. A touch makes that
 * handle feedTask's current item, refreshes the shelf and closes the overlay.
 */
package shelf;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.potions.Potion;
import me.pou.app_prem.room.CountedHandle;
import me.pou.app_prem.room.RoomView;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class RoomButton extends Widget {

    private Sprite icon;
    private TextLabel label;
    private CountedHandle room;

    public RoomButton(final Screen screen, CountedHandle room) {
        super(screen, 100, 100);
        this.room = room;
        // room.ref must hold a Potion or the cast throws; the icon is loaded once here.
        this.icon = new Sprite(((Potion)room.ref.get()).loadIcon(screen.app));
        icon.setCenter(width / 2, height/ 2);

        // The count is copied into the label text here, so later changes to room.count are not
        // shown.
        label = new TextLabel("x" + room.count, 18, Color.BLACK, 2, Color.WHITE, app.font);
        label.setPosition(scale * 10, height - scale * 10);
    }

    @Override
    public void update(double dt) {

    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        state.feedTask.current = room;
        ((RoomView)view).refreshShelf();
        view.clearOverlay();
    }

}
