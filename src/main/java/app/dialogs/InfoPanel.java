/*
 * Info screen showing the level with progress, and the size class with its percentage, above a
 * grid of menu buttons. The constructor builds all four labels from the game state, and layout
 * positions them in two rows below the header. Which buttons appear depends on whether the viewer
 * owns what is shown, the kind of view underneath, and several app-wide flags read in createItems.
 */
package app.dialogs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import graphics.TextLabel;

public class InfoPanel extends Screen {

    private TextLabel levelText;
    private TextLabel nextLevelText;
    private TextLabel sizeText;
    private TextLabel percentText;
    private boolean isOwner;

    public InfoPanel(App app, GameState state, AppView view, Popup parent) {
        super(app, state, view, parent, true, App.getStringRes(R.string.info));

        // The viewer counts as owner when not logged in, when no account handle is held, or when
        // the held handle has showBackground set.
        isOwner = app.session.accountId.equals("") || state.appHandle == null || state.appHandle.showBackground;
        headerHeight = scale * 80;

        int level = state.getLevel();

        levelText = new TextLabel(App.getStringRes(R.string.level) + " " + level, 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 220);

        int max = state.getMaxXp();
        // Share of the level's XP still missing, truncated to an int. Example: max 200 and xp 50
        // give (150/200)*100 = 75, shown as 75%.
        int next = (int) (((float) (max - state.xp) / max) * 100f);
        // At the maximum level, the progress text is replaced by the max-level message.
        nextLevelText = new TextLabel(level == GameState.maxLevel.getValue() ? App.getStringRes(R.string.max_level_reached) : App.getStringRes(R.string.next_level) + ": " + next + "%", 24, Color.BLACK, 0, 0, app.font, scale * 220);

        int sizeClass = state.getSizeClass();

        int nameRes;
        // Size class 1 maps to baby and 2 to child; 0 and any other value map to adult.
        switch (sizeClass) {
            case 1:
                nameRes = R.string.baby;
                break;
            case 2:
                nameRes = R.string.child;
                break;
            case 0:
            default:
                nameRes = R.string.adult;
                break;
        }
        sizeText = new TextLabel(App.getStringRes(R.string.size) + ": " + App.getStringRes(nameRes), 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 220);
        sizeText.setAlign(Paint.Align.RIGHT);
        // Maps size 0.5..1.0 onto 0..100. Example: size 0.75 gives (0.25)*200 = 50, shown as "50%
        // adult"; size 1.0 gives 100, which leaves the text empty.
        int sizePercent = (int) ((state.size - .5f) * 200f);
        percentText = new TextLabel(sizePercent != 100 ? sizePercent + "% " + App.getStringRes(R.string.adult) : "", 24, Color.BLACK, 0, 0, app.font, scale * 220);
        percentText.setAlign(Paint.Align.RIGHT);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);

        levelText.draw(c);
        nextLevelText.draw(c);

        sizeText.draw(c);
        percentText.draw(c);
    }


    @Override
    public void show() {
        // Only owners get their title replaced: the nickname, or when it is empty the default name
        // string followed by " !". The replacement is set before super.show runs.
        if (isOwner)
            titleLabel.setText(app.nickname.equals("") ? App.getStringRes(R.string.pou) + " !" : app.nickname);
        super.show();
    }

    @Override
    public void layout() {
        super.layout();
        // Level texts sit at the left margin and size texts are right-aligned at the right margin,
        // both in rows 110 and 140 scaled units down.
        levelText.setPosition(left + margin, top + scale * 110);
        nextLevelText.setPosition(levelText.x, levelText.y + scale * 30);

        sizeText.setPosition(right - margin, levelText.y);
        percentText.setPosition(sizeText.x, levelText.y + scale * 30);
    }

    @Override
    protected ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();

        // Button order here is the order of the grid; achievements and settings are always
        // present, and the friends button appears whenever this isn't the first launch.
        items.add(new AchievementsButton(this));
        if (isOwner && !(view instanceof GameView))
            items.add(new PhotosButton(this));
        items.add(new SettingsItem(this));
        if (isOwner)
            items.add(new GamesButton(this));
        if (!App.firstLaunch)
            items.add(new FriendsButton(this));
        if (isOwner) {
            if (!App.firstLaunch) {
                items.add(new AccountButton(this));
            }
            // The room view gets the go-outside button; every other view gets go-home.
            if (view instanceof RoomView)
                items.add(new GoOutsideButton(this));
            else
                items.add(new GoHomeButton(this));

            // The early returns cut the list in stages. With sound enabled, help, privacy and
            // social links are dropped. With recent ads, only the social links are dropped.
            if (App.soundEnabled)
                return items;

            items.add(new HelpButton(this));
            items.add(new PrivacyItem(this));

            if (App.hasRecentAds)
                return items;
            items.add(new FacebookButton(this));
            items.add(new InstagramButton(this));
            items.add(new TwitterItem(this));
        } else
            items.add(new GoHomeButton(this));


        return items;
    }

}
