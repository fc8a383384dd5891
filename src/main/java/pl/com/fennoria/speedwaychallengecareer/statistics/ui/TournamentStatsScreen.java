/*
 * Shows season rider statistics for an individual competition, built synchronously in the
 * constructor. The constructor builds the title and season selector, then initialize lays out the
 * header and rows, reading statistics into riders through addBackButton on the way. show() then
 * sorts riders and fills the row labels, so the text is written only once the screen is shown and
 * is rewritten on each show. The fourth column shows a club for country championships and a
 * nationality otherwise, via getRiderTeam. Changing the selected value loads that season and
 * replaces the screen with a new one.
 */
package pl.com.fennoria.speedwaychallengecareer.statistics.ui;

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
import java.util.Collections;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualWorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualifications;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStatistics;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StatisticsTable;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHistoryScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ReverseValueComparator;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class TournamentStatsScreen extends AbstractMoneyScreen implements ReadyCheck {

    private static int rowHeight = 60;
    /**
     * Set by addBackButton during construction. It is never null afterwards, because a failed read
     * leaves an empty list.
     */
    ArrayList<RiderStatistics> riders;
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
    private Competition tournament;
    /**
     * Chooses both the fourth column's header key and the branch taken in getRiderTeam.
     */
    private boolean isCountryChampionship;
    private Label.LabelStyle normalStyle;
    private Label.LabelStyle highlightStyle;
    private Comparator<RiderStatistics> riderComparator;
    private Label titleLabel;
    private OneSideExpandSelectBox<Integer> divisionSelect;

    public TournamentStatsScreen(CareerGameManager game, int divisionNumber, Competition tournament) {
        super(game, title(tournament), true, false);
        this.tournament = tournament;
        isCountryChampionship = (this.tournament instanceof IndividualCountryChampionship);
        normalStyle = getSkin().get("label1_grey_10pt", Label.LabelStyle.class);
        highlightStyle = getSkin().get("label1_orange_10pt", Label.LabelStyle.class);
        riderComparator = new ReverseValueComparator();

        titleLabel = new Label(tournament.toString(), getSkin(), "label2_white_12pt");
        titleLabel.setBounds(100, 850, 1000, 85);
        stage.addActor(titleLabel);

        divisionSelect = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        divisionSelect.setBounds(1620, 850, 250, 85);
        divisionSelect.setItems(careerManager.getSeasonYears());
        divisionSelect.setSelected(divisionNumber);
        divisionSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int divisionNumber = divisionSelect.getSelected();
                // Runs before the new screen's constructor, which reads the statistics for that
                // season immediately.
                careerManager.ensureSeasonLoaded(divisionNumber);
                replaceScreen(new TournamentStatsScreen(careerManager, divisionSelect.getSelected(), TournamentStatsScreen.this.tournament));
            }
        });
        stage.addActor(divisionSelect);

        // The selector must already exist here, because initialize reads its selected value
        // through addBackButton.
        initialize();
    }

    private static String title(Competition tournament) {
        if (tournament instanceof IndividualCountryChampionship) {
            // Country championships are split into junior and senior titles; any type not listed
            // here gets an empty title.
            return ((IndividualCountryChampionship) tournament).isJunior() ? SpeedwayGame.translate("CountryChampionshipsJuniorStats")
                    : SpeedwayGame.translate("CountryChampionshipsStats");
        } else if (tournament instanceof IndividualWorldChampionship)
            return SpeedwayGame.translate("GrandPrixStats");
        else if (tournament instanceof WorldChampionshipQualifications)
            return SpeedwayGame.translate("GrandPrixChallengeStats");
        return "";
    }

    private void initialize() {
        Table headerTable = createTable(true);
        headerTable.row().height(rowHeight).padTop(20);
        // The header row has 11 cells, one per column from createTable, with an empty cell above
        // the rider button column.
        headerTable.add(createHeaderLabel("Place_short", Align.left));
        headerTable.add();
        headerTable.add(createHeaderLabel("Name", Align.left));
        // The column shows "Club" for country championships and "BirthCountry" for other
        // competitions, matching what getRiderTeam returns.
        headerTable.add(createHeaderLabel(isCountryChampionship ? "Club" : "BirthCountry", Align.left));
        headerTable.add(createHeaderLabel("AverageRace_Short", Align.center));
        headerTable.add(createHeaderLabel("AverageCompetition_Short", Align.center));
        headerTable.add(createHeaderLabel("1", Align.center));
        headerTable.add(createHeaderLabel("2", Align.center));
        headerTable.add(createHeaderLabel("3", Align.center));
        headerTable.add(createHeaderLabel("4", Align.center));
        headerTable.add(createHeaderLabel("PointsSum_short", Align.center));
        headerTable.row().height(10);
        Label sepLabel = new Label("--------------------------------------------------------------------------------------------------------------------", getSkin(), "label1_orange_10pt");
        sepLabel.setAlignment(Align.center);
        // Spans all 11 columns of the header.
        headerTable.add(sepLabel).colspan(11).padRight(65);
        Table mainTable = createTable(false);
        // Must come before riders.size(): this call reads the statistics into riders. If the read
        // fails, riders is left empty.
        addBackButton();
        int riderCount = riders.size();
        initRows(riderCount);
        for (int i = 0; i < riderCount; i++) {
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
            mainTable.add(pointsLabels[i]);
        }
        ScrollPane scroll = new ScrollPane(mainTable, getSkin(), "scrollPaneTransparent");
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        Table contentTable = new Table(getSkin());
        contentTable.row().height(100);
        contentTable.add(headerTable);
        contentTable.row().padBottom(20);
        contentTable.add(scroll);

        Window backgroundWindow = new Window("", getSkin(), "orange");
        backgroundWindow.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        stack.setBounds(100, 100, 1770, 730);
        stack.addActor(backgroundWindow);
        stack.addActor(contentTable);
        stage.addActor(stack);
    }

    /**
     * Column widths add up to 1590, plus 60 left pad on column 0. The right pad on column 10 is
     * 105 for the header and 90 for the rows, so the header is 1755 wide and the row table 1740.
     */
    private Table createTable(boolean parent) {
        int marginLeft = (parent ? 15 : 0);
        Table t = new Table(getSkin());
        t.columnDefaults(0).width(80).padLeft(60);
        t.columnDefaults(1).width(50);
        t.columnDefaults(2).width(480);
        t.columnDefaults(3).width(320);
        t.columnDefaults(4).width(130);
        t.columnDefaults(5).width(130);
        t.columnDefaults(6).width(80);
        t.columnDefaults(7).width(80);
        t.columnDefaults(8).width(80);
        t.columnDefaults(9).width(80);
        t.columnDefaults(10).width(80).padRight(marginLeft + 90);
        return t;
    }

    private void initRows(int riderCount) {
        // The arrays are kept when the rider count is unchanged. All arrays are created together,
        // so checking positionLabels is enough.
        if (positionLabels == null || positionLabels.length != riderCount) {
            positionLabels = new Label[riderCount];
            initLabels(positionLabels, Align.left);
            riderButtons = new Actor[riderCount];
            for (int i = 0; i < riderCount; i++) {
                riderButtons[i] = getAtlas().getRiderButton();
                // The listener reads the button's user object at click time, so it opens the
                // career history of the rider fillRow last put in that row.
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
        }
    }

    /**
     * Builds a white 12pt header label from a translation key, with the given text alignment.
     */
    private Label createHeaderLabel(String key, int align) {
        Label l = new Label(translate(key), getSkin(), "label2_white_12pt");
        l.setAlignment(align);
        return l;
    }

    /**
     * Replaces each element with a new empty grey label using the given alignment; fillRow later
     * sets the final style.
     */
    private void initLabels(Label[] labels, int align) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            labels[i].setAlignment(align);
        }
    }

    @Override
    public void show() {
        super.show();
        // The rows already exist from the constructor; this sorts and fills them each time the
        // screen is shown.
        addBottomBar();
    }

    private void addBottomBar() {
        // Sorts riders in place before filling, so row i shows place i + 1.
        Collections.sort(riders, riderComparator);
        for (int i = 0; i < riders.size(); i++) {
            fillRow(i, riders.get(i));
        }
    }

    private void addBackButton() {
        int division = divisionSelect.getSelected();
        try {
            // Reads the statistics for the selected season and this competition.
            StatisticsTable stats = careerManager.checkPlayerDuplicatesInLeagues().loadSeasonMatches(division, tournament, careerManager.getRaceEvents());
            // A threshold of 0, unlike the league screen, which derives its threshold from the
            // heat.
            riders = stats.filterByMinRaces(0);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Error while reading riders statistics for tournament " + tournament.toString(), e);
            // An empty list keeps riders.size() in initialize and the sort in addBottomBar working
            // after a failed read.
            riders = new ArrayList<RiderStatistics>();
        }
    }

    private void fillRow(int row, RiderStatistics stats) {
        // The whole row uses the highlight style when careerManager.isRiderEligible returns true
        // for its rider, and the normal grey style otherwise.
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
        positionLabels[row].setText((row + 1) + ".");
        // The click listener on this row's button reads this rider back when the button is
        // pressed.
        riderButtons[row].setUserObject(rider);
        nameLabels[row].setText(rider.toString());
        // Shows a club or a nationality depending on the competition type, as chosen in
        // getRiderTeam.
        teamLabels[row].setText(getRiderTeam(rider));
        pointsLabels[row].setText("" + stats.getTotalPoints());
        averageRaceLabels[row].setText("" + Formatter.format(stats.getPointsPerRace(), 3, 1));
        raceScoreLabels[row].setText("" + stats.getFirstPlaces());
        firstPlaceLabels[row].setText("" + stats.getSecondPlaces());
        secondPlaceLabels[row].setText("" + stats.getThirdPlaces());
        thirdPlaceLabels[row].setText("" + stats.getFourthPlaces());
        averageCompetitionLabels[row].setText("" + Formatter.format(stats.getPointsPerOutcome(), 2, 2));
    }

    @Override
    public boolean isReady() {
        // The screen reports itself ready unconditionally.
        return true;
    }

    /**
     * For country championships, the name of the first sponsor whose league equals the rider's
     * nationality, otherwise sponsor 0. Riders without a sponsor show " - ". For other
     * competitions, the nationality.
     */
    private String getRiderTeam(Rider rider) {
        String separator = " - ";

        if (isCountryChampionship) {
            if (rider.hasSponsors()) {
                String result = rider.getSponsor(0).getName();
                for (int i = 0; i < rider.getSponsorCount(); i++) {
                    Tournament sponsor = rider.getSponsor(i);
                    if (sponsor.getLeague() == rider.getNationality()) {
                        result = sponsor.getName();
                        break;
                    }
                }
                return result;
            } else {
                return separator;
            }
        } else {
            return rider.getNationality().toString();
        }
    }

}
