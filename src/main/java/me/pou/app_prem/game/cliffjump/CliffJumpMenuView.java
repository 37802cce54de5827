/*
 * Adds a skateboard button to the cliff-jump game-over screen, next to the controls the parent
 * screen already provides. A tap goes to the parent first. If the parent does not handle it and
 * the tap lands on the button, a click plays and the app switches views. A callback then puts a
 * SkateboardScreen overlay on whichever view is current after the switch.
 */
package me.pou.app_prem.game.cliffjump;

import android.graphics.Canvas;

import callback.Callback;
import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameResultInfo;
import skateboard.SkateboardScreen;
import sound.SoundEffects;
import app.state.GameState;
import graphics.TextButton;
import app.util2.ResistorColors;

public class CliffJumpMenuView extends GameOverScreen
{
    public CliffJumpMenuView(App app, GameState state, AppView view, GameSave parent, GameResultInfo result)
    {
        super(app, state, view, parent, result);

        // The width comes from the overridden getButtonWidth(), which reads view.width, so the
        // super constructor must already have set view.
        skateboardButton = new TextButton(App.getStringRes(R.string.skateboard), 27, ResistorColors.colorOf(3), app.font, getButtonWidth());
    }

    private TextButton skateboardButton;

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        skateboardButton.draw(canvas);
    }

    @Override
    public boolean onTap(float x, float y)
    {
        // The skateboard button is only tested when super.onTap returns false.
        if (!super.onTap(x, y))
        {
            if (skateboardButton.contains(x, y))
            {
                app.soundController.playSound(SoundEffects.clickSound);

                app.switchToCustomView(5, 4, state, new Callback()
                {
                    @Override
                    public void run()
                    {
                        // app.currentView is read when the callback runs, after the switch, so the
                        // overlay goes on the view the switch produced rather than on this
                        // screen's view.
                        AppView currentView = app.currentView;
                        currentView.setOverlay(new SkateboardScreen(app, state, currentView, parent));
                    }
                });
                return true;
            }
        }

        return false;
    }

    @Override
    public void layout()
    {
        super.layout();

        // The button sits at the left margin, vertically centred on playButton, so super.layout()
        // must position playButton first.
        skateboardButton.setPosition(margin, playButton.getCenterY() - skateboardButton.height / 2);
    }

    @Override
    protected float getButtonWidth()
    {
        // Three buttons share the width left after a 50-unit scaled gap; for example, with
        // view.width 1080 and scale 2 the result is (1080 - 100) / 3 ≈ 326.7.
        return (view.width - scale * 50) / 3;
    }
}
