/*
 * Base for screens that show a fixed loading view while a subclass loads: a background, a randomly
 * picked translated tip and an endlessly spinning circle. Subclasses implement three hooks. show()
 * calls startLoading, render polls isLoadingDone every frame after drawing, and onLoadingFinished
 * runs on the first frame that the poll returns true. The stage uses a 1920x1080 fit viewport, so
 * every actor position is in that virtual space. The game and resource manager come from the game
 * singleton and are shared with subclasses through protected fields.
 */
package pl.com.fennoria.speedwaychallengecareer.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;

public abstract class LoadingScreen implements Screen, ReadyCheck {
    protected SpeedwayGame game;
    protected ResourceManager resources;

    /**
     * Latch set the first time loading reports done. It is never cleared, so one instance finishes
     * at most once.
     */
    private boolean assetsStarted;
    private Stage stage;

    public abstract void startLoading();

    public abstract boolean isLoadingDone();

    public abstract void onLoadingFinished();

    public LoadingScreen() {
        stage = new Stage(new FitViewport(1920, 1080));
        game = SpeedwayGame.getInstance();
        resources = SpeedwayGame.getInstance().getPreferences();
        Image background = new Image(resources.getInitializingScreen());
        if (background != null) {
            background.setFillParent(true);
            stage.addActor(background);
        }

        Label.LabelStyle style1 = new Label.LabelStyle(resources.getFontSet().getFont(), Color.WHITE);
        Random random = new Random();
        // nextInt(21) yields 0 to 20, so the translation keys LoadingText_0 through LoadingText_20
        // are all needed.
        int index = random.nextInt(21);

        String loadingText = SpeedwayGame.translate("LoadingText_" + index) + "...";
        Label loadingLabel = new Label(loadingText, style1);
        loadingLabel.setSize(1920, 100);
        loadingLabel.setPosition(0, 200);
        loadingLabel.setAlignment(Align.center);
        stage.addActor(loadingLabel);

        Image spinner = resources.getMenuTextures().getLoadingCircle();
        // Centred horizontally: x 910 plus half of the 100 width gives 960, the middle of 1920.
        spinner.setPosition(910, 100);
        spinner.setSize(100, 100);
        spinner.setOrigin(Align.center);
        // A count of -1 repeats forever, with each turn rotating 360 degrees over 5 seconds about
        // the centre origin set above.
        Action spinAction = Actions.repeat(-1, Actions.rotateBy(360, 5));
        spinner.addAction(spinAction);
        stage.addActor(spinner);
    }

    @Override
    public void show() {
        startLoading();
    }

    @Override
    public void render(float delta) {
        // act() without an argument uses libGDX's own frame delta, not the delta parameter, to
        // advance the spinner.
        stage.act();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        // Polled after draw, so the loading view is still drawn on the frame where loading
        // completes.
        if (isLoadingDone()) {
            SpeedwayGame.logDebug(this.getClass(), "Finished loading assets. Creating game objects.");
            // Loading stays done on later frames, so finish only once.
            if (!assetsStarted) {
                assetsStarted = true;
                onLoadingFinished();
            }
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready at once, because loading progress is tracked through isLoadingDone
        // instead.
        return true;
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so the 1920x1080 area stays fitted and centred at the
        // new size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }
}
