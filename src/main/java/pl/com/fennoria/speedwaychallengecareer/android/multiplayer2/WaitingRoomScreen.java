/*
 * Rider-selection screen for a multiplayer heat where the local player cannot change riders: rider
 * buttons are disabled, the next button is removed and a five-second countdown runs. When the
 * countdown ends, or the back action fires, the player is marked ready on the shared
 * MatchController and a waiting label appears. stateListener, attached in show and removed in
 * hide, waits for BEGIN_RACE, then prepares the heat on the render thread and replaces this screen
 * with the race screen from createRaceScreen.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MatchController;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.android.race.MultiplayerRaceController;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceControllerHolder;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.heat.RiderSelectScreen;

public class WaitingRoomScreen extends RiderSelectScreen {
    private Label timeLabel;
    /**
     * Set once readiness is sent, which stops the countdown.
     */
    private boolean finished;
    private float elapsed;
    /**
     * Hidden until the player is marked ready.
     */
    private Label waitingLabel;
    private MatchController raceState;
    private Callback stateListener;

    public WaitingRoomScreen(GameSession context, Heat heat) {
        super(context, heat);

        waitingLabel = new Label(translate("WaitingForPlayers"), getSkin(), "label2_black_12pt");
        waitingLabel.setBounds(900, 150, 600, 100);
        waitingLabel.setAlignment(Align.right);
        waitingLabel.setVisible(false);
        stage.addActor(waitingLabel);
        raceState = ((AndroidGame) SpeedwayGame.getInstance()).getGameServices().getMatch();
        stateListener = new Callback() {
            @Override
            public void onSuccess() {
                // Other reported states are ignored; only BEGIN_RACE starts the race.
                if (raceState.getState() == MatchPhase.BEGIN_RACE) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The heat is prepared before the race screen is built from the
                            // competition.
                            competition.prepareHeat();
                            RaceScreen screen = createRaceScreen();
                            replaceScreen(screen);
                        }
                    });
                }
            }
        };

        // hide and drop the next button
        if (nextButton != null) {
            nextButton.setVisible(false);
            nextButton = null;
        }

        Label countdown = new Label(translate("RemainingTime") + ":", getSkin(), "label1_black_10pt");
        countdown.setBounds(900, 80, 500, 100);
        countdown.setAlignment(Align.right);
        stage.addActor(countdown);

        timeLabel = new Label("", getSkin(), "label1_black_10pt");
        timeLabel.setBounds(1410, 80, 100, 100);
        stage.addActor(timeLabel);
    }

    public void show() {
        super.show();
        raceState.addListener(stateListener);
    }

    public void render(float delta) {
        super.render(delta);
        if (!finished) {
            // Counts on every frame until finished.
            elapsed += delta;
            float remainingTime = remainingTime();
            String s = Formatter.format(remainingTime, 3, 1);
            timeLabel.setText(s + "s");

            if (remainingTime == 0) {
                finished = true;
                // A timeout takes the same path as the back action.
                onBackPressed2();
            }
        }
    }

    public void hide() {
        super.hide();
        raceState.removeListener(stateListener);
    }

    protected void addLaneRow(Lane lane) {
        super.addLaneRow(lane);

        int slotNumber = lane.getSeed();
        // Seeds are 1-based: seed 2 puts its helmet at y 660.
        int index = slotNumber - 1;

        Rider2 rider = competition.getRiderById(slotNumber);
        if (rider != null) {
            Bot bot = (Bot) rider.getTeam();
            Image helmetView = new Image(assets.getRiderRegion(bot.getLogo()));

            helmetView.setBounds(200, 810 - index * 150, 100, 100);
            stage.addActor(helmetView);
        }
    }

    protected Button addRiderButton(int seedNumber, Rider2 rider) {
        Button button = super.addRiderButton(seedNumber, rider);
        // Buttons are disabled, so the rider line-up cannot be changed here.
        button.setDisabled(true);
        return button;
    }

    @Override
    protected void onBackPressed2() {
        // The overridden back action does not leave the screen: it stops the countdown, shows
        // zero, hides the back button so it cannot fire twice and then reports readiness.
        finished = true;
        String s = Formatter.format(0, 3, 1);
        timeLabel.setText(s + "s");
        backButton2.setVisible(false);

        waitingLabel.setVisible(true);
        raceState.setReady();
    }

    @Override
    protected RaceScreen createRaceScreen() {
        // The race runs through a MultiplayerRaceController on the parent and competition, wrapped
        // in a holder and passed to the screen manager.
        MultiplayerRaceController localController = new MultiplayerRaceController(parent, competition);
        RaceControllerHolder holder = new RaceControllerHolder(localController);

        RaceScreen screen = game.getScreenManager().createRaceScreen(parent, localController, holder);
        return screen;
    }

    private float remainingTime() {
        // Five seconds minus elapsed, floored at zero, so after 4.5 s it reads 0.5.
        float remainingTime = 5 - elapsed;
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        return remainingTime;
    }
}
