/*
 * Base screen for the knockout standings of one season of a Competition. The constructor adds the
 * competition's title and a season selector, reads the season's KnockoutStage to size one row per
 * rider and the round columns, and lays out blank labels. show then fills them from the
 * competition's sorted result rows. Subclasses supply the fourth column's header and per-rider
 * text, and a way to rebuild themselves for another season, which the selector uses to replace
 * this screen.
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
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.KnockoutStage;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.PlayoffRecord;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHistoryScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class KoTournamentTable extends AbstractMoneyScreen implements ReadyCheck {

    private OneSideExpandSelectBox<Integer> seasonSelect;
    /**
     * Each label or button array holds one slot per rider row, created together in ensureRows and
     * filled in fillRow.
     */
    private Label[] placeLabels;
    /**
     * Each button carries its row's Rider as its user object, which the click listener reads.
     */
    private Actor[] riderButtons;
    private Label[] nameLabels;
    private Label[] clubLabels;
    /**
     * The round arrays are by stage, as fillRow writes them: 1 is pre-quarterfinal, 2
     * quarterfinal, 3 semifinal and 4 final.
     */
    private Label[] round1Labels;
    private Label[] round2Labels;
    private Label[] round3Labels;
    private Label[] round4Labels;
    /**
     * Total width of all columns. The four fixed columns take 880, which leaves 740 for the round
     * columns.
     */
    private static int championshipSpacing = 1620;

    private static int placeColumnWidth = 80;
    private static int secondColumnWidth = 50;
    private static int nameColumnWidth = 475;
    private static int thirdColumnWidth = 275;
    private Label titleLabel;
    /**
     * Kept so that show loads results for the same competition the layout was built from.
     */
    private Competition championship;

    public KoTournamentTable(CareerGameManager game6, int seasonIndex, Competition championship, String title) {
        super(game6, title, true, false);
        this.championship = championship;
        // Runs inside the superclass constructor chain, so the layout is built before any subclass
        // field is assigned.
        load(seasonIndex, championship);
    }

    private void load(int seasonIndex, Competition championship) {
        addTitle(championship);
        addSeasonSelect(seasonIndex);
        // The stage's rider count sets the rows, and countRounds sets the round columns.
        KnockoutStage resultStage = (KnockoutStage) championship.getStage(seasonIndex);
        int riderCount = resultStage.getRiders().length;
        // With no riders, no rows or standings table are built; only the title and the selector
        // remain.
        if (riderCount > 0) {
            ensureRows(riderCount);
            buildStandings(riderCount, resultStage.countRounds());
        }
    }

    /**
     * Lays out a fixed header table over a scrolling body table that share column widths from
     * createColumns. Round columns appear only as far as the stage has rounds.
     */
    private void buildStandings(int riderCount, int rounds) {
        Table titleTable = createColumns(rounds);
        titleTable.row().height(60).padTop(20);
        Label label = new Label(translate("Place_short"), getSkin(), "label2_white_12pt");
        label.setAlignment(Align.center);
        titleTable.add(label);
        titleTable.add();
        titleTable.add(translate("Name"), "label2_white_12pt");
        // initialize() supplies the fourth column's header. It runs from the constructor, so an
        // override must not depend on its own subclass's fields.
        titleTable.add(initialize(), "label2_white_12pt");
        // columnCount tracks the header cells added, so the separator spans exactly those. For
        // example, rounds = 2 adds semifinal and final for 6, and rounds = 4 adds all four round
        // headers for 8.
        int columnCount = 4;
        // Earlier stages appear only with more rounds: pre-quarterfinal above three, quarterfinal
        // above two, semifinal above one. The final column is always shown.
        if (rounds > 3) {
            label = new Label(translate("PreQuarterfinal_short"), getSkin(), "label2_white_12pt");
            label.setAlignment(Align.center);
            titleTable.add(label);
            columnCount = 5;
        }
        if (rounds > 2) {
            label = new Label(translate("Quarterfinal_short"), getSkin(), "label2_white_12pt");
            label.setAlignment(Align.center);
            titleTable.add(label);
            columnCount += 1;
        }
        if (rounds > 1) {
            label = new Label(translate("Semifinal_short"), getSkin(), "label2_white_12pt");
            label.setAlignment(Align.center);
            titleTable.add(label);
            columnCount += 1;
        }
        label = new Label(translate("FinalPlace_short"), getSkin(), "label2_white_12pt");
        label.setAlignment(Align.center);
        titleTable.add(label);
        columnCount += 1;
        titleTable.row().height(10);
        Label separatorLabel = new Label("-----------------------------------------------------------------------------------------------------------------",
                getSkin(), "label1_orange_10pt");
        separatorLabel.setAlignment(Align.center);
        // The separator spans every header cell counted above.
        titleTable.add(separatorLabel).colspan(columnCount);

        Table mainTable = createColumns(rounds);
        for (int i = 0; i < riderCount; i++) {
            mainTable.row().height(60);
            mainTable.add(placeLabels[i]);
            mainTable.add(riderButtons[i]).height(50).padLeft(10);
            mainTable.add(nameLabels[i]);
            mainTable.add(clubLabels[i]);
            // These use the same conditions as the header, so each body row has exactly as many
            // cells as there are header columns.
            if (rounds > 3) {
                mainTable.add(round1Labels[i]);
            }
            if (rounds > 2) {
                mainTable.add(round2Labels[i]);
            }
            if (rounds > 1) {
                mainTable.add(round3Labels[i]);
            }
            mainTable.add(round4Labels[i]);
        }

        ScrollPane scrollPane = new ScrollPane(mainTable, getSkin(), "scrollPaneTransparent");
        // Scrolling is vertical only and the scroll bars stay visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table table = new Table(getSkin());
        table.row().height(100);
        table.add(titleTable);
        table.row().padBottom(20);
        table.add(scrollPane);

        Window w = new Window("", getSkin(), "orange");
        // The window is added first, so it is drawn beneath the table. With touches disabled it
        // never takes input meant for the table.
        w.setTouchable(Touchable.disabled);

        Stack s = new Stack();
        s.setBounds(100, 100, 1720, 730);
        s.addActor(w);
        s.addActor(table);
        stage.addActor(s);

    }

    /**
     * The round share uses integer division: 4 rounds give 740 / 4 = 185, and 3 rounds give 246.
     * rounds must be above zero, because zero throws ArithmeticException.
     */
    private Table createColumns(int rounds) {
        Table table = new Table(getSkin());
        table.columnDefaults(0).width(placeColumnWidth);
        table.columnDefaults(1).width(secondColumnWidth);
        table.columnDefaults(2).width(nameColumnWidth).padLeft(60);
        table.columnDefaults(3).width(thirdColumnWidth);
        // the remaining width is shared evenly by the round columns
        float width = (championshipSpacing - (placeColumnWidth + secondColumnWidth + nameColumnWidth + thirdColumnWidth)) / rounds;
        for (int i = 0; i < rounds; i++) {
            table.columnDefaults(i + 4).width(width);
        }
        return table;
    }

    private void addSeasonSelect(int seasonIndex) {
        seasonSelect = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        seasonSelect.setBounds(1570, 850, 250, 85);
        seasonSelect.setItems(careerManager.getSeasonYears());
        // The items are the career's season years, and setSelected picks the item equal to
        // seasonIndex.
        seasonSelect.setSelected(seasonIndex);
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSeasonChanged(event, actor);
            }
        });
        stage.addActor(seasonSelect);
    }

    /**
     * The title text is the competition's toString.
     */
    private void addTitle(Competition championship) {
        titleLabel = new Label(championship.toString(), getSkin(), "label2_white_12pt");
        titleLabel.setBounds(100, 850, 1000, 85);
        stage.addActor(titleLabel);
    }

    private void ensureRows(int riderCount) {
        // The arrays are rebuilt only when missing or sized for another rider count; on a fresh
        // screen the first call creates them.
        if (placeLabels == null || placeLabels.length != riderCount) {
            placeLabels = new Label[riderCount];
            // Places are right-aligned, the name and fourth columns left-aligned, and the round
            // cells centred.
            initLabels(placeLabels, Align.right);
            riderButtons = new Actor[riderCount];
            for (int i  = 0; i < riderCount; i++) {
                riderButtons[i] = assets.getRiderButton();
                riderButtons[i].addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        // The rider comes from the user object set in fillRow, so a click opens
                        // that row's rider's history.
                        Rider rider = (Rider) event.getListenerActor().getUserObject();
                        showScreen(new CareerHistoryScreen(careerManager, rider));
                    }
                });
            }
            nameLabels = new Label[riderCount];
            initLabels(nameLabels, Align.left);
            clubLabels = new Label[riderCount];
            initLabels(clubLabels, Align.left);
            round1Labels = new Label[riderCount];
            initLabels(round1Labels, Align.center);
            round2Labels = new Label[riderCount];
            initLabels(round2Labels, Align.center);
            round3Labels = new Label[riderCount];
            initLabels(round3Labels, Align.center);
            round4Labels = new Label[riderCount];
            initLabels(round4Labels, Align.center);
        }
    }

    private void initLabels(Label[] labels, int align) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            labels[i].setAlignment(align);
        }
    }

    @Override
    public void show() {
        super.show();
        // Fills on every show, from the season picked in the selector and the stored competition.
        fillFromSeason(seasonSelect.getSelected(), championship);
    }

    private void fillFromSeason(int seasonIndex, Competition championship) {
        try {
            // loadRaceResult reads this competition's results for the season, and the rows are
            // shown in the order returned.
            ArrayList<PlayoffRecord> list = careerManager.checkPlayerDuplicatesInLeagues().loadRaceResult(seasonIndex, championship).getSortedRows();
            for (int i = 0; i < list.size(); i++) {
                fillRow(i, list.get(i));
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Error while reading ko tournament table for championship " + championship.toString(), e);
        }
    }

    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
        int index = seasonSelect.getSelected();
        // The chosen season is loaded before the new screen's constructor reads its stage.
        careerManager.ensureSeasonLoaded(index);
        // withIndex lets each subclass rebuild itself with its own constructor arguments, such as
        // the championship it shows.
        replaceScreen(withIndex(index));
    }

    private void fillRow(int index, PlayoffRecord record) {
        Rider rider = record.getRider();
        // Rows beyond the number of label slots are ignored.
        if (placeLabels.length > index) {
            if (rider != null) {
                // The value from getTotalPoints is shown as the place: 3 shows "3.", and zero or
                // less shows "-".
                int totalPlace = record.getTotalPoints();
                if (totalPlace > 0) {
                    placeLabels[index].setText(totalPlace + ".");
                }
                else {
                    placeLabels[index].setText("-");
                }
                riderButtons[index].setVisible(true);
                riderButtons[index].setUserObject(rider);
                nameLabels[index].setText(rider.toString());
                // riderText is called from show, after the subclass constructor has finished, so
                // the subclass's fields are set by then.
                clubLabels[index].setText(riderText(rider));
                // All four stage cells are written even when fewer are laid out.
                round1Labels[index].setText(formatPlace(record.getPreQuarterfinalPoints()));
                round2Labels[index].setText(formatPlace(record.getQuarterfinalPoints()));
                round3Labels[index].setText(formatPlace(record.getSemifinalPoints()));
                round4Labels[index].setText(formatPlace(record.getFinalPoints()));
                if (careerManager.isRiderEligible(rider)) {
                    nameLabels[index].setColor(Color.ORANGE);
                    clubLabels[index].setColor(Color.ORANGE);
                    round1Labels[index].setColor(Color.ORANGE);
                    round2Labels[index].setColor(Color.ORANGE);
                    round3Labels[index].setColor(Color.ORANGE);
                    round4Labels[index].setColor(Color.ORANGE);
                    placeLabels[index].setColor(Color.ORANGE);
                }
            }
            else {
                // A row without a rider only hides its button; its labels keep their text.
                riderButtons[index].setVisible(false);
            }
        }
    }

    /**
     * Positive values print as the number, so 2 gives "2"; zero and negatives give "-".
     */
    private static String formatPlace(int place) {
        return place > 0 ? (place + "") : "-";
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally, since all content is built in the constructor and in
        // show.
        return true;
    }

    /**
     * Returns the text for a rider's fourth-column cell. It is called while rows are filled in
     * show.
     */
    protected abstract String riderText(Rider rider);

    /**
     * Returns the header of the fourth column. It is called during construction, from
     * buildStandings.
     */
    protected abstract String initialize();

    /**
     * Builds a new screen of the same kind for another season index, for use when the selector
     * changes.
     */
    protected abstract KoTournamentTable withIndex(int index);
}
