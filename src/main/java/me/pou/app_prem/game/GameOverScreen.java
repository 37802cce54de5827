/*
 * Popup shown in two modes. After a round it shows the result, score, earned coins and a
 * reward-video offer; before play it is an info card with the stored best score and a description.
 * The constructor picks the mode by whether a result was passed and builds only the widgets that
 * mode needs. layout positions them, and draw and onTap null-check each optional one. show unlocks
 * goals and fills the rank badge on first display. The scores button and board-game replay
 * subscribe a listener to the session, and that listener later opens the next overlay.
 */
package me.pou.app_prem.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;

import java.util.ArrayList;

import app.data2.ItemEntry;
import data.ItemListener;
import app.goal.Goal;
import goal.GoalScreen;
import app.minigame.CoinState;
import app.multiplayer.MultiplayerScreen;
import app.overlay.Popup;
import app.overlay.TextDialog;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.SequenceCounter;
import game.GamePickerDialog;
import game.GameSave;
import game.GameType;
import callback.Callback;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

public class GameOverScreen extends Popup {
    protected TextLabel titleText;
    protected TextBox winText;
    protected TextBox descText;
    protected TextLabel scoreText;
    protected TextLabel newBestText;
    protected TextLabel coinsText;
    protected Sprite coinIcon;
    protected Sprite helpButton;
    protected Sprite freeCoinsButton;
    protected Sprite videoButton;
    protected Sprite rankIcon;
    protected TextLabel rankText;
    protected TextButton playButton;
    protected TextButton scoresButton;
    protected Sprite pvpButton;
    protected Sprite gamesButton;
    protected Sprite homeButton;
    protected TextButton shareButton;
    protected GameType info;
    protected int score;
    protected int coins;
    /**
     * True for regular game types. When false, no score label, share or scores button is built,
     * and draw and layout skip that block.
     */
    protected boolean scoresEnabled;
    /**
     * True when built with a result. It selects winText over descText and gates the coin row and
     * goal unlocking.
     */
    protected boolean gameOver;
    protected GameSave game;
    /**
     * Amount passed to requestRewardedAd when the video button is tapped. It is only set when a
     * rewarded ad was ready at construction.
     */
    private SequenceCounter rewardCounter;
    /**
     * onTap swallows every tap until this elapsed-realtime instant. It stays 0 on the info card,
     * so taps there are never held back.
     */
    private long openTime;

