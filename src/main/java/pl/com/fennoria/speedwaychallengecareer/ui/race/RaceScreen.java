/*
 * Runs one race on screen. Each frame it advances the race controller unless the race is paused,
 * moves the renderer's riders and the sounds, then draws the race and, during a user pause, the
 * pause overlay. Once the controller reports the race over or stopped, a single 2 second timer
 * marks it finished, and the next frame hands off once to the round's next screen. Input goes
 * through a multiplexer where this screen comes first, and the size from resize splits touches
 * into screen halves. show must run before input works, and hide or dispose releases the input
 * processor and the back key.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.listeners.ViewListener;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.render.BackgroundRenderer;
import pl.com.fennoria.speedwaychallengecareer.render.RaceRenderer;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.audio.RaceSoundController;

public abstract class RaceScreen extends InputAdapter implements Screen, ReadyCheck, ViewListener {

    protected SpeedwayGame game = SpeedwayGame.getInstance();
    protected GameSession gameSession;
    protected RaceController session;
    protected RaceRenderer view;
    protected BackgroundRenderer hud;
    protected RaceSoundController soundController;
    /**
     * Set only by resize and read by the touch handlers to find the screen's halves.
     */
    private int screenWidth, screenHeight;
    /**
     * One-shot guards that are never reset: delayedStarted stops the finish timer from being
     * scheduled twice, and transitionStarted stops the next screen from being shown twice.
     */
    private boolean delayedStarted, transitionStarted;
    /**
     * Created only in debug mode, which is why render checks it for null before logging.
     */
    private FPSLogger fpsLogger;

    public RaceScreen(GameSession gameSession, RaceController raceController, RaceRenderer raceRenderer) {
        this.gameSession = gameSession;
        this.session = raceController;
        this.view = raceRenderer;
        this.hud = new BackgroundRenderer();
        this.soundController = new RaceSoundController(raceController);
        session.addListener(this);
        if (SpeedwayGame.debugMode) {
            fpsLogger = new FPSLogger();
        }
    }

    @Override
    public void show() {
        setupStage();
        setupInput();
        // Music is paused when the screen is shown, and nothing in this class starts it again.
        game.getPreferences().getSimulationResources().pauseMusic();
    }

    private void setupInput() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        for (InputProcessor inputProcessor : createInputProcessors()) {
            multiplexer.addProcessor(inputProcessor);
        }
        Gdx.input.setInputProcessor(multiplexer);
        // Back-key catching is turned on here and off again in hide and dispose. keyUp in
        // subclasses only receives BACK while this is set.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Protected so subclasses can extend the list; the multiplexer offers each event to the
     * processors in the order of this list.
     */
    protected ArrayList<InputProcessor> createInputProcessors() {
        ArrayList<InputProcessor> inputProcessors = new ArrayList<InputProcessor>();
        // This screen is added first, so it sees input before the session's processors, and an
        // event it reports as handled stops there.
        inputProcessors.add(this);
        inputProcessors.addAll(session.getInputProcessors());
        return inputProcessors;
    }

    private void setupStage() {
        Stage stage = new Stage();
        stage.setViewport(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        stage.dispose();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void render(float delta) {
        if (fpsLogger != null) {
            fpsLogger.log();
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While the race is paused, the race state, riders and sounds stay frozen, but the view is
        // still drawn every frame so the screen is not left blank after the clear.
        if (!session.isPaused()) {
            session.update(delta);
            view.updateRiders();
            soundController.updateRiders(delta, view.getCameraCenter());
        }
        view.render(delta);
        if(session.isUserPaused()) {
            hud.render();
        }
        if(session.isFinished()) {
            // Finished is set by the 2 second timer below after the race is over or stopped.
            // startNextScreen runs once per screen because of transitionStarted.
            startNextScreen();
        } else if(session.isOver() || session.isStopped()) {
            scheduleDelayedTransition();
        }
    }

    protected void startNextScreen() {
        // render calls this every frame once the race is finished, and the flag keeps the
        // transition from being pushed repeatedly.
        if(!transitionStarted) {
            transitionStarted = true;
            game.getPreferences().getSimulationResources().stopRaceSounds();
            Heat2 heat = session.getRaceModel();
            Round round = heat.getRound();
            // A stopped race reports ride info and shows round.createScreen. A completed race stores
            // the heat in a loaded profile, notifies the game session, and shows round.createHeatView.
            if(session.isStopped()) {
                session.reportRideInfo();
                game.showScreenOnTop(round.createScreen(gameSession));
            } else {
                // Only a loaded profile records the heat; with no profile loaded the round still
                // advances and the heat view is still shown.
                ProfileStore profile = game.getGameState();
                if(profile.isLoaded()) {
                    profile.addRider(heat);
                }
                round.advanceHeat(gameSession);
                game.showScreenOnTop(round.createHeatView(gameSession, heat));
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The size is also stored so touches split the screen at its new midpoint; a width of 800,
        // for example, makes the left half x < 400.
        view.resize(width, height);
        hud.resize(width, height);
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public void hide() {
        // Reverses setupInput, so a hidden screen no longer receives touches and the back key is
        // no longer caught.
        Gdx.input.setCatchBackKey(false);
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void pause() {
        // The app-level pause goes to the controller, which freezes updates in render. resume does
        // not undo it; in this class only handleLeftTap resumes the controller.
        pauseGame();
    }

    @Override
    public void resume() {

    }

    protected void pauseGame() {
        session.pause();
    }

    /**
     * Protected so subclasses can change what a release in the bottom-left quarter does during a
     * user pause.
     */
    protected void handleLeftTap() {
        session.resume();
    }

    @Override
    public void dispose() {
        view.dispose();
        hud.dispose();
        session.dispose();
        // All pending Timer tasks are cleared, which includes the delayed markFinished, so it
        // cannot fire on a disposed session.
        Timer.instance().clear();
        Gdx.input.setCatchBackKey(false);
        Gdx.input.setInputProcessor(null);
    }

    private void scheduleDelayedTransition() {
        // The flag ensures only one timer is scheduled even though render calls this every frame
        // while the race is over or stopped.
        if (!delayedStarted) {
            delayedStarted = true;
            // The delay is 2 seconds, so at 60 frames per second about 120 frames of the finished
            // race are shown before the hand-off.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    session.markFinished();
                }
            }, 2f);
        }
    }

    @Override
    public void onViewUpdated(RaceStage stage) {
        // Passes each race stage change to the sound controller so the sounds follow the stage.
        soundController.onRaceStateChanged(stage);
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is inverted, so hiding the view pauses the race sounds and showing it lets them
        // play again.
        soundController.setRaceSoundsPaused(!visible);

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Starts as handled, so every touch during a user pause is consumed, whichever quarter it
        // lands in.
        boolean handled = true;
        if(session.isUserPaused()) {
            // The screen size comes from resize, so before the first resize both halves compare
            // against 0.
            boolean left = screenX < screenWidth / 2;
            boolean top = screenY < screenHeight / 2;
            // During a user pause, touching the top-left quarter zooms out and the top-right zooms
            // in, and touchUp in the top half stops the zoom. Touches in the bottom half are
            // handled only in touchUp.
            if (top) {
                if (left) {
                    view.zoomOut();
                } else {
                    view.zoomIn();
                }
            }
        } else {
            // Outside a pause a touch is consumed only during a replay, and otherwise passes to
            // the next processor.
            handled = session.isReplay();
        }
        return handled;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = true;
        if(session.isUserPaused()) {
            // Uses the same split as touchDown: on an 800x480 screen, a release at (500, 300) is
            // in the right half and the bottom half, so it finishes the race.
            boolean left = screenX < screenWidth / 2;
            boolean top = screenY < screenHeight / 2;
            if(top) {
                view.stopZoom();
            } else {
                // In the bottom half, releasing on the left resumes and releasing on the right
                // finishes the race.
                if (left) {
                    handleLeftTap();
                } else {
                    session.finishRace();
                }
            }
        } else {
            // Outside a pause a release is consumed only while spectating, whereas touchDown
            // checks for a replay.
            handled = session.isSpectating();
        }
        return handled;
    }
}
