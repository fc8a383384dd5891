package pl.com.fennoria.speedwaychallengecareer.desktop;

import com.badlogic.gdx.Gdx;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;

/**
 * The game's file store on the desktop: databases are SQLite files beside the game's local files
 * (the working folder), and pages and files open in the system's programs.
 */
public class DesktopFileStore implements DatabaseFactory {
	/** The Android build's version code, the newest server message this build knows. */
	private static final int VERSION_CODE = 147;

	/**
	 * Builds the database object only; the connection is made later by open or openDatabase.
	 */
	@Override
	public Database createDatabase(String name) {
		return new JdbcDatabase(getFile(name), name);
	}

	/**
	 * Resolved against the local storage path, so databases land in the working folder beside the
	 * other game files.
	 */
	@Override
	public File getFile(String name) {
		return new File(Gdx.files.getLocalStoragePath(), name);
	}

	@Override
	public int getLatestId() {
		return VERSION_CODE;
	}

	@Override
	public String getOperatingSystem() {
		return "Desktop";
	}

	@Override
	public String getVersion() {
		return "1.4.7";
	}

	@Override
	public boolean isReadable() {
		// Checks the folder itself, not any database file in it.
		return new File(Gdx.files.getLocalStoragePath()).canRead();
	}

	@Override
	public boolean needsConsent() {
		return true;
	}

	@Override
	public boolean supportsAds() {
		return true;
	}

	@Override
	public void openStorePage() {
		// Only logs, so callers get no error on the desktop.
		SpeedwayGame.logInfo(getClass(), "The desktop build has no store page");
	}

	@Override
	public void openFile(File file) {
		// Hands the file's URI to the system, which opens it in whatever program is set up for
		// that type.
		Gdx.net.openURI(file.toURI().toString());
	}

	@Override
	public void openTrack(int trackId) {
	}

	@Override
	public int getRoomVariant() {
		return VERSION_CODE;
	}
}