    /**
     * The result parameter shadows the info field, which holds the game's type. A null result
     * builds the info card; anything else builds the game-over screen.
     */
    public GameOverScreen(App app, GameState state, AppView view, GameSave game, GameResultInfo info) {
        super(app, state, view, null, true);
        this.game = game;
        this.info = game.getGameType();
        scoresEnabled = this.info.isRegular();
        boolean noVideo = true;
        if(info != null) {//game over screen
            gameOver = true;
            titleText = new TextLabel(App.getStringRes(R.string.game_over), 40, Color.WHITE, 8, 0xFF000000, app.font, scale * 300);
            titleText.setAlign(Paint.Align.CENTER);
            winText = new TextBox(info.text, view.width - scale * 150, Layout.Alignment.ALIGN_CENTER, 35, info.won ? 0xFF80FF80 : 0xFFFF8080, 6, 0xFF000000, app.font, view.height * 0.1f);
            if(!info.won) helpButton = new Sprite(AppUtils.loadAssetBitmap("icons/help.png"));
            score = info.score;
            if(scoresEnabled && score > 0) {
                int bestScore = game.highScore.getValue();
                // A new best overwrites the stored high score and sets highScoreRecord and
                // state.flagD. A score equal to the best changes nothing.
                if(score > bestScore) {
                    //best score!
                    game.highScore.setValue(score);
                    game.highScoreRecord.setValue(241);
                    state.flagD = true;
                }
                scoreText = new TextLabel(App.getStringRes(R.string.score) + ": " + score, 35, Color.WHITE, 6, 0xFF000000, app.font, scale * 230);
                scoreText.setAlign(Paint.Align.CENTER);
                // Share is built only while App.soundEnabled is false, and Scores only while
                // App.onlineMode is false; the info-card branch uses the same tests.
                if(!App.soundEnabled) shareButton = new TextButton(App.getStringRes(R.string.share), 20, 0xFFFFFF00, app.font, scale * 100);
                if(!App.onlineMode) scoresButton = new TextButton(App.getStringRes(R.string.scores), 20, 0xFFFFFF00, app.font, scale * 100);
                // bestScore was read before the overwrite, so the label needs an earlier positive
                // best. With best 0 and score 50, 50 is stored but no label is shown; with best 40
                // and score 50, the label appears.
                if(bestScore > 0 && score > bestScore) {
                    //best score!
                    newBestText = new TextLabel(App.getStringRes(R.string.new_best_score), 30, 0xFF42FB2F, 5, 0xFF000000, app.font, scale * 230);
                    newBestText.setAlign(Paint.Align.CENTER);
                }
                // Every positive score of a regular game is submitted, not only new bests.
                app.session.submitScore(game, score);
            }
            coins = info.coins;
            if(coins > 0) {
                coinsText = new TextLabel("" + coins, 30, Color.WHITE, 6, 0xFF000000, app.font);
                coinIcon = new Sprite(AppUtils.loadAssetBitmap("coin/coin.png"));
                // With an ad ready and 30 or more coins, the button is visible with the X2 icon
                // and the reward equals the coins; 45 coins offers 45. Below 30 coins, the button
                // is built with the other icon but hidden, and the reward is 30.
                if(app.isRewardedAdReady()) {
                    if (coins >= 30) noVideo = false;
                    videoButton = new Sprite(AppUtils.loadAssetBitmap("icons/video" + (noVideo ? "30" : "X2") + ".png"));
                    videoButton.visible = !noVideo;
                    rewardCounter = new SequenceCounter(!noVideo ? coins : 30);
                }
            }
            // One second from construction.
            openTime = SystemClock.elapsedRealtime() + 1000;
        }
        else {//game info screen
            titleText = new TextLabel(this.info.getTitle(), 40, Color.WHITE, 8, 0xFF000000, app.font, scale * 300);
            titleText.setAlign(Paint.Align.CENTER);
            // Here score holds the stored best, so draw's score > 0 test hides the best-score
            // block until the game has one.
            score = game.highScore.getValue();
            if (scoresEnabled && score > 0) {
                scoreText = new TextLabel(App.getStringRes(R.string.best_score) + ":", 35, Color.WHITE, 6, 0xFF000000, app.font, scale * 230);
                scoreText.setAlign(Paint.Align.CENTER);
                // On the info card newBestText carries the best value under the best-score label.
                newBestText = new TextLabel("" + score, 40, Color.WHITE, 6, 0xFF000000, app.font, scale * 230);
                newBestText.setAlign(Paint.Align.CENTER);
                if(!App.soundEnabled) shareButton = new TextButton(App.getStringRes(R.string.share), 20, 0xFFFFFF00, app.font, scale * 100);
                if(!App.onlineMode) scoresButton = new TextButton(App.getStringRes(R.string.scores), 20, 0xFFFFFF00, app.font, scale * 100);
            }
        }
        playButton = new TextButton(App.getStringRes(gameOver ? R.string.play_again : R.string.play_caps), 30, 0xFF00FF00, app.font, getButtonWidth());
        // The rank badge exists only alongside a score label. It starts without a bitmap and empty
        // text; show fills both.
        if(scoreText != null) {
            rankIcon = new Sprite(null);
            rankText = new TextLabel("", 20, Color.BLACK, 3, 0xFFFFFFFF, app.font);
            rankText.setAlign(Paint.Align.CENTER);
        }
        if(this.info.isPremium()) pvpButton = new Sprite(AppUtils.loadAssetBitmap("games/PvP.png"));
        gamesButton = new Sprite(AppUtils.loadAssetBitmap("icons/games.png"));
        // Inside the room or outside views the button shows a close icon; onTap's home branch must
        // make the same test.
        homeButton = view instanceof RoomView || view instanceof OutsideView ? new Sprite(AppUtils.loadAssetBitmap("dialog/close.png")) : new Sprite(AppUtils.loadAssetBitmap("icons/home.png"));
    }

