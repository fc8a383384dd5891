/*
 * Opens a career on one background thread while the base loading screen keeps drawing, then shows
 * the career home screen, or a database error dialog if opening returned false. The constructor
 * wraps the database and builds the controller. startLoading resets the career textures and
 * submits the open task. isLoadingDone waits for image assets and then for that task, and
 * onLoadingFinished reads the result and shuts the executor down.
 */
package pl.com.fennoria.speedwaychallengecareer.loading;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHomeScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.DatabaseErrorDialog;

public class CareerLoadingScreen extends LoadingScreen {
    private CareerController career;
    private AsyncExecutor executor;
    /**
     * Pending result of career.openCareer(). startLoading sets it, so isLoadingDone and
     * onLoadingFinished must not run before startLoading.
     */
    private AsyncResult<Boolean> loadResult;

    public CareerLoadingScreen(Database database) {
        GameDatabase db = new GameDatabase(database);
        career = new CareerController(db);
        // A single-thread executor, so opening the career stays off the render thread.
        executor = new AsyncExecutor(1);
    }

    @Override
    public void startLoading() {
        resources.getCareerTextures().reset();

        loadResult = executor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                return loadInBackground();
            }
            public Boolean loadInBackground() {
                return career.openCareer();
            }
        });
    }

    @Override
    public boolean isLoadingDone() {
        // Image assets are polled on every frame, and the task is checked only once they report
        // complete.
        if (resources.updateImageAssets()) {
            return loadResult.isDone();
        } else return false;
    }

    @Override
    public void onLoadingFinished() {
        // get() blocks until the task ends. isLoadingDone has already seen isDone, so this returns
        // at once, and false selects the error dialog.
        boolean loadOk = loadResult.get();
        executor.dispose();
        if (loadOk) {
            game.showScreenOnTop(new CareerHomeScreen(career));
        } else {
            game.showScreenOnTop(new DatabaseErrorDialog(career, false, game.getFileStore()));
        }
    }
}
