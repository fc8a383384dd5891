/*
 * Builds a read-only preview of a round's track from the object returned by the round's getState.
 * A header shows the track's name, its location and a country icon on a badge. Below it are a map
 * miniature and a panel of icons and values: the best recorded time for the round's difficulty,
 * start order, start slot, length, aggression, weight, conditions, and a slider for the speed
 * value. Everything is created once in the constructor and placed at fixed coordinates on the
 * stage. An invisible image over part of the map has a listener that looks the track up again and
 * asks the file store to open it.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class TrackPreviewDialog extends BaseScreen {

    private Label nameLabel;
    private Label locationLabel;
    private Image trackImage;
    private Image mapImage;
    private Window mapWindow;
    private Image mapHitArea;
    /**
     * The round being previewed; its getState result supplies most of the shown values.
     */
    private Round trackEvent;

    public TrackPreviewDialog(GameSession parent, Round trackEvent) {
        super(parent, SpeedwayGame.translate("TrackPreview"));
        this.trackEvent = trackEvent;
        initialize();
    }

    private void initialize() {
        // Read once here and passed to the header and map builders; the stats panel calls getState
        // again itself.
        Rider trackItem = trackEvent.getState();

        addNameLabel(trackItem);
        addLocationLabel(trackItem);
        // The badge goes in before the country icon, so the icon draws on top of it.
        addBottomBar();
        addTrackImage(trackItem);
        addMapSection(trackItem);

        addBackButton();
    }

    private void addNameLabel(Rider trackItem) {
        nameLabel = new Label(trackItem.getNickname(), getSkin(), "label3_black_14pt");
        nameLabel.setAlignment(Align.left);
        // Sits above the location label, which uses the same x and width but a lower y.
        nameLabel.setBounds(352, 120, 1138, 155);
        stage.addActor(nameLabel);
    }

    private void addLocationLabel(Rider trackItem) {
        locationLabel = new Label(trackItem.getName() + ", " + trackItem.getTeam(), getSkin(), "label1_black_10pt");
        locationLabel.setAlignment(Align.left);
        locationLabel.setBounds(352, 44, 1138, 155);
        stage.addActor(locationLabel);
    }

    private void addTrackImage(Rider trackItem) {
        trackImage = assets.getCountryIcon(trackItem.getCountry());
        // Centred on the badge: (188 - 160) / 2 = 14, so 130 + 14 = 144 and 67 + 14 = 81.
        trackImage.setBounds(144, 81, 160, 160);
        stage.addActor(trackImage);
    }

    private void addBottomBar() {
        Image bottomBarImage = getAtlas().getBadgeIcon();
        bottomBarImage.setBounds(130, 67, 188, 188);
        stage.addActor(bottomBarImage);
    }

    private void addMapSection(Rider trackItem) {
        // A touch-disabled frame behind the miniature, 20 pixels wider on each side (80 to 1120
        // against 100 to 1100) and starting 30 pixels lower.
        mapWindow = new Window("", getSkin(), "orange");
        mapWindow.setBounds(80, 330, 1040, 555);
        mapWindow.setTouchable(Touchable.disabled);
        stage.addActor(mapWindow);

        // The miniature is looked up from the preferences for this track object.
        mapImage = new Image(game.getPreferences().getTrackMiniature(trackItem));
        mapImage.setBounds(100, 360, 1000, 500);
        stage.addActor(mapImage);

        // hidden area that opens the track when clicked
        mapHitArea = new Image();
        mapHitArea.setVisible(false);
        mapHitArea.setBounds(460, 295, 1000, 100);
        mapHitArea.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // Looks the track up again through the session's track loader at click time. A
                // null result leaves the click without effect; otherwise the track is opened by
                // its getRiderId value.
                Rider track = parent.getTrackLoader().getTrackInfo(trackEvent.getState());
                if (track != null)
                {
                    game.getFileStore().openTrack(track.getRiderId());
                }
            }
        });
        stage.addActor(mapHitArea);
    }

    /**
     * Fills the right-hand panel. Icons sit at x 1160 or 1565 with their values 165 pixels to the
     * right, in 100-pixel rows from y 760 down to 460, and the track-type captions and slider go
     * below.
     */
    private void addBackButton() {
        Window trackInfoWindow = new Window("", getSkin(), "orange");
        trackInfoWindow.setBounds(1150, 330, 750, 555);
        trackInfoWindow.setTouchable(Touchable.disabled);
        stage.addActor(trackInfoWindow);

        Image recordImage = getAtlas().getRecordIcon();
        recordImage.setBounds(1160, 760, 160, 100);
        stage.addActor(recordImage);
        String noRecordMessage = translate("TrackRecordNotExist");
        // The record lookup uses the round's difficulty together with the track object.
        TrackRecord trackRecord = game.getGameState().findTrackRecord(trackEvent.getDifficulty(), trackEvent.getState());
        // Milliseconds become seconds before formatting; for example, 61234 ms gives 61.234 to
        // Formatter. Without a record the translated fallback text is shown.
        String trackRecordMessage = trackRecord != null ?
                Formatter.format(trackRecord.getFinishTimeInMS() * 0.001f, 5, 2) + "s - " + trackRecord.getRiderFirstName() + " " + trackRecord.getRiderLastName() :
                noRecordMessage;
        Label trackRecordLabel = new Label(trackRecordMessage, getSkin(), "label1_white_10pt");
        trackRecordLabel.setBounds(1325, 760, 565, 100);
        trackRecordLabel.setAlignment(Align.left);
        stage.addActor(trackRecordLabel);

        Image startOrderImage = getAtlas().getStartOrderIcon();
        startOrderImage.setBounds(1160, 660, 160, 100);
        stage.addActor(startOrderImage);
        // Appending an empty string turns the number into label text.
        Label startOrderLabel = new Label(trackEvent.getStartOrder() + "", getSkin(), "label1_white_10pt");
        startOrderLabel.setBounds(1325, 660, 160, 100);
        startOrderLabel.setAlignment(Align.left);
        stage.addActor(startOrderLabel);

        Image startSlotImage = getAtlas().getStartSlotIcon();
        startSlotImage.setBounds(1565, 660, 160, 100);
        stage.addActor(startSlotImage);
        Label startSlotLabel = new Label(trackEvent.getState().getStartSlot() + "", getSkin(), "label1_white_10pt");
        startSlotLabel.setBounds(1730, 660, 160, 100);
        startSlotLabel.setAlignment(Align.left);
        stage.addActor(startSlotLabel);

        Image lengthImage = getAtlas().getTrackLengthIcon();
        lengthImage.setBounds(1160, 560, 160, 100);
        stage.addActor(lengthImage);
        Label lengthLabel = new Label(trackEvent.getState().getPower() + "m", getSkin(), "label1_white_10pt");
        lengthLabel.setBounds(1325, 560, 160, 100);
        lengthLabel.setAlignment(Align.left);
        stage.addActor(lengthLabel);

        Image aggressionImage = getAtlas().getAggressionIcon();
        aggressionImage.setBounds(1565, 560, 160, 100);
        stage.addActor(aggressionImage);
        Label aggressionLabel = new Label(trackEvent.getState().getAggression() + "m", getSkin(), "label1_white_10pt");
        aggressionLabel.setBounds(1730, 560, 160, 100);
        aggressionLabel.setAlignment(Align.left);
        stage.addActor(aggressionLabel);

        Image weightImage = getAtlas().getWeightIcon();
        weightImage.setBounds(1160, 460, 160, 100);
        stage.addActor(weightImage);
        Label weightLabel = new Label(trackEvent.getState().getWeight() + "m", getSkin(), "label1_white_10pt");
        weightLabel.setBounds(1325, 460, 160, 100);
        weightLabel.setAlignment(Align.left);
        stage.addActor(weightLabel);

        // An icon chosen by the round's conditions name, with no value label beside it.
        Image conditionImage = getAtlas().getCupPlaceIconByName(trackEvent.getConditions());
        conditionImage.setBounds(1565, 460, 160, 100);
        stage.addActor(conditionImage);

        // Three captions sit at the left, centre and right above the slider, so the slider's
        // position reads between them.
        Label hardTrack = new Label(translate("HardTrack"), getSkin(), "label4_white_8pt");
        hardTrack.setAlignment(Align.left);
        hardTrack.setBounds(1185, 410, 160, 50);
        stage.addActor(hardTrack);
        Label normalTrack = new Label(translate("NormalTrack"), getSkin(), "label4_white_8pt");
        normalTrack.setAlignment(Align.center);
        normalTrack.setBounds(1445, 410, 160, 50);
        stage.addActor(normalTrack);
        Label gripTrack = new Label(translate("GripTrack"), getSkin(), "label4_white_8pt");
        gripTrack.setAlignment(Align.right);
        gripTrack.setBounds(1705, 410, 160, 50);
        stage.addActor(gripTrack);
        // Disabled, so it only displays a value; libgdx rounds the value to the 0.1 step and
        // clamps it to 0..1, so 0.37 shows at 0.4 and 1.5 at the right end.
        Slider comfortSlider = new Slider(0.0f, 1.0f, 0.1f, false, getSkin(), "slider_2");
        comfortSlider.setDisabled(true);
        comfortSlider.setBounds(1185, 330, 680, 100);
        comfortSlider.setValue(trackEvent.getState().getSpeed());
        stage.addActor(comfortSlider);
    }

}