    private void attachListener(ItemListener listener) {
        app.session.subscribe(new ItemListener() {
            @Override
            public void onItem(ItemEntry item) {
                listener.onItem(item);
            }
        });
    }

    /**
     * Places share and scores at the right margin, four gaps above the score label. Scores goes
     * one row lower when share exists and takes share's row when it does not. The rank badge sits
     * at the left margin on the first row. scoreText must already be positioned.
     */
    private void layoutButtons() {
        float y = scoreText.y - 4 * gap;
        if(shareButton != null) shareButton.setPosition(right - margin - shareButton.width, y);
        if(scoresButton != null) scoresButton.setPosition(right - margin - scoresButton.width, shareButton != null ? y + shareButton.height + gap : y);
        if(rankIcon != null) {
            rankIcon.setPosition(margin, y);
            // Empty rank text is left unplaced; show sets and positions it only for an unfinished
            // goal.
            if(!rankText.text.equals("")) rankText.setPosition(rankIcon.getRight(), rankIcon.y + rankIcon.height * 0.6f);
        }
    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        gamesButton.draw(g);
        homeButton.draw(g);
        if(helpButton != null) helpButton.draw(g);
        if(freeCoinsButton != null) freeCoinsButton.draw(g);
        titleText.draw(g);
        (gameOver ? winText : descText).draw(g);
        // Every score widget needs a positive score; on the info card that is the stored best.
        if(score > 0) {
            if(scoresEnabled) {
                scoreText.draw(g);
                if(newBestText != null) newBestText.draw(g);
                if(shareButton != null) shareButton.draw(g);
                if(scoresButton != null) scoresButton.draw(g);
            }
            if(rankIcon != null) {
                rankIcon.draw(g);
                rankText.draw(g);
            }
        }
        // coinIcon and coinsText exist exactly when a finished round paid coins.
        if(gameOver && coins > 0) {
            coinIcon.draw(g);
            coinsText.draw(g);
            if(videoButton != null) videoButton.draw(g);
        }
        playButton.draw(g);
        if(pvpButton != null) pvpButton.draw(g);
    }

    @Override
    public void dismiss() {
        // The banner is hidden before the popup's own dismiss runs.
        app.hideBanner();
        super.dismiss();
    }

    @Override
    public void onDrag(float dx, float dy, float x, float y) {}

    @Override
    public void onRelease(float x, float y) {}

    @Override
    public void show() {
        // Runs on every show, including returns from child overlays.
        if(app.isVideoEligible()) app.reloadScreen();
        // Only the first showing updates goals and the coin label (the coins were paid during
        // play). Returning from a child overlay via setOverlay(this) must not do it again.
        if(!visible) {
            // Unlocks goals of this game's store group, refreshes the coin label and schedules a
            // throttled save.
            if(gameOver) {
                state.achievementBoard.unlockByGroup(info.getStoreId(), view);
                view.updateCoinLabel();
                app.saveStateThrottled();
            }
            // The badge tracks the first unfinished goal of the group, or the last goal if all are
            // done. An unfinished goal gets a 50-scale icon and its progress as a truncated
            // percent, so 0.456 becomes 45%. A completed goal gets only the bitmap and keeps empty
            // text.
            if(rankIcon != null) {
                ArrayList<Goal> goals = state.achievementBoard.listByGroup(info.getStoreId());
                Goal g = null;
                if(goals.size() > 0) {
                    for(Goal i : goals) {
                        if(!i.completed) {
                            g = i;
                            break;
                        }
                    }
                    if(g == null) g = goals.get(goals.size() - 1);//get completed if all are completed
                }
                if(g != null) {
                    rankIcon.setBitmap(AppUtils.loadAssetBitmap("icons/phone/achievements.png"));
                    if(!g.completed) {
                        rankIcon.setSize(50 * scale, 50 * scale);
                        rankText.setText((int)(g.getProgress(state) * 100) + "%");
                        rankText.setPosition(rankIcon.getRight(), rankIcon.y + rankIcon.height * 0.6f);
                    }
                }
            }
        }
        super.show();
    }

