/*
 * Shows a season's rider statistics table for a league meeting, loading the data on a single
 * background thread while a spinning icon is drawn. The constructor builds the title, the season
 * selector and the loading stage, and prepares a task that reads and filters statistics into
 * riders; show() submits that task once. On each frame, render draws only the spinner stage while
 * the task runs. Once it is done, render builds the header, rider rows and background a single
 * time, then sorts and fills the rows. Picking another selector entry replaces this screen with a
 * new one for that value.
 */
package pl.com.fennoria.speedwaychallengecareer.statistics.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStatistics;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StatisticsTable;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHistoryScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ReverseValueComparator;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LeagueStatsScreen extends AbstractMoneyScreen implements ReadyCheck {

    /**
     * Height of the header's first row and of every rider row.
     */
    private static int rowHeight = 60;
    /**
     * Set by addBottomBar on the executor thread. It stays null if the read throws, and render and
     * initialize treat null as zero rows.
     */
    ArrayList<RiderStatistics> riders;
    /**
     * Null until show() first submits loadTask. render reads it on every frame, so show() must
     * have run before the first render call.
     */
    private AsyncResult<Void> loadResult;
    /**
     * Set by the task and cleared once render has built the table, so the table is built only once
     * even though isDone() keeps returning true on later frames.
     */
    private boolean dataLoaded;
    /**
     * The row arrays run in parallel, one element per rider row, indexed by place minus one;
     * initRows creates them and fillRow sets their style and text.
     */
    private Label[] positionLabels;
    private Actor[] riderButtons;
    private Label[] nameLabels;
    private Label[] teamLabels;
    private Label[] averageCompetitionLabels;
    private Label[] averageRaceLabels;
    private Label[] raceScoreLabels;
    private Label[] firstPlaceLabels;
    private Label[] secondPlaceLabels;
    private Label[] thirdPlaceLabels;
    private Label[] pointsLabels;
    private Label[] racesCountLabels;
    private Label[] fourthPlaceLabels;
    private AbstractMeeting league;
    private Label.LabelStyle normalStyle;
    /**
     * Applied to every label in a row whose rider passes careerManager.isRiderEligible; all other
     * rows use normalStyle.
     */
    private Label.LabelStyle highlightStyle;
    /**
     * Orders riders before rows are filled, so a rider's index in the sorted list is the place
     * shown.
     */
    private Comparator<RiderStatistics> riderComparator;
    private Label titleLabel;
    private OneSideExpandSelectBox<Integer> divisionSelect;
    /**
     * Separate stage holding only the loading icon. It is drawn instead of the table until loading
     * is done and is disposed in dispose().
     */
    private Stage stage2;
    /**
     * Single-thread executor that runs loadTask; it is disposed once loading has finished and on
     * back press.
     */
    private AsyncExecutor executor;
    private AsyncTask<Void> loadTask;

    public LeagueStatsScreen(CareerGameManager game, int divisionNumber, final AbstractMeeting league) {
        super(game, title(league), true, false);
        this.league = league;
        normalStyle = getSkin().get("label1_grey_10pt", Label.LabelStyle.class);
        highlightStyle = getSkin().get("label1_orange_10pt", Label.LabelStyle.class);
        riderComparator = new ReverseValueComparator();

        titleLabel = new Label(league.getLevel().toString() + " - " + league.toString(), getSkin(), "label2_white_12pt");
        titleLabel.setBounds(100, 850, 1000, 85);
        stage.addActor(titleLabel);

        divisionSelect = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        divisionSelect.setBounds(1620, 850, 250, 85);
        // The selector lists careerManager.getSeasonYears() and starts on divisionNumber; its
        // selected value is the division that addBottomBar and fillRow pass to the career manager.
        divisionSelect.setItems(careerManager.getSeasonYears());
        divisionSelect.setSelected(divisionNumber);
        divisionSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Builds a whole new screen for the same league, so the data for the new selection
                // is loaded again by that screen's own task.
                replaceScreen(new LeagueStatsScreen(careerManager, divisionSelect.getSelected(), league));
            }
        });
        stage.addActor(divisionSelect);

        stage2 = new Stage();
        Image iconImage = getAtlas().getLoadingCircle();
        // The icon is a square 10% of stage2's height, centred on the stage and spun about its own
        // centre, one full turn every 5 seconds, forever.
        iconImage.setSize(stage2.getHeight() * 0.1f, stage2.getHeight() * 0.1f);
        iconImage.setPosition(stage2.getWidth() / 2, stage2.getHeight() / 2, Align.center);
        iconImage.setOrigin(Align.center);
        iconImage.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360f, 5)));
        stage2.addActor(iconImage);

        executor = new AsyncExecutor(1);
        // The task sets dataLoaded before reading. If addBottomBar catches a DatabaseException,
        // the flag is still true and riders is still null, so render builds a table with no rows.
        loadTask = new AsyncTask<Void>() {
            @Override
            public Void call() {
                return load();
            }

            public Void load() {
                dataLoaded = true;
                addBottomBar();
                return null;
            }
        };
    }

    /**
     * Picks the translated screen title from the meeting's type; any type other than Track or
     * JuniorLeague gets an empty title.
     */
    private static String title(AbstractMeeting league) {
        if (league instanceof Track)
            return SpeedwayGame.translate("LeagueStats");
        if (league instanceof JuniorLeague)
            return SpeedwayGame.translate("LeagueJuniorStats");
        return "";
    }

    @Override
    public void show() {
        super.show();
        // The null check keeps a second show() from submitting the task again after it has already
        // run.
        if (loadResult == null)
            loadResult = executor.submit(loadTask);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (loadResult.isDone()) {
            executor.dispose();
            if (dataLoaded) {
                // The header and the row table both come from createTable so their columns share
                // widths and line up; the empty cell sits above the rider button column.
                Table headerTable = createTable(true);
                headerTable.row().height(rowHeight).padTop(20);
                headerTable.add(translate("Place_short"), "label2_white_12pt");
                headerTable.add();
                headerTable.add(translate("Name"), "label2_white_12pt");
                headerTable.add(translate("Team"), "label2_white_12pt");
                headerTable.add(translate("AverageRace_Short"), "label2_white_12pt");
                headerTable.add(translate("AverageCompetition_Short"), "label2_white_12pt");
                headerTable.add(translate("1"), "label2_white_12pt");
                headerTable.add(translate("2"), "label2_white_12pt");
                headerTable.add(translate("3"), "label2_white_12pt");
                headerTable.add(translate("4"), "label2_white_12pt");
                headerTable.add(translate("RacesCount_short"), "label2_white_12pt");
                headerTable.add(translate("PointsSum_short"), "label2_white_12pt");
                headerTable.add(translate("+"), "label2_white_12pt");
                headerTable.row().height(10);
                Label sepLabel = new Label("--------------------------------------------------------------------------------------------------------------------", getSkin(), "label1_orange_10pt");
                sepLabel.setAlignment(Align.center);
                // Spans all 13 columns so the separator runs under the whole header row.
                headerTable.add(sepLabel).colspan(13).padRight(25);

                Table mainTable = createTable(false);
                // A null riders list, left by a failed read, gives zero rows instead of a
                // NullPointerException.
                int riderCount = (riders != null ? riders.size() : 0);
                initRows(riderCount);
                for (int i = 0; i < riderCount; i++) {
                    // Each row adds 13 cells in the same column order that createTable sizes, with
                    // the rider button limited to 50 high inside the 60 high row.
                    mainTable.row().height(rowHeight);
                    mainTable.add(positionLabels[i]);
                    mainTable.add(riderButtons[i]).height(50);
                    mainTable.add(nameLabels[i]);
                    mainTable.add(teamLabels[i]);
                    mainTable.add(averageCompetitionLabels[i]);
                    mainTable.add(averageRaceLabels[i]);
                    mainTable.add(raceScoreLabels[i]);
                    mainTable.add(firstPlaceLabels[i]);
                    mainTable.add(secondPlaceLabels[i]);
                    mainTable.add(thirdPlaceLabels[i]);
                    mainTable.add(racesCountLabels[i]);
                    mainTable.add(pointsLabels[i]);
                    mainTable.add(fourthPlaceLabels[i]);
                }
                ScrollPane scroll = new ScrollPane(mainTable, getSkin(), "scrollPaneTransparent");
                // Horizontal scrolling is off and vertical scrolling on, and the scroll bars stay
                // visible instead of fading.
                scroll.setScrollingDisabled(true, false);
                scroll.setFadeScrollBars(false);

                Table contentTable = new Table(getSkin());
                contentTable.row().height(100);
                contentTable.add(headerTable);
                contentTable.row().padBottom(20);
                contentTable.add(scroll);

                Window backgroundWindow = new Window("", getSkin(), "orange");
                // The background window is not touchable, so touches reach the content table
                // stacked above it.
                backgroundWindow.setTouchable(Touchable.disabled);
                Stack stack = new Stack();
                // The width 1770 equals the header table's natural width as computed in
                // createTable.
                stack.setBounds(100, 100, 1770, 730);
                stack.addActor(backgroundWindow);
                stack.addActor(contentTable);
                stage.addActor(stack);

                // initialize fills labels that initRows created above, so it must come after
                // initRows.
                initialize();
                dataLoaded = false;
            }
        } else {
            stage2.act();
            stage2.draw();
        }
    }

    /**
     * Column widths add up to 1710. With parent true, the left pads are 30 on column 0 and 15 on
     * columns 4 and 6, giving 1770 to fit the stack. With parent false, only the 15 pad on column
     * 0 remains, giving 1725.
     */
    private Table createTable(boolean parent) {
        int marginLeft = (parent ? 15 : 0);
        Table t = new Table(getSkin());
        t.columnDefaults(0).width(60).padLeft(marginLeft + 15);
        t.columnDefaults(1).width(50);
        t.columnDefaults(2).width(480);
        t.columnDefaults(3).width(300);
        t.columnDefaults(4).width(130).padLeft(marginLeft);
        t.columnDefaults(5).width(130);
        t.columnDefaults(6).width(80).padLeft(marginLeft);
        t.columnDefaults(7).width(80);
        t.columnDefaults(8).width(80);
        t.columnDefaults(9).width(80);
        t.columnDefaults(10).width(80);
        t.columnDefaults(11).width(80);
        t.columnDefaults(12).width(80);
        return t;
    }

    private void initRows(int riderCount) {
        // The arrays are kept when the rider count is unchanged. Only positionLabels' length is
        // checked, since every array is created together with the same length.
        if (positionLabels == null || positionLabels.length != riderCount) {
            positionLabels = new Label[riderCount];
            initLabels(positionLabels, Align.center);
            riderButtons = new Actor[riderCount];
            for (int i = 0; i < riderCount; i++) {
                riderButtons[i] = getAtlas().getRiderButton();
                // The listener reads the button's user object at click time, so it opens the
                // career history of whichever rider fillRow last placed in that row.
                riderButtons[i].addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        Rider r = (Rider) event.getListenerActor().getUserObject();
                        showScreen(new CareerHistoryScreen(careerManager, r));
                    }
                });
            }
            nameLabels = new Label[riderCount];
            initLabels(nameLabels, Align.left);
            teamLabels = new Label[riderCount];
            initLabels(teamLabels, Align.left);
            pointsLabels = new Label[riderCount];
            initLabels(pointsLabels, Align.center);
            averageRaceLabels = new Label[riderCount];
            initLabels(averageRaceLabels, Align.center);
            raceScoreLabels = new Label[riderCount];
            initLabels(raceScoreLabels, Align.center);
            firstPlaceLabels = new Label[riderCount];
            initLabels(firstPlaceLabels, Align.center);
            secondPlaceLabels = new Label[riderCount];
            initLabels(secondPlaceLabels, Align.center);
            thirdPlaceLabels = new Label[riderCount];
            initLabels(thirdPlaceLabels, Align.center);
            averageCompetitionLabels = new Label[riderCount];
            initLabels(averageCompetitionLabels, Align.center);
            racesCountLabels = new Label[riderCount];
            initLabels(racesCountLabels, Align.center);
            fourthPlaceLabels = new Label[riderCount];
            initLabels(fourthPlaceLabels, Align.center);
        }
    }

    /**
     * Replaces each element with a new empty label in the grey style and the given alignment;
     * styles are set again per row in fillRow.
     */
    private void initLabels(Label[] labels, int align) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            labels[i].setAlignment(align);
        }
    }

    /**
     * Sorts riders in place and fills one row per rider, so index i shows place i + 1. With a null
     * list, nothing is filled.
     */
    private void initialize() {
        if (riders != null) {
            Collections.sort(riders, riderComparator);
            for (int i = 0; i < riders.size(); i++) {
                fillRow(i, riders.get(i));
            }
        }
    }

    /**
     * Runs on the executor thread. It makes sure the selected season is loaded, reads the
     * statistics for this league, and keeps only riders above a minimum race count.
     */
    private void addBottomBar() {
        int division = divisionSelect.getSelected();
        careerManager.ensureSeasonLoaded(division);
        try {
            StatisticsTable stats = careerManager.checkPlayerDuplicatesInLeagues().loadRoundMatches(division, league, careerManager.getRaceEvents());
            Heat h = league.findHeat(division);
            // The minimum is 30% of the heat's win count per rider, computed in float and
            // truncated toward zero. For example, 100 wins and 10 riders give .3 × 100 / 10 = 3.0,
            // so 3. With zero riders, float division gives Infinity (cast to Integer.MAX_VALUE) or
            // NaN (cast to 0).
            int minRaces = (int) (.3f * h.countWins() / h.getRiderCount());
            riders = stats.filterByMinRaces(minRaces);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Error while reading riders statistics for division " + league.getName(), e);
        }
    }

    /**
     * Styles every label in the row the same way, then writes the place, the rider, the team and
     * the formatted statistics. The button's user object is set here for the click listener.
     */
    private void fillRow(int row, RiderStatistics stats) {
        Label.LabelStyle ls = normalStyle;
        Rider rider = stats.getRider();
        if (careerManager.isRiderEligible(rider))
            ls = highlightStyle;
        positionLabels[row].setStyle(ls);
        nameLabels[row].setStyle(ls);
        teamLabels[row].setStyle(ls);
        pointsLabels[row].setStyle(ls);
        averageRaceLabels[row].setStyle(ls);
        raceScoreLabels[row].setStyle(ls);
        firstPlaceLabels[row].setStyle(ls);
        secondPlaceLabels[row].setStyle(ls);
        thirdPlaceLabels[row].setStyle(ls);
        averageCompetitionLabels[row].setStyle(ls);
        racesCountLabels[row].setStyle(ls);
        fourthPlaceLabels[row].setStyle(ls);
        String team = "";
        int division = divisionSelect.getSelected();
        // The team is the name of the tournament found for this rider among the heat's riders in
        // the selected season; when none is found, the team column stays empty.
        Tournament tournament = careerManager.getRaceState().findTournament(division, rider, league.findHeat(division).getRiders());
        if (tournament != null)
            team = tournament.getName();
        // Row index 0 is shown as "1.".
        positionLabels[row].setText((row + 1) + ".");
        riderButtons[row].setUserObject(rider);
        nameLabels[row].setText(stats.getRider().toString());
        teamLabels[row].setText(team);
        pointsLabels[row].setText("" + stats.getTotalPoints());
        averageRaceLabels[row].setText("" + Formatter.format(stats.getPointsPerRace(), 3, 1));
        raceScoreLabels[row].setText("" + stats.getFirstPlaces());
        firstPlaceLabels[row].setText("" + stats.getSecondPlaces());
        secondPlaceLabels[row].setText("" + stats.getThirdPlaces());
        thirdPlaceLabels[row].setText("" + stats.getFourthPlaces());
        averageCompetitionLabels[row].setText("" + Formatter.format(stats.getPointsPerOutcome(), 2, 2));
        racesCountLabels[row].setText("" + stats.getOutcomeCount());
        fourthPlaceLabels[row].setText("" + stats.getWins());
    }

    @Override
    public void onBackPressed() {
        // Shuts down the executor's thread before leaving the screen.
        executor.dispose();
        super.onBackPressed();
    }

    @Override
    public boolean isReady() {
        // The screen reports itself ready unconditionally.
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Also releases stage2, which holds the loading icon.
        stage2.dispose();
    }

}
