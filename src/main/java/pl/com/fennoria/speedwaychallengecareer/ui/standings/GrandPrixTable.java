/*
 * Builds a screen of individual world championship standings for one season. The constructor adds
 * a season selector and a title, then reads the season's WorldChampionshipRound stage to get one
 * row per rider and one column per round, and lays out blank labels. show then fills those labels
 * from sorted standing rows, so the label arrays shared by layout and filling must exist before
 * show runs. Picking another season loads it and replaces this screen with a fresh one for that
 * index.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.standings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStanding;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHistoryScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class GrandPrixTable extends AbstractMoneyScreen implements ReadyCheck {

    /**
     * Holds the points cells for the tenth round. Like the other round arrays it is always filled,
     * though only the first rounds of the stage are laid out.
     */
    private Label[] round10Labels;
    /**
     * Its selected item is passed on as the season index, both when filling rows and when
     * switching season.
     */
    private OneSideExpandSelectBox<Integer> seasonSelect;
    /**
     * Each label or button array holds one slot per rider row, where slot i is the i-th sorted
     * standing. All of them are created together in ensureLabels.
     */
    private Label[] placeLabels;
    /**
     * Each button carries its row's Rider as its user object, which the click listener reads to
     * open that rider's career history.
     */
    private Actor[] riderButtons;
    private Label[] nameLabels;
    private Label[] birthCountryLabels;
    private Label[] round1Labels;
    private Label[] round2Labels;
    private Label[] round3Labels;
    private Label[] round4Labels;
    private Label[] round5Labels;
    private Label[] round6Labels;
    private Label[] round7Labels;
    private Label[] round8Labels;
    private Label[] round9Labels;
    private Label[] totalPointsLabels;

    /**
     * Total width of all columns. The five fixed columns take 880, which leaves 1620 - 880 = 740
     * for the round columns.
     */
    private static int tableTotalWidth = 1620;

    private static int placeColumnWidth = 80;
    private static int secondColumnWidth = 50;
    private static int nameColumnWidth = 325;
    private static int birthColumnWidth = 325;
    private static int pointsColumnWidth = 100;
    /**
     * Separator span: 5 fixed columns plus up to 10 rounds, the most cells a row adds in
     * buildStandings.
     */
    private static int columnSpan = 15;

    public GrandPrixTable(CareerGameManager game6, int seasonIndex) {
        super(game6, SpeedwayGame.translate("GrandPrixTable"), true, false);

        // The whole layout is built during construction, so the labels exist by the time show
        // fills them.
        loadTable(seasonIndex);
    }

    private void loadTable(int seasonIndex) {
        addSeasonSelect(seasonIndex);
        initialize();
        // The stage's rider count sets the number of rows, and roundCount sets the number of round
        // columns.
        WorldChampionshipRound resultStage = (WorldChampionshipRound) careerManager.getTournamentManager().getResults().getStage(seasonIndex);
        int riderCount = resultStage.getRiders().length;
        // With no riders, no labels or standings table are created, which leaves only the title
        // and the season selector.
        if (riderCount > 0) {
            ensureLabels(riderCount);
            buildStandings(riderCount, resultStage.roundCount());
        }
    }

    /**
     * Lays out a fixed header table over a scrolling body table. Both are built by createColumns,
     * so their cells line up. The columns are place, rider button, name, birth country and total
     * points, then one per round.
     */
    private void buildStandings(int riderCount, int rounds) {
        Table titleTable = createColumns(rounds);
        titleTable.row().height(60).padTop(20);
        Label label = new Label(translate("Place_short"), getSkin(), "label2_white_12pt");
        label.setAlignment(Align.center);
        titleTable.add(label).padLeft(30);
        // This empty cell sits over the rider button column.
        titleTable.add();
        titleTable.add(translate("Name"), "label2_white_12pt");
        titleTable.add(translate("BirthCountry"), "label2_white_12pt").padRight(20);
        titleTable.add(translate("Points"), "label2_white_12pt").padRight(10);
        // Only as many round headers as the stage has rounds, matching the round labels each body
        // row adds.
        for (int i = 0; i < rounds; i++) {
            titleTable.add(Integer.toString(i + 1), "label2_white_12pt");
        }
        titleTable.row().height(10);
        Label separatorLabel = new Label("-----------------------------------------------------------------------------------------------------------------",
                                    getSkin(), "label1_orange_10pt");
        separatorLabel.setAlignment(Align.center);
        // The separator spans columnSpan cells, so it runs under every header column.
        titleTable.add(separatorLabel).colspan(columnSpan).padRight(25);

        Table mainTable = createColumns(rounds);
        // Indexed by round, so roundLabels[j][i] is row i's cell for round j + 1.
        Label[][] roundLabels = {round1Labels, round2Labels, round3Labels, round4Labels, round5Labels,
                round6Labels, round7Labels, round8Labels, round9Labels, round10Labels};
        for (int i = 0; i < riderCount; i++) {
            mainTable.row().height(60);
            mainTable.add(placeLabels[i]);
            mainTable.add(riderButtons[i]).height(50);
            mainTable.add(nameLabels[i]);
            mainTable.add(birthCountryLabels[i]);
            mainTable.add(totalPointsLabels[i]);
            // The second bound keeps j inside the ten round arrays even if the stage reports more
            // rounds.
            for (int j = 0; j < rounds && j < roundLabels.length; j++) {
                mainTable.add(roundLabels[j][i]);
            }
        }

        ScrollPane scrollPane = new ScrollPane(mainTable, getSkin(), "scrollPaneTransparent");
        // Scrolling is vertical only, so the body's columns stay under the header. Scroll bars
        // stay visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table table = new Table(getSkin());
        table.row().height(100);
        table.add(titleTable);
        table.row().padBottom(20);
        table.add(scrollPane);

        Window w = new Window("", getSkin(), "orange");
        // The window is added to the stack first, so it is drawn beneath the table. With touches
        // disabled it never takes input meant for the table.
        w.setTouchable(Touchable.disabled);

        Stack s = new Stack();
        s.setBounds(100, 100, 1720, 730);
        s.addActor(w);
        s.addActor(table);
        stage.addActor(s);

    }

    /**
     * Sets widths for column indexes 0 to 4 + rounds. The round share uses integer division before
     * becoming a float: 10 rounds give 740 / 10 = 74, and 3 rounds give 246, dropping the
     * remainder. rounds must be above zero, because zero throws ArithmeticException.
     */
    private Table createColumns(int rounds) {
        Table table = new Table(getSkin());
        table.columnDefaults(0).width(placeColumnWidth).padLeft(20);
        table.columnDefaults(1).width(secondColumnWidth).padRight(50);
        table.columnDefaults(2).width(nameColumnWidth);
        table.columnDefaults(3).width(birthColumnWidth);
        table.columnDefaults(4).width(pointsColumnWidth);
        // the remaining width is shared evenly by the round columns
        float width = (tableTotalWidth - (placeColumnWidth + secondColumnWidth + nameColumnWidth + birthColumnWidth + pointsColumnWidth)) / rounds;
        for (int i = 0; i < rounds; i++) {
            table.columnDefaults(i + 5).width(width);
        }
        return table;
    }

    private void addSeasonSelect(int seasonIndex) {
        seasonSelect = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        seasonSelect.setBounds(1570, 850, 250, 85);
        // The items are the career's season years, and setSelected picks the item equal to
        // seasonIndex.
        seasonSelect.setItems(careerManager.getSeasonYears());
        seasonSelect.setSelected(seasonIndex);
        // A change of selection rebuilds the screen through onSeasonChanged.
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSeasonChanged(event, actor);
            }
        });
        stage.addActor(seasonSelect);
    }

    /**
     * Adds only the fixed title label; loadTable adds the selector and the standings separately.
     */
    private void initialize() {
        Label titleLabel = new Label(translate("IndividualWorldChampionship"), getSkin(), "label2_white_12pt");
        titleLabel.setBounds(130, 850, 1000, 85);
        stage.addActor(titleLabel);
    }

    private void ensureLabels(int riderCount) {
        // The arrays are rebuilt only when missing or sized for another rider count. On a fresh
        // screen they start null, so the first call creates them all.
        if (placeLabels == null || placeLabels.length != riderCount) {
            placeLabels = new Label[riderCount];
            initLabels(placeLabels, true);
            riderButtons = new Actor[riderCount];
            for (int i  = 0; i < riderCount; i++) {
                // Each row takes a button from assets.getRiderButton() and attaches its own click
                // listener.
                riderButtons[i] = assets.getRiderButton();
                riderButtons[i].addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        // The rider comes from the user object set in fillRow, so a click opens
                        // the history of whoever fills that row.
                        Rider rider = (Rider) event.getListenerActor().getUserObject();
                        showScreen(new CareerHistoryScreen(careerManager, rider));
                    }
                });
            }
            nameLabels = new Label[riderCount];
            initLabels(nameLabels, false);
            birthCountryLabels = new Label[riderCount];
            initLabels(birthCountryLabels, false);
            round1Labels = new Label[riderCount];
            initLabels(round1Labels, true);
            round2Labels = new Label[riderCount];
            initLabels(round2Labels, true);
            round3Labels = new Label[riderCount];
            initLabels(round3Labels, true);
            round4Labels = new Label[riderCount];
            initLabels(round4Labels, true);
            round5Labels = new Label[riderCount];
            initLabels(round5Labels, true);
            round6Labels = new Label[riderCount];
            initLabels(round6Labels, true);
            round7Labels = new Label[riderCount];
            initLabels(round7Labels, true);
            round8Labels = new Label[riderCount];
            initLabels(round8Labels, true);
            round9Labels = new Label[riderCount];
            initLabels(round9Labels, true);
            round10Labels = new Label[riderCount];
            initLabels(round10Labels, true);
            totalPointsLabels = new Label[riderCount];
            initLabels(totalPointsLabels, true);
        }
    }

    /**
     * Fills every slot with a blank grey label, so rows left unfilled show nothing. Centring is
     * used for the numeric columns.
     */
    private void initLabels(Label[] labels, boolean centered) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            if (centered) {
                labels[i].setAlignment(Align.center);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Rows are filled on every show, using the season currently picked in the selector.
        fillRows(seasonSelect.getSelected());
    }

    private void fillRows(int seasonIndex) {
        try {
            // The rows come back sorted, so list position i is shown as place i + 1.
            ArrayList<RiderStanding> list = careerManager.checkPlayerDuplicatesInLeagues().loadTeamResult(seasonIndex, careerManager.getTournamentManager().getResults()).getSortedRows();
            for (int i = 0; i < list.size(); i++) {
                fillRow(i, list.get(i));
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Error while reading grand prix table.", e);
        }
    }

    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
        int index = seasonSelect.getSelected();
        // The chosen season is loaded before the new screen's constructor reads its stage.
        careerManager.ensureSeasonLoaded(index);
        // The screen is replaced rather than refilled, because its rows and round columns are
        // sized from the season's stage during construction.
        replaceScreen(new GrandPrixTable(careerManager, seasonSelect.getSelected()));
    }

    private void fillRow(int index, RiderStanding standing) {
        Rider rider = standing.getRider();
        // Rows beyond the number of label slots are ignored, so a list longer than the stage's
        // rider count is cut off.
        if (placeLabels.length > index) {
            if (rider != null) {
                // The place is the 1-based row position: index 0 shows "1." and index 4 shows
                // "5.".
                placeLabels[index].setText(Integer.toString(index + 1) + ".");
                riderButtons[index].setVisible(true);
                riderButtons[index].setUserObject(rider);
                nameLabels[index].setText(rider.getShortName());
                birthCountryLabels[index].setText(rider.getNationality().toString());
                // All ten round cells are written, including rounds that are not laid out.
                // getPointsAt takes 1-based round numbers.
                round1Labels[index].setText(Integer.toString(standing.getPointsAt(1)));
                round2Labels[index].setText(Integer.toString(standing.getPointsAt(2)));
                round3Labels[index].setText(Integer.toString(standing.getPointsAt(3)));
                round4Labels[index].setText(Integer.toString(standing.getPointsAt(4)));
                round5Labels[index].setText(Integer.toString(standing.getPointsAt(5)));
                round6Labels[index].setText(Integer.toString(standing.getPointsAt(6)));
                round7Labels[index].setText(Integer.toString(standing.getPointsAt(7)));
                round8Labels[index].setText(Integer.toString(standing.getPointsAt(8)));
                round9Labels[index].setText(Integer.toString(standing.getPointsAt(9)));
                round10Labels[index].setText(Integer.toString(standing.getPointsAt(10)));
                totalPointsLabels[index].setText(Integer.toString(standing.getTotalPoints()));
                // Rows of eligible riders have every label coloured orange; the rider button keeps
                // its look.
                if (careerManager.isRiderEligible(rider)) {
                    nameLabels[index].setColor(Color.ORANGE);
                    birthCountryLabels[index].setColor(Color.ORANGE);
                    placeLabels[index].setColor(Color.ORANGE);
                    round1Labels[index].setColor(Color.ORANGE);
                    round2Labels[index].setColor(Color.ORANGE);
                    round3Labels[index].setColor(Color.ORANGE);
                    round4Labels[index].setColor(Color.ORANGE);
                    round5Labels[index].setColor(Color.ORANGE);
                    round6Labels[index].setColor(Color.ORANGE);
                    round7Labels[index].setColor(Color.ORANGE);
                    round8Labels[index].setColor(Color.ORANGE);
                    round9Labels[index].setColor(Color.ORANGE);
                    round10Labels[index].setColor(Color.ORANGE);
                    totalPointsLabels[index].setColor(Color.ORANGE);
                }
            }
            else {
                // A row without a rider only hides its button. Its labels keep whatever text they
                // had, blank on a fresh screen.
                riderButtons[index].setVisible(false);
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
