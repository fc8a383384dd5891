/*
 * Shows a scrollable table with one row per track and the best time for Easy, Normal and Hard; the
 * tracks come region by region from the session's track loader. initialize first sets up the
 * inherited tabs when a bottom bar is present, then builds the frame, the header and an empty body
 * table, and then fills the body. The body is kept in recordsTable so addBottomBar can clear and
 * refill it.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

/**
 * Table of best times for every track of the track loader at each difficulty.
 */
public class TrackRecordsDialog extends ProfileTabsScreen {

    private Table recordsTable;
    private Round trackEvent;

    public TrackRecordsDialog() {
        super("RecordTable", true);
        initialize();
    }

    public TrackRecordsDialog(Round trackEvent, boolean loadSkinAtlas) {
        super("RecordTable", loadSkinAtlas);
        this.trackEvent = trackEvent;
        initialize();
    }

    @Override
    void initialize() {
        // Tab setup runs only when the inherited hasBottomBar flag is set, and the career tab is
        // then marked checked.
        if (hasBottomBar) {
            super.initialize();
            careerTab.setChecked(true);
        }

        // Must run before addHeader, which fills the recordsTable created here.
        addBackButton();

        addHeader();
    }

    private void addBackButton() {
        int buttonMarginX = 100;
        // Both cases end at y 930 (300 + 630 and 50 + 880), so without the bottom bar the area
        // only extends downward.
        int buttonMarginY = hasBottomBar ? 300 : 50;
        int height = hasBottomBar ? 630 : 880;
        // The header and the body both come from addMoneyLabel, so their columns share widths.
        Table infoTable = addMoneyLabel();

        infoTable.row().height(60).padBottom(40).padTop(20);
        infoTable.add(new Label(translate("Tracks"), getSkin(), "label1_white_10pt"));
        infoTable.add(new Label(translate("Easy"), getSkin(), "label1_white_10pt"));
        infoTable.add(new Label(translate("Normal"), getSkin(), "label1_white_10pt"));
        infoTable.add(new Label(translate("Hard"), getSkin(), "label1_white_10pt"));

        Table acceptTable = addMoneyLabel();

        recordsTable = acceptTable;

        ScrollPane scrollPane = new ScrollPane(acceptTable, getSkin(), "scrollPaneTransparent");
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table allTables = new Table(getSkin());
        allTables.row().height(100);
        allTables.add(infoTable);

        allTables.row().pad(20);
        allTables.add(scrollPane);

        Window trackRecordsArea = new Window("", getSkin(), "orange");
        trackRecordsArea.setTouchable(Touchable.disabled);


        Stack stack = new Stack();
        // Spans 1920 - 2 * 100 = 1720 pixels horizontally.
        stack.setBounds(buttonMarginX, buttonMarginY, 1920 - 2 * buttonMarginX, height);

        // The frame is added first so it draws behind the tables.
        stack.addActor(trackRecordsArea);
        stack.addActor(allTables);

        stage.addActor(stack);
    }

    private void addHeader() {
        // Cleared first, so a repeated call replaces the rows instead of appending a second copy.
        recordsTable.clear();
        // Regions are visited in enum declaration order, and tracks in the order the loader
        // returns them.
        for (TrackRegion trackRegion : TrackRegion.values()) {
            Rider[] trackItems = game.getSession().getTrackLoader().getTracks(trackRegion);

            for (int i = 0; i < trackItems.length; i++) {
                recordsTable.row().height(100);
                recordsTable.add(new Label(trackItems[i].getNickname(), getSkin(), "label1_grey_10pt"));
                recordsTable.add(new Label(formatRecordTime(Difficulty.Easy, trackItems[i]), getSkin(), "label1_white_10pt"));
                recordsTable.add(new Label(formatRecordTime(Difficulty.Normal, trackItems[i]), getSkin(), "label1_white_10pt"));
                recordsTable.add(new Label(formatRecordTime(Difficulty.Hard, trackItems[i]), getSkin(), "label1_white_10pt"));
            }
        }
    }

    @Override
    void addBottomBar() {
        // Refreshing here rebuilds every row from the current records.
        addHeader();
    }

    private Table addMoneyLabel() {
        Table infoTable = new Table(getSkin());

        // Widths of 350, 440, 440 and 440 plus 50 pixels of left padding add up to 1720, the width
        // of the stack.
        infoTable.columnDefaults(0).width(350).padLeft(50);
        infoTable.columnDefaults(1).width(440);
        infoTable.columnDefaults(2).width(440);
        infoTable.columnDefaults(3).width(440);

        return infoTable;
    }

    private String formatRecordTime(Difficulty difficulty, Rider item) {
        // Returns "-" when there is no record. Otherwise it gives the time in seconds, for example
        // 45500 ms becomes 45.5 before formatting, followed by the rider's last name only.
        TrackRecord trackRecord = game.getGameState().findTrackRecord(difficulty, item);

        return trackRecord != null ?
                Formatter.format(trackRecord.getFinishTimeInMS() * 0.001f, 5, 2) + "s - " + trackRecord.getRiderLastName() :
                "-";
    }
}