    @Override
    public void onShow() {}

    @Override
    public boolean onTap(float x, float y) {
        // Inside the one-second guard every tap is consumed.
        if(SystemClock.elapsedRealtime() < openTime) return true;
        // Branches are tested in order and the first hit wins, so play takes priority over any
        // button overlapping it.
        if(playButton.contains(x, y)) {//play again
            app.soundController.playSound(SoundEffects.clickSound);
            // Energy must exceed 30; at exactly 30 the too-tired screen opens. Board games
            // subscribe a listener that later loads games and opens a GameScreen. Skippable games
            // restart solo on the GameView, and other games just clear the overlay.
            if(state.energy > 30) {
                if(info.isBoardGame()) attachListener(new RewardAdListener(this, this));
                else if(info.isSkippable()) ((GameView)view).restartSolo();
                else view.clearOverlay();
            }
            else view.setOverlay(new TooTiredScreen(app, state, view));
            return true;
        }
        else if(pvpButton != null && pvpButton.contains(x, y, false)) {//pvp
            app.soundController.playSound(SoundEffects.clickSound);
            // Multiplayer gets this screen as parent and the overlay the game type creates for
            // this save.
            view.setOverlay(new MultiplayerScreen(app, state, view, this, info.createOverlay(app, state, game)));
        }
        else if(score > 0 && scoresEnabled && shareButton != null && shareButton.contains(x, y)) {//share
            app.soundController.playSound(SoundEffects.clickSound);
            // In both strings # becomes the score and @ the game title.
            String title = App.getStringRes(R.string.share_game_score_title).replace("#", "" + score).replace("@", info.getTitle());
            String text = App.getStringRes(R.string.share_game_score_txt).replace("#", "" + score).replace("@", info.getTitle()) + " ^_^ #Pou";
            app.shareText(title, text);
            return true;
        }
        else if(score > 0 && scoresEnabled && scoresButton != null && scoresButton.contains(x, y)) {//scores
            app.soundController.playSound(SoundEffects.clickSound);
            // The subscribed listener fetches friends, then ConfirmCallback opens the scores
            // overlay.
            attachListener(new InterstitialListener(this, this));
            return true;
        }
        else if(rankIcon != null && rankIcon.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(new GoalScreen(app, state, view, this, info.getStoreId()));
            return true;
        }
        else if(helpButton != null && helpButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(new GameDescriptionDialog(app, state, view, this, info));
            return true;
        }
        else if(freeCoinsButton != null && freeCoinsButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            final Popup self = this;
            // On OK the button is dropped, this screen is restored as overlay, and a rewarded ad
            // is requested for the current CoinState reserve.
            view.setOverlay(new TextDialog(app, state, view, this, App.getStringByName("watch_short_video") + "?", App.getStringByName("N_free_coins").replace("#", "" + CoinState.getReserve()), App.getStringByName("ok") + "!", new Callback() {
                @Override
                public void run() {
                    freeCoinsButton = null;
                    view.setOverlay(self);
                    app.requestRewardedAd(CoinState.getReserve());
                }
            }));
            return true;
        }
        else if(videoButton != null && videoButton.contains(x, y, false)) {//watch video
            app.soundController.playSound(SoundEffects.clickSound);
            // Nulling the button before layout recenters the coin row without it. The ad is then
            // requested for the reward fixed at construction.
            videoButton = null;
            layout();
            app.requestRewardedAd(rewardCounter.getValue());
            return true;
        }
        else if(gamesButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(new GamePickerDialog(app, state, view, this, null));
            return true;
        }
        else if(homeButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // Matches the icon choice in the constructor: close only clears the overlay, while
            // home switches to the room with the current mood.
            if(view instanceof RoomView || view instanceof OutsideView) {
                view.clearOverlay();
            }
            else app.switchToRoomLater(state.getMood(), state, null);
            return true;
        }
        return false;
    }

