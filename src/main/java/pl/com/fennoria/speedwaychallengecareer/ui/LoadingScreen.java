/*
 * Shows a pulsing logo on white while the resource manager loads UI and image assets; once both
 * report done, it generates fonts and runs the startup checks on a one-thread executor. The
 * background task loads music and language strings, reads the profile and inspects the current
 * career database, storing the database and its version in fields before returning a result code.
 * render polls the task each frame and, once it has finished, puts the screen matching that code
 * on top.
 */
package pl.com.fennoria.speedwaychallengecareer.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.loading.ConsentLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.DatabaseCreateScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.DatabaseErrorDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ProblemProfileScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.SchemaUpgradeScreen;

/**
 * Loading screen show at game start. It will load all reusable assets. 
 */
public class LoadingScreen implements Screen {

	private SpriteBatch batch = new SpriteBatch();

	private OrthographicCamera camera = new OrthographicCamera(800f, 480f);

	private Texture logoTexture;

	/**
	 * Kept between 0 and 1; fadingIn true means the alpha is falling, false that it is rising.
	 */
	private float fadeAlpha;

	private boolean fadingIn;

	private Database database;

	private int databaseVersion;

	private AsyncResult<LoadResult> loadResult;

	private boolean loadStarted;

	private ResourceManager assets = SpeedwayGame.getInstance().getPreferences();

	private SpeedwayGame game = SpeedwayGame.getInstance();

	private AsyncExecutor executor = new AsyncExecutor(1);

	private AsyncTask<LoadResult> loadTask = new AsyncTask<LoadResult>() {

		@Override
		public LoadResult call() {
			return load();
		}

		// Steps run in order and stop at the first failure: a profile that fails to load ends the
		// task before any database access, and an unreadable file store yields
		// DATABASE_READING_ERROR without opening the career.
		public LoadResult load() {
			assets.getSimulationResources().restoreMusic();

			// prepare languages
			SpeedwayGame.logDebug(getClass(), "Preparing language.");
			assets.loadLanguageStrings();

			// prepare preferences
			SpeedwayGame.logDebug(getClass(), "Reading profile.");
			ProfileStore preferencesAL = game.getGameState();

			if (!preferencesAL.loadProfile()) {
				return LoadResult.PROFILE_READING_ERROR;
			}
			game.getPlatform().setWallet(preferencesAL);

			SpeedwayGame.logDebug(getClass(), "Initializing game data.");
			game.checkServerMessages();
			
			if (game.getFileStore().isReadable()) {
				SpeedwayGame.logDebug(getClass(), "Retrieving database.");
				database = game.loadCurrentCareer();
				if (database.exists2()) {
					try {
						// The database is opened only to read its version and is closed again
						// before a result is chosen; databaseVersion keeps the value for the
						// upgrade screen.
						database.openDatabase();
						databaseVersion = database.getVersion();
						database.close();
						SpeedwayGame.logDebug(getClass(),
								"Current database version: " + databaseVersion);
						// Versions below 22, such as 21, need an upgrade; 22 and above pass as OK.
						if (databaseVersion < 22) {
							SpeedwayGame.logDebug(getClass(),
									"Upgrading database to new version");
							return LoadResult.DATABASE_NEED_UPGRADE;
						}
						return LoadResult.OK;
					} catch (DatabaseException e) {
						SpeedwayGame.logError(getClass(), "Error checking database version", e);
						return LoadResult.DATABASE_VERSION_READ_ERROR;
					}
				}
				SpeedwayGame.logDebug(getClass(), "Database not exist!");
				return LoadResult.DATABASE_NOT_EXIST;
			}
			return LoadResult.DATABASE_READING_ERROR;
		}
	};

	@Override
	public void show() {
		logoTexture = new Texture(Gdx.files.internal("images/fennoriaLogo.jpg"));
		assets.initialize();

	}

