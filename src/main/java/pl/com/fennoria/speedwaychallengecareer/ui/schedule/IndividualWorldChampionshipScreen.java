/*
 * Lists the world championship rounds of a chosen season, one row per round with its settings,
 * image, name, a results button once complete and the winner. The constructor builds the season
 * select, the title label and the scrolling table before addBackButton fills the rows, since
 * addBackButton reads both the select and the table. Changing the season loads it and refills the
 * rows. Clicking a results button loads that round's Grand Prix result and opens its results
 * screen.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.schedule;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.results.GrandPrixResultsScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class IndividualWorldChampionshipScreen extends AbstractMoneyScreen implements ReadyCheck {
    /**
     * The years offered come from careerManager.getSeasonYears(), and the selection decides which
     * season's rounds are listed.
     */
    private OneSideExpandSelectBox<Integer> seasonSelect;

    /**
     * Scrolling table of round rows, created in addBottomBar and cleared and refilled by
     * addBackButton.
     */
    private Table age;

    public IndividualWorldChampionshipScreen(CareerGameManager game, int selectMonth) {
        super(game, SpeedwayGame.translate("GrandPrixSchedule"), true, false);
        build(selectMonth);
        addBackButton();
    }

    private void build(int selectMonth) {
        addSeasonSelect(selectMonth);
        initialize();
        addBottomBar();
    }

    private void addSeasonSelect(int selectSeason) {
        seasonSelect = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        seasonSelect.setBounds(1570, 850, 250, 85);
        seasonSelect.setItems(careerManager.getSeasonYears());
        seasonSelect.setSelected(selectSeason);
        // The listener is attached after setSelected, so the initial selection does not run
        // onSeasonChanged before the table exists.
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSeasonChanged(event, actor);
            }
        });
        stage.addActor(seasonSelect);
    }

    private void initialize() {
        Label competitionLabel = new Label(translate("IndividualWorldChampionship_Short"), getSkin(), "label2_white_12pt");
        competitionLabel.setBounds(130, 850, 1000, 85);
        stage.addActor(competitionLabel);
    }

    private void addBottomBar() {
        age = new Table(getSkin());
        age.columnDefaults(0).width(300).padLeft(75);
        age.columnDefaults(1).width(80).padRight(25);
        age.columnDefaults(2).width(325);
        age.columnDefaults(3).width(100).padLeft(50).padRight(105);
        age.columnDefaults(4).width(650);

        ScrollPane scrollPane = new ScrollPane(age, getSkin(), "scrollPaneTransparent");
        // Only vertical scrolling is allowed, and the scroll bars stay visible instead of fading
        // out.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table scrollableTable = new Table(getSkin());
        scrollableTable.row().pad(20);
        scrollableTable.add(scrollPane);

        Window window = new Window("", getSkin(), "orange");
        // The window is only a background, so disabling touch keeps it from taking input meant for
        // the table stacked above it.
        window.setTouchable(Touchable.disabled);
        // The Stack sizes both children to its 1720x730 bounds and draws the window behind the
        // table.
        Stack scrollableBackground = new Stack();
        scrollableBackground.setBounds(100, 100, 1720, 730);
        scrollableBackground.addActor(window);
        scrollableBackground.addActor(scrollableTable);
        stage.addActor(scrollableBackground);
    }

    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
        int season = seasonSelect.getSelected();
        // The season is loaded before addBackButton reads its results stage.
        careerManager.ensureSeasonLoaded(season);
        addBackButton();
    }

    private void addBackButton() {
        // Rows from the previous season are dropped first so a refill does not append to them.
        age.clear();
        int season = seasonSelect.getSelected();

        for (Standings bracketEntry : careerManager.getTournamentManager().getResults().getStage(season).getRounds()) {
            // Every round of the stage must be a WorldChampionship or this cast throws.
            WorldChampionship competition = (WorldChampionship) bracketEntry;
            age.row().height(100);
            age.add(bracketEntry.getSettings().toString(), "label1_white_10pt");
            Image logo = getAtlas().getImage(bracketEntry.getState().getFileName());
            age.add(logo).width(80).height(80);
            age.add(competition.getState().getName(), "label1_grey_10pt");
            // Incomplete rounds add a null cell, which leaves an empty 90x90 slot so the winner
            // text stays in its column.
            TextButton textButton = null;
            if (bracketEntry.isComplete()) {
                textButton = new TextButton(translate("R"), getSkin(), "TexButtonLineup");
                // The round rides on the button so the shared click handler knows which result to
                // open.
                textButton.setUserObject(bracketEntry);
                textButton.addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        onBackButtonClicked(event, x, y, pointer, button);
                    }
                });
            }
            age.add(textButton).width(90).height(90);
            String s = translate("CompetitionWinner") + ": " + getWinnerName(bracketEntry);
            age.add(s, "label1_white_10pt");
        }
    }

    private String getWinnerName(Standings x) {
        // The winner is the first ranked rider. An unfinished round shows " - " and its ranking is
        // not read.
        return x.isComplete() ? ((Rider) x.getRankedRiders().get(0)).getShortName() : " - ";
    }

    private void onBackButtonClicked(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // The result is loaded for the round and its rebuilt finalists before the results screen
        // is built from that round.
        WorldChampionship row = (WorldChampionship) inputEvent.getListenerActor().getUserObject();
        careerManager.checkPlayerDuplicatesInLeagues().loadGrandPrixResult(row, row.rebuildFinalists().getRiders());
        showScreen(new GrandPrixResultsScreen(careerManager, row));
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
