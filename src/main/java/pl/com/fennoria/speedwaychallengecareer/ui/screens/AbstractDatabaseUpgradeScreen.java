/*
 * Shows a progress bar and status text while a SQL script from the subclass runs against the
 * database on one background thread, then hands over to a screen the subclass chooses. The
 * constructor builds both widgets and the task. render waits until dataManager reports its UI
 * assets loaded, submits the task once, and then polls the result every frame. The task writes a
 * percentage into a shared field, which render copies into the label and the bar. Subclasses
 * supply the script through initialize and the follow-up screen through addBottomBar.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Screen;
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

public abstract class AbstractDatabaseUpgradeScreen extends BaseScreen implements ReadyCheck {

    /**
     * Percentage written by the worker thread after each statement and read by render every frame;
     * it stays 0 until the first statement finishes.
     */
    private int progress;
    private Label statusLabel;
    private ProgressBar progressBar;
    /**
     * Null until the task is submitted; it is only read once started is true.
     */
    private AsyncResult<Boolean> result;
    /**
     * Guards the single submission, so later frames only poll result.
     */
    private boolean started;

    protected Database database;
    protected int fromVersion;
    protected ResourceManager dataManager;

    private AsyncExecutor executor;
    private AsyncTask<Boolean> upgradeTask;

    public AbstractDatabaseUpgradeScreen(Database database, int fromVersion) {
        super(null);

        addHeader();

        this.database = database;
        this.fromVersion = fromVersion;
        dataManager = game.getPreferences();
        // A single thread, so the task runs off the render thread and only one run happens at a
        // time.
        executor = new AsyncExecutor(1);
        upgradeTask = addBackButton();
    }

    /**
     * Builds the task that executes the script but does not run it; render submits it. The task
     * returns true only if every statement, the version update and the final commit and close all
     * succeed.
     */
    private AsyncTask<Boolean> addBackButton() {
        return new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                String initialize = AbstractDatabaseUpgradeScreen.this.initialize();
                // Example: the script "A; B;\n" splits into "A", " B" and "\n"; the last piece
                // trims to empty and is skipped below.
                String[] sqlStatements = initialize.split(";");

                try {
                    database.openDatabase();
                } catch (DatabaseException e) {
                    SpeedwayGame.logError(getClass(), "Failed to open database while upgrading", e);
                }
                // All statements run inside one transaction; it is marked successful only after
                // every statement has executed.
                database.beginTransaction();

                for (int i = 0; i < sqlStatements.length; i++) {
                    String sqlStatement = sqlStatements[i].trim();
                    if (sqlStatement.length() > 0) {
                        try {
                            database.execSql(sqlStatement);
                        } catch (DatabaseException e) {
                            SpeedwayGame.logError(getClass(), "Failed to execute query no " + i + " in database creation/upgrade", e);
                            // Stops at the first failing statement, so later statements are not
                            // run and the version is not set.
                            return false;
                        }
                    }
                    // Uses the index of the statement just run, so with 4 pieces progress reads 0,
                    // 25, 50 and 75 and never reaches 100 here.
                    progress = (int) (i / (float) sqlStatements.length * 100);
                }
                try {
                    // The version is set to 22 whatever fromVersion was, which is also the highest
                    // script version the subclasses load.
                    database.setVersion(22);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    database.close();
                } catch (DatabaseException e) {
                    SpeedwayGame.logError(getClass(), "Failed to close database when upgrading", e);
                    return false;
                }

                return true;
            }
        };
    }

    private void addHeader() {
        addMoneyLabel();
        addTokenLabel();
    }

    private void addMoneyLabel() {
        // The bar runs from 0 to 100 in steps of 1, matching the integer percentage.
        progressBar = new ProgressBar(0, 100, 1, false, getSkin(), "progressBar_1");
        progressBar.setBounds(460, 600, 1000, 50);
        stage.addActor(progressBar);
    }

    private void addTokenLabel() {
        statusLabel = new Label("", getSkin(), "label3_white_14pt");
        statusLabel.setAlignment(Align.center);
        // Spans the full 1920-pixel width, so the centred text sits in the middle of the screen.
        statusLabel.setBounds(0, 600, 1920, 50);
        stage.addActor(statusLabel);
    }

    @Override
    public void render(float delta) {
        // Refreshed every frame, including before the upgrade starts, so it shows 0% until the
        // first statement completes.
        statusLabel.setText(translate("UpgradingDatabase") + " (" + progress + "%)");
        progressBar.setValue(progress);

        super.render(delta);

        // start the upgrade once the assets are loaded, then switch screens when it finishes
        if (dataManager.updateUiAssets()) {
            if (started) {
                if (result.isDone()) {
                    // get is only reached once isDone is true, so it returns without blocking the
                    // render thread.
                    boolean success = result.get();
                    if (success) {
                        // Releases the worker thread before leaving; addBottomBar decides which
                        // screen follows.
                        executor.dispose();
                        replaceScreen(addBottomBar());
                    }
                    else {
                        // On failure the user is sent to an error screen instead of the next
                        // screen.
                        replaceScreen(new ErrorScreen(parent, "Failed to execute query while upgrading db"
                                , true, game.getFileStore()));
                    }
                }
            } else {
                started = true;
                result = executor.submit(upgradeTask);
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Back is ignored, so the user cannot leave while the script runs.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Returns the whole SQL script with statements separated by semicolons; the task calls it on
     * the worker thread.
     */
    protected abstract String initialize();

    /**
     * Returns the screen shown after a successful run.
     */
    protected abstract Screen addBottomBar();
}
