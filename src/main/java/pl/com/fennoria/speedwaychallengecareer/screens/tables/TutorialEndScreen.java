/*
 * Ends a tutorial heat with a success or failure message and a choice to exit or retry. The
 * constructor builds the widgets, but show() picks the message from the leader's ride phase and
 * the step. Success hides retry and may add earned money when tryStartSeason succeeds. Retry
 * resets the leader, gives the tutorial round a fresh SequencedRiderAgent and replaces this screen
 * with a new race screen. Exit unloads the tutorial rider and the season data, then clears
 * navigation.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.core.ScreenManager;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.TutorialRace;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.render.TutorialOverlay;
import pl.com.fennoria.speedwaychallengecareer.rider.SequencedRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class TutorialEndScreen extends BaseScreen {

    /**
     * Created empty; its text is set in show.
     */
    private Label messageLabel;
    private Button exitButton;
    private Button retryButton;
    private Heat2 session;
    /**
     * The step value that show compares with 27.
     */
    private int step;
    private CareerScreen careerScreen;

    public TutorialEndScreen(CareerScreen careerScreen, Heat2 session, int step) {
        super(careerScreen, SpeedwayGame.translate("EndTutorial"), false, false);
        // initialize runs before the fields below are assigned, so it may only build widgets.
        // session, step and careerScreen are read later, in show and in the click handlers.
        initialize();

        this.session = session;
        this.step = step;
        this.careerScreen = careerScreen;
    }

    private void initialize() {
        addMessageLabel();
        addExitButton();

        // retry button:
        retryButton = new TextButton(translate("TryAgain"), getSkin(), "default");

        // Retry goes on the right at x 1300, and exit on the left at x 100.
        retryButton.setBounds(1300, 300, 500, 100);
        retryButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                super.touchUp(event, x, y, pointer, button);
                onRetryPressed(event, x, y, pointer, button);
            }
        });

        stage.addActor(retryButton);
    }

    private void addExitButton() {
        // exit button:
        exitButton = new TextButton(translate("Exit"), getSkin(), "default");

        exitButton.setBounds(100, 300, 500, 100);
        exitButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                super.touchUp(event, x, y, pointer, button);
                onExitClicked(event, x, y, pointer, button);
            }
        });

        stage.addActor(exitButton);
    }

    /**
     * Creates the wrapped message label that show fills in.
     */
    private void addMessageLabel() {
        // message:
        messageLabel = new Label("", getSkin(), "label2_white_12pt");

        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setBounds(100, 500, 1720, 500);

        stage.addActor(messageLabel);
    }

    @Override
    public void show() {
        super.show();

        // prepare message:
        String message;

        // Success needs both conditions: the leader's ride phase must be Finish and step must be
        // exactly 27; anything else counts as failure.
        if (session.getLeader().getRiderState() == RidePhase.Finish
                && step == 27) {
            message = translate("SuccessfulTutorialFinish");

            // The earnings sentence, which shows 1000 formatted as money, is added only when
            // tryStartSeason returns true.
            if (game.getGameState().tryStartSeason()) {
                message += " " + translate("YouHaveEarned") + " "
                        + Formatter.formatMoney(1000L) + ".";
            }

            retryButton.setVisible(false);
            // With retry hidden, exit moves from x 100 to x 750, so its box spans 750 to 1250.
            exitButton.setX(750);
        } else {
            message = translate("UnsuccessfulTutorialFinish");

            // Visibility is set in both branches so that it matches the current result each time
            // show runs.
            retryButton.setVisible(true);
        }

        messageLabel.setText(message);
    }

    private void onExitClicked(InputEvent event, float x, float y,
                               int pointer, int button) {
        // remove the rider and save:
        Rider trackRider = session.getRound().getState();
        ResourceManager resources = game.getPreferences();

        // The rider is unloaded from the team repository first, then the season repository, and
        // only after both is navigation cleared.
        resources.getTeamRepository().unload(trackRider);
        resources.getSeasonRepository().unload();

        // back home:
        clearNavigation();
    }

    private void onRetryPressed(InputEvent event, float x, float y,
                                int pointer, int button) {
        Heat2 tutorialSession = session;

        // The leader is reset to ReadyForStart before the new agent is built and the heat is
        // prepared.
        tutorialSession.getLeader().setStatus(RiderStatus.ReadyForStart);

        
        SequencedRiderAgent agent = new SequencedRiderAgent(careerScreen, tutorialSession);
        
        // The end screen after the retry reads the retry's steps.
        ((TutorialRace) tutorialSession.getRound()).setAgent(agent);
        ScreenManager screenManager = game.getScreenManager();
        // The overlay is built from the same agent the round now holds.
        TutorialOverlay overlay = screenManager.createTutorialOverlay(agent);

        // show screen:
        tutorialSession.prepareHeat();
        replaceScreen(screenManager.createRaceScreen(careerScreen, agent,
                overlay));
    }
}
