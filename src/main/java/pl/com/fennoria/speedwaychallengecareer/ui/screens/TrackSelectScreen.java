/*
 * Screen that offers four track regions, Poland, Great Britain, Sweden and the rest of the world,
 * as a two-by-two grid of image tiles with a caption above each. Tapping a tile opens a
 * TrackSelectDialog for the Round given to the constructor and the chosen region. The screen holds
 * no other state, and isReady always returns true.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class TrackSelectScreen extends BaseScreen implements ReadyCheck {
    /**
     * Holds the same CareerScreen passed to the base constructor; each dialog opened from this
     * screen receives it.
     */
    protected CareerScreen game;
    /**
     * Passed unchanged to every TrackSelectDialog opened from this screen.
     */
    private Round trackGroup;

    public TrackSelectScreen(CareerScreen parent, Round value) {
        super(parent, SpeedwayGame.translate("SelectCountryTrack"), true, false);
        this.game = parent;
        this.trackGroup = value;
        initialize();
    }

    /**
     * The captions are added before the tiles, but they do not overlap, so the drawing order does
     * not matter here. The top row of tiles sits at y 530 with captions at y 821. The bottom row
     * sits at y 138 with captions at y 423. The columns start at x 254 and x 1021.
     */
    private void initialize() {
        buildPolishLabel();
        buildBritishLabel();
        buildSwedishLabel();
        buildOtherLabel();
        buildPolishTile();
        buildBritishTile();

        buildSwedishTile();
        buildOtherTile();
    }

    /**
     * The Polish tile opens its list through onQuickGame. Any caller of onQuickGame therefore gets
     * the same Polish track list as tapping this tile.
     */
    private void buildPolishTile() {
        Image polishImage = getAtlas().getPolishTracks();
        polishImage.setBounds(254, 530, 645, 272);
        polishImage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onQuickGame();
            }
        });
        stage.addActor(polishImage);
    }

    private void buildBritishTile() {
        Image britishImage = getAtlas().getBritishTracks();
        britishImage.setBounds(1021, 530, 645, 272);
        britishImage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onBritishClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(britishImage);
    }

    private void buildSwedishTile() {
        Image swedishImage = getAtlas().getSwedishTracks();
        swedishImage.setBounds(254, 138, 645, 272);
        swedishImage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onSwedishClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(swedishImage);
    }

    private void buildOtherTile() {
        Image otherImage = getAtlas().getOtherTracks();
        otherImage.setBounds(1021, 138, 645, 272);
        otherImage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onOtherClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(otherImage);
    }

    private void buildPolishLabel() {
        Label polishLabel = new Label(translate("POLISH_TRACKS"), getSkin(), "label2_white_12pt");
        polishLabel.setBounds(403, 821, 346, 45);
        polishLabel.setAlignment(Align.center);
        stage.addActor(polishLabel);
    }

    private void buildBritishLabel() {
        Label britishLabel = new Label(translate("BRITISH_TRACKS"), getSkin(), "label2_white_12pt");
        britishLabel.setBounds(1171, 821, 346, 45);
        britishLabel.setAlignment(Align.center);
        stage.addActor(britishLabel);
    }

    private void buildSwedishLabel() {
        Label swedishLabel = new Label(translate("SWEDISH_TRACKS"), getSkin(), "label2_white_12pt");
        swedishLabel.setBounds(403, 423, 346, 45);
        swedishLabel.setAlignment(Align.center);
        stage.addActor(swedishLabel);
    }

    private void buildOtherLabel() {
        Label otherLabel = new Label(translate("OTHER_TRACKS"), getSkin(), "label2_white_12pt");
        otherLabel.setBounds(1171, 423, 346, 45);
        otherLabel.setAlignment(Align.center);
        stage.addActor(otherLabel);
    }

    @Override
    public void onQuickGame() {
        openTrackList(TrackRegion.Poland);
    }

    private void onBritishClicked(InputEvent event, float x, float y, int pointer, int button) {
        openTrackList(TrackRegion.GreatBritain);
    }

    private void onSwedishClicked(InputEvent event, float x, float y, int pointer, int button) {
        openTrackList(TrackRegion.Sweden);
    }

    private void onOtherClicked(InputEvent event, float x, float y, int pointer, int button) {
        openTrackList(TrackRegion.RestOfTheWorld);
    }

    /**
     * Creates a new dialog on every tap, so no dialog state carries over between regions.
     */
    protected void openTrackList(TrackRegion region) {
        showScreen(new TrackSelectDialog(game, trackGroup, region));
    }

    /**
     * Always true: this screen needs no selection before it is ready.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
