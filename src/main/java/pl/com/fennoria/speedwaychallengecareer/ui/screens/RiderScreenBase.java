package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.loading.LoadingScreen;

/**
 * Creates a career database on a single background thread: the create script (header) and the
 * initialise script (footer) run first, then the subclass saves its rider; then the info panel
 * screen is opened, or an error screen.
 */
public abstract class RiderScreenBase extends BaseScreen implements ReadyCheck {

    private int progress;
    private Label statusLabel;
    private ProgressBar progressBar;
    private AsyncResult<Boolean> result;
    private boolean started;

    protected Database database;
    protected ResourceManager dataManager;

    private AsyncExecutor executor;

    public RiderScreenBase(Database database) {
        super(null);
        this.database = database;
        dataManager = game.getPreferences();
        // the shared tables come first; subclasses queue their own scripts after these
        dataManager.loadCreateBasicSql();
        dataManager.loadInitBasicSql();
        // A single thread, so the one task runs alone. It is disposed in render once its result is
        // done.
        executor = new AsyncExecutor(1);

        progressBar = new ProgressBar(0, 100, 1, false, getSkin(), "progressBar_1");
        progressBar.setBounds(460, 600, 1000, 50);
        stage.addActor(progressBar);

        statusLabel = new Label("", getSkin(), "label3_white_14pt");
        statusLabel.setAlignment(Align.center);
        statusLabel.setBounds(0, 600, 1920, 50);
        stage.addActor(statusLabel);
    }

    private AsyncTask<Boolean> createTask() {
        return new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                String sql = buildHeader() + ";" + buildFooter();
                try {
                    // open with a script creates the file, sets the version and runs every
                    // statement
                    database.open(sql);
                    // Half the bar means the scripts have run; the other half is saving the rider.
                    progress = 50;
                    saveRider();
                    database.close();
                } catch (DatabaseException e) {
                    SpeedwayGame.logError(getClass(), "Failed to create career database", e);
                    return false;
                }
                progress = 100;
                return true;
            }
        };
    }

    @Override
    public void render(float delta) {
        statusLabel.setText(translate("CreatingCareer") + " (" + progress + "%)");
        progressBar.setValue(progress);

        super.render(delta);

        // start once the scripts are loaded, then switch screens when it finishes
        if (dataManager.updateUiAssets()) {
            // started keeps the task from being submitted again on later frames.
            if (started) {
                if (result.isDone()) {
                    executor.dispose();
                    // isDone was checked, so get returns without waiting.
                    if (result.get()) {
                        replaceScreen(createInfoPanel());
                    } else {
                        replaceScreen(new ErrorScreen(parent, "Failed to create career database"
                                , true, game.getFileStore()));
                    }
                }
            } else {
                started = true;
                result = executor.submit(createTask());
            }
        }
    }

    /**
     * The create script.
     */
    protected String buildHeader() {
        // The script is unloaded after reading, so this can be called only once per load.
        String text = dataManager.readCreateBasicSql();
        dataManager.unloadCreateBasicSql();
        return text;
    }

    /**
     * The initialise script.
     */
    protected String buildFooter() {
        String text = dataManager.readInitBasicSql();
        dataManager.unloadInitBasicSql();
        return text;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Runs on the executor thread, after open and before close.
     */
    protected abstract void saveRider();

    /**
     * Called on the render thread after success; the returned screen replaces this one.
     */
    protected abstract LoadingScreen createInfoPanel();
}