	@Override
	public void render(float delta) {
		if (fadingIn) {
			fadeAlpha -= delta;
		} else {
			fadeAlpha += delta;
		}
		// Alpha bounces between 0 and 1 at one unit per second: rising past 1 clamps it and starts
		// the fall, and dropping below 0 clamps it and starts the rise.
		if (fadeAlpha > 1) {
			fadeAlpha = 1;
			fadingIn = true;
		} else if (fadeAlpha < 0) {
			fadeAlpha = 0;
			fadingIn = false;
		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		batch.setColor(1, 1, 1, fadeAlpha / 1f);
		batch.draw(logoTexture, camera.viewportWidth / 2 - 100, camera.viewportHeight / 2 - 100,
				200, 200, 0, 0, logoTexture.getWidth(), logoTexture.getHeight(), false,
				false);
		batch.end();

		// Because of &&, image assets are updated only in frames where the UI assets report
		// finished.
		if (assets.updateUiAssets() && assets.updateImageAssets()) {
			// loadStarted makes font generation and task submission happen once; execution
			// continues past the exit request in this frame.
			if (!loadStarted) {
				loadStarted = true;
				if (!game.isReady()) {
					Gdx.app.exit();
				}
				SpeedwayGame.logDebug(getClass(), "Finished loading assets. Generating fonts.");
				assets.getFontSet().generateFonts();
				loadResult = executor.submit(loadTask);
			} else if (loadResult != null && loadResult.isDone()) {
				// get does not block here because isDone was true, and the worker has already
				// written database and databaseVersion, which the screens below receive.
				LoadResult result = loadResult.get();
				executor.dispose();
				switch (result) {
				case PROFILE_READING_ERROR:
					game.showScreenOnTop(new ProblemProfileScreen(null,
							game.getFileStore()));
					break;
				case DATABASE_READING_ERROR:
					game.showScreenOnTop(new DatabaseErrorDialog(null,
							true, game.getFileStore()));
					break;
				case DATABASE_NOT_EXIST:
					game.showScreenOnTop(new DatabaseCreateScreen(
							database));
					break;
				case DATABASE_NEED_UPGRADE:
					game.showScreenOnTop(new SchemaUpgradeScreen(database,
							databaseVersion));
					break;
				case DATABASE_VERSION_READ_ERROR:
					game.showScreenOnTop(new DatabaseErrorDialog(null,
							true, game.getFileStore()));
					break;
				case OK:
					game.showScreenOnTop(new ConsentLoadingScreen());
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void resize(int w, int h) {
		// camera resize
		float resizeRate = ((float) w) / ((float) h);
		// 1.6666666 is the 800 by 480 base ratio. Wider screens keep height 480 and widen the
		// view, so 1920x1080 gives 853.3 by 480; narrower ones keep width 800 and grow the height,
		// so 4:3 gives 800 by 600.
		if (resizeRate > 1.6666666f) {
			camera.viewportHeight = 480f;
			camera.viewportWidth = resizeRate * 480f;
		} else if (resizeRate < 1.6666666f) {
			camera.viewportHeight = 800f / resizeRate;
			camera.viewportWidth = 800f;
		} else {
			camera.viewportHeight = 480f;
			camera.viewportWidth = 800f;
		}
		// reseting the camera the position to the middle
		camera.position.set(camera.viewportWidth / 2,
				camera.viewportHeight / 2, 0);
		// Centring the camera on half the viewport puts world point (0,0) at the bottom-left
		// corner, which the logo placement in render relies on.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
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
		if (batch != null) {
			batch.dispose();
		}
		if (logoTexture != null) {
			logoTexture.dispose();
		}
		if (executor != null) {
			executor.dispose();
		}
	}
	
	/**
	 * One outcome per exit of the background task, each mapped to a follow-up screen in render.
	 */
	private enum LoadResult {
		OK,
		PROFILE_READING_ERROR,
		DATABASE_READING_ERROR,
		DATABASE_NOT_EXIST,
		DATABASE_NEED_UPGRADE,
		DATABASE_VERSION_READ_ERROR
	}

}
