/*
 * Builds the shared career hub screen: a background, a scrollable list of the current day's
 * competitions, a date line, a row of icon buttons and hidden progress overlays, all placed on the
 * stage during construction. The play button advances the career in one of three ways: it opens
 * the next competition's table, simulates days on a one-thread background executor, or starts a
 * new season there. render polls the submitted AsyncResult each frame, drives the progress bar
 * from the shared progress counter and refreshes the list when the work ends. The loading and
 * creatingSeason flags are set by the background tasks and block navigation while work runs.
 * Subclasses supply the competition to preselect, the refuse action and a prompt that can stop the
 * advance.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.enums.ViewTab;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.items.ListItem;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class BaseCareerScreen extends AbstractMoneyScreen {

    private Button refuseButton;
    private List<ListItem> competitionList;
    private Label noCompetitionsLabel;
    private Label seasonLabel;
    private Button messagesButton;
    /**
     * Both tasks are created once and resubmitted on every run, so each run resets its own shared
     * state (progress, flags) at its start.
     */
    private AsyncTask<Boolean> simulationTask;
    private AsyncTask<Boolean> newSeasonTask;
    /**
     * One worker thread means a simulation and a season creation never run at the same time; a
     * second submission waits in the executor's queue.
     */
    private AsyncExecutor executor;
    /**
     * Simulation steps done, 0 to 100; written by the simulation task on the worker thread and
     * read by updateProgress on the render thread.
     */
    private int progress;
    private Label progressLabel;
    private ProgressBar progressBar;
    /**
     * Set true by the simulation task once it starts, cleared by render when simulationResult is
     * done; package-private so subclasses can use it as a guard.
     */
    boolean loading;
    /**
     * Assigned only in onQuickGame before submission; render reads it only while loading is true,
     * which the submitted task itself sets, so it is never read unassigned.
     */
    private AsyncResult<Boolean> simulationResult;
    private AsyncResult<Boolean> seasonResult;
    /**
     * Set true by the season task and cleared by render after reading seasonResult; it blocks the
     * same actions as loading.
     */
    boolean creatingSeason;
    private Label statusLabel;

    public BaseCareerScreen(CareerGameManager manager) {
        super(manager, "", true, true);

        this.gameManager = manager;

        // initialize runs before the executor and tasks exist. A subclass override runs before
        // that subclass's constructor body, so overrides must not rely on fields the subclass
        // constructor assigns.
        initialize();

        executor = new AsyncExecutor(1);
        simulationTask = createSimulationTask();
        newSeasonTask = createNewSeasonTask();
    }

    private AsyncTask<Boolean> createSimulationTask() {
        return new AsyncTask<Boolean>() {

            @Override
            public Boolean call() {
                return simulateCompetitions();
            }

            // Advances one day per pass, at most 100 passes. A pass still counts toward progress
            // when advanceDay throws a DatabaseException, which is only logged. If advanceDay
            // returns false the loop stops early: a false on the 30th call leaves progress at 29,
            // and the second loop then raises it to 100.
            public Boolean simulateCompetitions() {
                loading = true;
                progress = 0;
                while (progress < 100) {
                    try {
                        if (!gameManager.advanceDay()) {
                            break;
                        }
                    } catch (DatabaseException e) {
                        SpeedwayGame.logError(getClass(), "Error while proceeding to the next competition", e);
                    }
                    progress++;
                }
                // Fill up the remaining progress once there is nothing left to simulate
                while (progress < 100) {
                    progress++;
                }
                // Runs whatever the loop's outcome, before the task finishes, so the schedule is
                // refreshed by the time render sees the result as done; render ignores the
                // always-true value.
                gameManager.refreshSchedule();
                return true;
            }

        };
    }

    private AsyncTask<Boolean> createNewSeasonTask() {
        return new AsyncTask<Boolean>() {

            @Override
            public Boolean call() {
                return createSeason();
            }

            // Returns false only when startNewSeason throws a DatabaseException; render uses the
            // value to choose between re-showing the screen and reporting the error.
            public Boolean createSeason() {
                creatingSeason = true;
                Boolean result = true;
                try {
                    gameManager.startNewSeason();
                } catch (DatabaseException e) {
                    SpeedwayGame.logError(getClass(), "Exception while creating new season", e);
                    result = false;
                }
                return result;
            }

        };
    }

    void initialize() {
        // The order sets draw order: everything after the background draws above it, and the
        // progress views come last so the full-screen overlay label covers all actors added here.
        addBackgroundImage();
        createCompetitionList();
        createDateLabel();
        createNoCompetitionsLabel();
        addTableButton();
        addStatsButton();
        addScheduleButton();
        addNewsButton();
        addRefuseButton();
        addMessagesButton();
        addNextButton();
        createProgressViews();
    }

    private void addBackgroundImage() {
        Image backgroundImage = getAtlas().getBackgroundImage();
        backgroundImage.setTouchable(Touchable.disabled);
        backgroundImage.setBounds(0, 0, 881, 1075);
        stage.addActor(backgroundImage);
        // Applied after adding, this moves the image to index 2 among the stage's children; higher
        // indices draw later, so actors added afterwards draw over it.
        backgroundImage.setZIndex(2);
    }

    private void addTableButton() {
        Button backButton = iconSource.createBackButton();
        // The bottom row uses 140-pixel buttons 150 apart at y 92: 97, 247 and 397 here, subclass
        // slots from 547 to 847, then 997, 1147, 1447 and the 289-wide play button at 1597.
        backButton.setBounds(97, 92, 140, 140);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    private void addStatsButton() {
        Button statsButton = iconSource.getStatsButton();
        statsButton.setBounds(247, 92, 140, 140);
        statsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onStatsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(statsButton);
    }

    private void addScheduleButton() {
        Button scheduleButton = iconSource.createScheduleButton();
        scheduleButton.setBounds(397, 92, 140, 140);
        scheduleButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onScheduleClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(scheduleButton);
    }

    private void addNewsButton() {
        Button newsButton = iconSource.createNewsButton();
        newsButton.setBounds(997, 92, 140, 140);
        newsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onNewsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(newsButton);
    }

    private void addRefuseButton() {
        // Kept in a field because addBackButton toggles its visibility on every refresh.
        refuseButton = iconSource.getRefuseStartButton();
        refuseButton.setBounds(1447, 92, 140, 140);
        refuseButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRefuseClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(refuseButton);
    }

    private void addMessagesButton() {
        // Kept in a field so addHeader can set its checked state from the unread count.
        messagesButton = iconSource.getMessageButton();
        messagesButton.setBounds(1147, 92, 140, 140);
        messagesButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onMessagesClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(messagesButton);
    }

    private void addNextButton() {
        Button nextButton = assets.getPlayButton();
        nextButton.setBounds(1597, 92, 289, 140);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onQuickGame();
            }
        });
        stage.addActor(nextButton);
    }

    private void createProgressViews() {
        // A full-screen, centred (alignment 1), initially hidden label used as the overlay during
        // simulation and during season creation, where it is the only progress view shown.
        progressLabel = new Label("", getSkin(), "label3_white_14pt_transparent");
        progressLabel.setAlignment(1);
        progressLabel.setBounds(0, 0, 1920, 1080);
        progressLabel.setVisible(false);
        stage.addActor(progressLabel);
        // Range 0 to 1 in steps of 0.01, matching the progress / 100 mapping in updateProgress.
        progressBar = new ProgressBar(0, 1, 0.01f, false, getSkin(), "progressBar_1");
        progressBar.setBounds(300, 300, 1320, 100);
        progressBar.setVisible(false);
        stage.addActor(progressBar);
        // Shares the bar's bounds so the status text sits centred over the bar.
        statusLabel = new Label(translate("SimulatingCompetitions"), getSkin(), "label3_white_14pt");
        statusLabel.setAlignment(1);
        statusLabel.setBounds(300, 300, 1320, 100);
        statusLabel.setVisible(false);
        stage.addActor(statusLabel);
    }

    private void createDateLabel() {
        seasonLabel = new Label("", getSkin(), "label2_white_12pt");
        seasonLabel.setBounds(721, 900, 1154, 50);
        seasonLabel.setAlignment(1);
        stage.addActor(this.seasonLabel);
    }

    private void createCompetitionList() {
        competitionList = new List<ListItem>(getSkin(), "ListOrange");
        // Not touchable, so the selection comes only from setSelectedIndex in addBackButton, never
        // from taps.
        competitionList.setTouchable(Touchable.disabled);
        ScrollPane competitionScrollPane = new ScrollPane(competitionList, getSkin(), "scrollPaneTransparent");
        // Horizontal scrolling is disabled and the scroll bars stay visible instead of fading.
        competitionScrollPane.setScrollingDisabled(true, false);
        competitionScrollPane.setFadeScrollBars(false);
        competitionScrollPane.setBounds(721, 300, 1154, 580);
        stage.addActor(competitionScrollPane);
    }

    private void createNoCompetitionsLabel() {
        noCompetitionsLabel = new Label(translate("ThereIsNoCompetitions"), getSkin(), "label3_white_14pt");
        noCompetitionsLabel.setBounds(721, 600, 1154, 100);
        noCompetitionsLabel.setAlignment(1);
        stage.addActor(noCompetitionsLabel);
    }

    @Override
    public void show() {
        super.show();
        try {
            // Competitions are finished before addBottomBar so the list and date show the outcome;
            // a DatabaseException is only logged and the screen still refreshes.
            gameManager.finishCompetitions();
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Error while updating user competition", e);
        }
        addBottomBar();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // loading takes priority over creatingSeason, and neither branch acts until the background
        // task has set its flag.
        if (loading) {
            updateProgress();
            // Once the simulation ends, the three progress views are hidden and the list and date
            // are refreshed before loading is cleared.
            if (simulationResult.isDone()) {
                progressBar.setVisible(false);
                progressLabel.setVisible(false);
                statusLabel.setVisible(false);
                addBottomBar();
                loading = false;
            }
        } else if (creatingSeason) {
            if (seasonResult.isDone()) {
                // On failure the error is reported once and the guarded actions are unblocked.
                if (seasonResult.get()) {
                    progressLabel.setVisible(false);
                    // show() re-runs finishCompetitions and addBottomBar for the new season;
                    // creatingSeason is cleared only afterwards, so guarded actions stay blocked
                    // during that refresh.
                    show();
                    creatingSeason = false;
                } else {
                    progressLabel.setVisible(false);
                    creatingSeason = false;
                    SpeedwayGame.reportError(getClass(), "There was an error while creating new season");
                }
            }
        }
    }

    private void updateProgress() {
        // Example: progress 45 gives 0.45, filling 45% of the bar.
        float value = progress / 100f;
        progressBar.setValue(value);
    }

    @Override
    public void onBackPressed() {
        // Ignored while background work runs. On confirm, iconSource is unloaded and the settings
        // database closed; a failed close is reported, yet clearNavigation still runs.
        if (!loading && !creatingSeason) {
            showConfirm(translate("AreYouSureToExitCareerMode"), new Callback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    iconSource.unload();
                    try {
                        gameManager.getGameSettings().close();
                    } catch (DatabaseException e) {
                        SpeedwayGame.reportError(getClass(), "Unable to close database");
                    }
                    clearNavigation();
                }
            });
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The session is ended after the superclass disposes its own resources.
        gameManager.endSession();
    }

    /**
     * Writes the date line as "date - season", then refreshes the competition list and the message
     * indicator; called from show, after a simulation and from subclass overrides.
     */
    void addBottomBar() {
        GameDate currentDate = gameManager.getCurrentDate();
        seasonLabel.setText(currentDate.toString() + " - " + currentDate.getSeason());
        addBackButton();
        addHeader();
    }

    /**
     * Fills competitionList with the current day's rounds. fromMonth and toMonth both take the
     * date's day value, so the loop runs exactly once and calls getCompetitions(year, day).
     */
    void addBackButton() {
        ArrayList<Round> dayCompetitions = new ArrayList<>();
        GameDate player = gameManager.getCurrentDate();
        int currentYear = player.getYear();
        int fromMonth = player.getDay();
        int toMonth = fromMonth;
        for (int month = fromMonth; month < toMonth + 1; month++) {
            dayCompetitions.addAll(gameManager.getCompetitions(currentYear, month));
        }
        if (dayCompetitions.size() > 0) {
            noCompetitionsLabel.setVisible(false);
            ArrayList<ListItem> competitions = ListItem.fromEntries(dayCompetitions);
            competitionList.setItems(competitions.toArray(new ListItem[0]));
            // Stays -1 when findCompetition returns null or no item contains its round, which
            // leaves the list with no selection.
            int selectedIndex = -1;
            Round competition = findCompetition(competitionList);
            if (competition != null) {
                for (int index = 0; index < competitions.size(); index++) {
                    ListItem item = competitions.get(index);
                    if (item.containsEntry(competition)) {
                        selectedIndex = index;
                        break;
                    }
                }
            }
            competitionList.setSelectedIndex(selectedIndex);
            // Refusing is offered only for a found round whose heats have not started.
            if (competition == null || competition.hasStartedHeats()) {
                refuseButton.setVisible(false);
            } else
                refuseButton.setVisible(true);
        } else {
            // With no rounds the old items are cleared, the placeholder label is shown and
            // refusing is hidden.
            competitionList.clearItems();
            noCompetitionsLabel.setVisible(true);
            refuseButton.setVisible(false);
        }
    }

    void addHeader() {
        // The checked state marks unread messages and is recomputed on every refresh, so it clears
        // once the count drops to zero.
        if (gameManager.checkLineups().countUnread() > 0) {
            messagesButton.setChecked(true);
        } else
            messagesButton.setChecked(false);
    }

    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Each navigation handler is ignored while background work runs; the first three open
        // CompetitionSelectWindow on different tabs.
        if (!loading && !creatingSeason) {
            showScreen(new CompetitionSelectWindow(gameManager, ViewTab.Table));
        }
    }

    private void onStatsClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!loading && !creatingSeason) {
            showScreen(new CompetitionSelectWindow(gameManager, ViewTab.Stats));
        }
    }

    private void onScheduleClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!loading && !creatingSeason) {
            showScreen(new CompetitionSelectWindow(gameManager, ViewTab.Schedule));
        }
    }

    private void onNewsClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!loading && !creatingSeason) {
            showScreen(new UserFinancesDialog(gameManager));
        }
    }

    private void onRefuseClicked(InputEvent event, float x, float y, int pointer, int button) {
        // No loading or creatingSeason check here, unlike the navigation handlers;
        // CareerHomeScreen's addMoneyLabel performs both checks itself.
        addMoneyLabel();
    }

    private void onMessagesClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The guard sits in openMessages because the unread-messages prompt in onQuickGame calls
        // it too.
        openMessages();
    }

    private void openMessages() {
        if (!loading && !creatingSeason) {
            showScreen(new MessagesScreen(gameManager));
        }
    }

    @Override
    public void onQuickGame() {
        if (!loading && !creatingSeason) {
            if (!game.isGameSuspended() && gameManager.getCurrentDate().getDay() >= 75) {
                showMessage(translate("DemoModeEnd"));
            } else if (!addTokenLabel()) {
                if (gameManager.checkLineups().countUnread() > 0) {
                    showOptions(translate("YouHaveUnreadMessages"), new String[]{
                            translate("Show")
                    }, new Callback[]{
                            new Callback() {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    openMessages();
                                }
                            }
                    });
                } else {
                    if (gameManager.isSeasonEnd()) {
                        // Only the full-screen label is shown for a new season; render then waits
                        // on seasonResult once the task sets creatingSeason.
                        progressLabel.setVisible(true);
                        seasonResult = executor.submit(newSeasonTask);
                    } else {
                        // A non-null round opens its table screen; null means nothing to play now,
                        // so days are simulated in the background with all three progress views
                        // shown.
                        Round competition = gameManager.createNextCompetition();
                        if (competition != null)
                            showScreen(competition.createTable(gameManager));
                        else {
                            progressBar.setVisible(true);
                            progressLabel.setVisible(true);
                            statusLabel.setVisible(true);
                            simulationResult = executor.submit(simulationTask);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the round to preselect in the list; null leaves the list unselected and hides the
     * refuse button.
     */
    abstract Round findCompetition(List<ListItem> competitionList);

    /**
     * Action run by the refuse button.
     */
    abstract void addMoneyLabel();

    /**
     * Called before advancing; returning true stops onQuickGame, for example after the subclass
     * has shown its own prompt.
     */
    abstract boolean addTokenLabel();

}