    @Override
    public void layout() {
        super.layout();
        float w = right - left;
        float h = bottom - top;
        // Video eligibility moves content upward. With h = 1000, the score label sits 430 below
        // top instead of 480, and play sits at 670 instead of 800.
        boolean video = app.isVideoEligible();
        titleText.setPosition(centerX, top + gap * 5.5f);
        if(gameOver) {
            winText.setPosition(margin + scale * 55, titleText.y + gap * 3);
            if(scoresEnabled && score > 0) {
                scoreText.setPosition(centerX, top + h * (video ? 0.43f : 0.48f));
                if(newBestText != null) newBestText.setPosition(centerX, scoreText.y + scale * 35);
                layoutButtons();

            }
            if(coins > 0) {
                // The coin row's height fraction depends on video eligibility and on whether a
                // new-best label takes a row: 0.53 or 0.56 of h with video, 0.58 or 0.61 without.
                float y =  top + h * (video ? (newBestText == null ? 0.53f : 0.56f) : (newBestText != null ? 0.61f : 0.58f));
                layoutCoins(y);
            }
        }
        else {//game info screen
            // Rebuilt on every layout because its width and height cap come from the current panel
            // size. Its string key uses game.getId().
            descText = new TextBox(App.getStringByName("game" + game.getId() + "_desc"), w - margin * 2, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFD634, 6, 0xFF000000, app.font, h * (video ? 0.2f : 0.3f));
            descText.setPosition(margin, titleText.y + gap * 2);
            if(scoresEnabled && score > 0) {
                scoreText.setPosition(centerX, top + h * (video ? 0.5f : 0.58f));
                newBestText.setPosition(centerX, scoreText.y + scale * 50);
                layoutButtons();
            }
        }
        playButton.setPosition(centerX - playButton.width / 2, top + h * (video ? 0.67f : 0.8f));
        // PvP sits directly above the play button, so play must be placed first.
        if(pvpButton != null) pvpButton.setPosition(w - scale * 15 - pvpButton.width, playButton.getY() - pvpButton.height);
        homeButton.setPosition(right - margin - homeButton.width, top + gap);
        gamesButton.setPosition(margin, homeButton.y);
        // Help and free-coins share the row below home and games, at the right and left margins.
        if(helpButton != null) helpButton.setPosition(right - margin - helpButton.width, homeButton.y + homeButton.height + gap);
        if(freeCoinsButton != null) freeCoinsButton.setPosition(margin, homeButton.y + homeButton.height + gap);
    }

    @Override
    public void update(double dt) {}

    /**
     * Overridable play button width, read once in the constructor.
     */
    protected float getButtonWidth() {
        return scale * 450;
    }

    /**
     * Centers the coin row on centerX. With scale 1, a 40-wide icon, 30-wide text and a 60-wide
     * video button, w = 40 + 10 + 30 + 20 + 60 = 160, so the icon starts at centerX − 80. The text
     * baseline sits 5 units above the icon's bottom, and the video button 7 units above its top.
     */
    protected void layoutCoins(float y) {
        float w = coinIcon.width + scale * 10 + coinsText.getWidth();
        w += videoButton != null ? scale * 20 + videoButton.width : 0;
        coinIcon.setPosition(centerX - w * 0.5f, y);
        coinsText.setPosition(coinIcon.x + coinIcon.width + 10 * scale, coinIcon.y + coinIcon.height - 5 * scale);
        if(videoButton != null) videoButton.setPosition(coinsText.x + coinsText.getWidth() + 20 * scale, coinIcon.y - 7 * scale);
    }
}
