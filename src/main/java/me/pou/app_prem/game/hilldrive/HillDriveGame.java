/*
 * Adds two buttons to the shared game-over screen, both sized by the getButtonWidth override at
 * the end. layout lines them up with the play button's centre, and draw paints them over the base
 * screen. onTap checks them only after the base screen has declined the tap. The car button
 * switches to the outside view and opens the car screen there. The terrain button lays the terrain
 * picker over this view.
 */
package me.pou.app_prem.game.hilldrive;

import android.graphics.Canvas;

import app.state.GameState;
import app.terrain.TerrainSelectScreen;
import app.util2.ResistorColors;

import callback.Callback;

import car.CarScreen;

import game.GameSave;

import graphics.TextButton;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameResultInfo;
import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

/**
 * Info and game-over screen of hill drive, with a button for the car (in the garage) and one for
 * the terrain on either side of the play button.
 */
public class HillDriveGame extends GameOverScreen
{
    /**
     * Built in the constructor but placed only by layout.
     */
    private TextButton carButton, terrainButton;

    public HillDriveGame(App app, GameState state, AppView view, GameSave game, GameResultInfo result)
    {
        super(app, state, view, game, result);

        // Both buttons use the same text size, colour index and width, so the two side buttons
        // match.
        carButton = new TextButton(App.getStringRes(R.string.car), 27, ResistorColors.colorOf(3), app.font, getButtonWidth());
        terrainButton = new TextButton(App.getStringRes(R.string.terrain), 27, ResistorColors.colorOf(3), app.font, getButtonWidth());
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        carButton.draw(canvas);
        terrainButton.draw(canvas);
    }

    @Override
    public boolean onTap(float x, float y)
    {
        // The side buttons are tested only when the base screen did not take the tap.
        if (!super.onTap(x, y))
        {
            if (carButton.contains(x, y))
            {
                app.soundController.playSound(SoundEffects.clickSound);

                // The car is set up in the garage's drive area; the callback reads app.currentView
                // when it runs, so the car screen opens on the outside view just switched to.
                app.switchToCustomView(5, 3, state, new Callback()
                {
                    @Override
                    public void run()
                    {
                        // The cast holds only if the switch above landed on an OutsideView; any
                        // other view would throw here.
                        OutsideView outside = (OutsideView)app.currentView;
                        outside.setOverlay(new CarScreen(app, state, outside, null, outside.getCar()));
                    }
                });
                return true;
            }
            if (terrainButton.contains(x, y))
            {
                app.soundController.playSound(SoundEffects.clickSound);
                // The picker is laid over this same view, with this screen passed as its parent
                // along with the game save.
                view.setOverlay(new TerrainSelectScreen(app, state, view, this, game));
                return true;
            }
        }

        return false;
    }

    @Override
    public void layout()
    {
        super.layout();

        // This top edge puts both buttons' centres at the play button's centre height; for
        // example, a play centre of 900 and a button height of 80 give y = 860.
        float y = playButton.getCenterY() - carButton.height / 2;
        carButton.setPosition(margin, y);
        // The car button sits at the left margin and the terrain button ends at the right margin;
        // for example, right 1080, margin 20 and width 340 give x = 720.
        terrainButton.setPosition(right - margin - terrainButton.width, y);
    }

    /**
     * With a view width of 1080 and scale 1, each button is (1080 - 50) / 3, about 343 pixels,
     * leaving 50 scaled pixels for the gaps.
     */
    @Override
    protected float getButtonWidth()
    {
        // Three buttons share one row.
        return (view.width - scale * 50) / 3;
    }
}
