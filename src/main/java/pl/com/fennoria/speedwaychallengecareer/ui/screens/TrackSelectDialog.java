/*
 * Carousel screen for choosing a track from one region to start a career. The constructor loads
 * the region's track array and shows index 0. Prev and next move the index, unloading the old
 * miniature before refreshTrack redraws the preview, flag, labels, optional track image and
 * buttons. An unlocked track shows the confirm button, which sets up the career round and moves
 * on. A locked one shows the buy button, which checks affordability, asks for confirmation and
 * records the purchase through game state.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.LockedCard;

public class TrackSelectDialog extends BaseScreen {

    //UI
    private Image countryFlag;
    private Window trackWindow;
    private Button nextButton;
    private Button prevButton;
    private Button confirmButton;
    private Button buyButton;
    private Image trackImage;
    private Label trackNameLabel;
    private Label locationLabel;
    private LockedCard trackPreview;
    private CareerScreen careerScreen;
    private Round career;
    /**
     * Loaded from the parent's track loader for the region; it must hold at least one track,
     * because currentTrack indexes it directly.
     */
    private Rider[] tracks;
    /**
     * Kept within 0 to tracks.length - 1 by the guards in onPrevClicked and onNextClicked.
     */
    private int trackIndex;

    public TrackSelectDialog(CareerScreen parent, Round career, TrackRegion region) {
        super(parent, SpeedwayGame.translate("SelectTrack"), true, true);
        // initialize only creates widgets and listeners, so it can run before the fields are set;
        // refreshTrack has to come after tracks and trackIndex are assigned.
        initialize();
        this.careerScreen = parent;
        this.parent = parent;
        this.career = career;
        tracks = this.parent.getTrackLoader().getTracks(region);
        trackIndex = 0;
        refreshTrack();
    }

    private void initialize() {
        // Stage actors draw in the order they are added, so the frame goes below the preview and
        // the blank circle (addMoneyLabel) below the flag (addHeader).
        addTokenLabel();
        initPrevButton();
        initNextButton();
        addMoneyLabel();
        addHeader();
        addBottomBar();
        addBackButton();
        addTitleLabel();
        initBuyButton();
    }

    private void addBottomBar() {
        trackNameLabel = new Label("", getSkin(), "label3_black_14pt");
        trackNameLabel.setAlignment(Align.left);
        trackNameLabel.setBounds(352, 120, 1138, 155);
        stage.addActor(trackNameLabel);
    }

    private void addBackButton() {
        locationLabel = new Label("", getSkin(), "label1_black_10pt");
        locationLabel.setAlignment(Align.left);
        locationLabel.setBounds(352, 44, 1138, 155);
        stage.addActor(locationLabel);
    }

    private void addHeader() {
        countryFlag = getAtlas().getCountryIcon(Country.Poland);
        countryFlag.setBounds(144, 81, 160, 160);
        stage.addActor(countryFlag);
    }

    private void addMoneyLabel() {
        Image logo = getAtlas().getBlankCircle();
        logo.setBounds(130, 67, 188, 188);
        stage.addActor(logo);
    }

    private void addTokenLabel() {

        trackWindow = new Window("", getSkin(), "orange");
        trackWindow.setBounds(440, 378, 1040, 555);
        // The frame ignores touches, so it never takes taps meant for the preview or the track
        // image inside it.
        trackWindow.setTouchable(Touchable.disabled);
        stage.addActor(trackWindow);

        trackPreview = new LockedCard(getSkin());
        trackPreview.setBounds(460, 408, 1000, 500);
        stage.addActor(trackPreview);

        trackImage = new Image();
        // Hidden until refreshTrack finds track info for the current track.
        trackImage.setVisible(false);
        trackImage.setBounds(460, 295, 1000, 100);
        trackImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Looks up info for the current track and asks the file store to open it by
                // getRiderId; a null lookup does nothing.
                Rider track = parent.getTrackLoader().getTrackInfo(currentTrack());
                if (track != null) {
                    game.getFileStore().openTrack(track.getRiderId());
                }
            }
        });
        stage.addActor(trackImage);
    }

    private void addTitleLabel() {
        confirmButton = assets.createConfirmButton();
        confirmButton.setBounds(1517, 92, 289, 140);
        confirmButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                TrackSelectDialog.this.onQuickGame();
            }
        });
        stage.addActor(confirmButton);
    }

    private void initBuyButton() {
        buyButton = assets.getUnlockButton();
        buyButton.setBounds(1360, 92, 140, 140);
        buyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                TrackSelectDialog.this.onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(buyButton);
    }

    private void initPrevButton() {
        prevButton = assets.getLeftArrowButton();
        prevButton.setBounds(127, 537, 188, 188);
        prevButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                TrackSelectDialog.this.onPrevClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(prevButton);
    }

    private void initNextButton() {
        nextButton = assets.getRightArrowButton();
        nextButton.setBounds(1617, 537, 188, 188);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                TrackSelectDialog.this.onNextClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(nextButton);
    }

    private void refreshTrack() {
        Rider track = currentTrack();
        // The miniature comes from preferences and is unloaded again whenever the screen moves off
        // this track, confirms, or goes back.
        trackPreview.setItem(track, game.getPreferences().getTrackMiniature(track));
        countryFlag.setDrawable(getAtlas().getCountryIcon(track.getCountry()).getDrawable());
        trackNameLabel.setText(track.getNickname());
        locationLabel.setText(track.getName()  + ", " + track.getTeam());

        updateButtons();
        Rider info = parent.getTrackLoader().getTrackInfo(track);
        // With track info, the frame grows 100 px downward (y 378 to 278, height 555 to 655) to
        // enclose the image at y 295; without it, both the frame and the image are reset.
        if(info != null) {
            trackWindow.setY(278);
            trackWindow.setHeight(655);
            trackImage.setVisible(true);
            trackImage.setDrawable(assets.getTrackIcon(info).getDrawable());

        } else {
            trackWindow.setY(378);
            trackWindow.setHeight(555);
            trackImage.setVisible(false);
            trackImage.setDrawable(null);
        }
    }

    private void updateButtons() {
        // Prev is hidden on the first track and next on the last; with a single track, both are
        // hidden.
        if (trackIndex == 0) {
            prevButton.setVisible(false);
        } else {
            prevButton.setVisible(true);
        }
        if (trackIndex == tracks.length - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }

        // Exactly one of confirm and buy is visible, depending on whether the current track is
        // unlocked.
        if (currentTrack().isUnlocked()) {
            confirmButton.setVisible(true);
            buyButton.setVisible(false);
        } else {
            buyButton.setVisible(true);
            confirmButton.setVisible(false);
        }
    }

    @Override
    public void onQuickGame() {
        Rider track = currentTrack();
        // A locked track makes this a no-op; the confirm button is hidden in that case anyway.
        if (track.isUnlocked()) {
            GameDate date = new GameDate();
            // The date is pinned to a fixed year before it reaches setSettings.
            if(date.getYear() != 2018) {
                date.setYear(2018);
            }
            // Career setup runs in this order, and assignRiders receives the riders that
            // selectRiders picks from the parent's race events.
            careerScreen.checkPlayerDuplicatesInDivisions();
            career.setState(track);
            career.initRandomState();
            career.setSettings(date);
            career.assignRiders(career.selectRiders(parent.getRaceEvents()));
            // The miniature is released before the screen is left, matching the unload done on
            // navigation and back.
            game.getPreferences().unloadTrackMiniature(track);
            openNextScreen();
        }
    }

    protected void openNextScreen() {
        showScreenWithTransition(career.createTable(parent), 3);
    }

    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        Rider track = currentTrack();
        // Callback(track) stores the track as data and run reads it back, so the purchase applies
        // to the track shown when buy was tapped.
        if(game.getGameState().canAfford(track.getPrice())) {
            showConfirm(translate("AreYouSureYouWantToBuyTrackFor") + " " + Formatter.formatMoney(track.getPrice()) + "?", new Callback(track) {
                @Override
                public void run() {
                    purchaseTrack((Rider) getData());
                }
            });
        }  else {
            // When the player cannot afford the track, the message includes the required price.
            showMessage(translate("NotEnoughSCP") + "\r\n" + translate("YouNeed") + " " + Formatter.formatMoney(track.getPrice()) + "!");
        }
    }

    private void onPrevClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The index guard duplicates the hidden-button rule, so a stray event at the first track
        // does nothing.
        if (trackIndex > 0) {
            Rider track = currentTrack();
            game.getPreferences().unloadTrackMiniature(track);
            trackIndex--;
            refreshTrack();
        }
    }

    private void onNextClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (trackIndex < tracks.length - 1) {
            Rider track = currentTrack();
            game.getPreferences().unloadTrackMiniature(track);
            trackIndex++;
            refreshTrack();
        }
    }

    private void purchaseTrack(Rider track) {
        // After updateTrack records the purchase, refreshTrack re-reads the track so the buttons
        // reflect its new state, and refreshLabels updates the labels.
        game.getGameState().updateTrack(track);
        refreshTrack();
        refreshLabels();
    }

    @Override
    public void onBackPressed() {
        // The miniature of the track still on screen is unloaded after the base back handling
        // runs.
        super.onBackPressed();
        game.getPreferences().unloadTrackMiniature(currentTrack());
    }

    private Rider currentTrack() {
        // No bounds check; this relies on trackIndex staying within the array.
        return tracks[trackIndex];
    }
}
