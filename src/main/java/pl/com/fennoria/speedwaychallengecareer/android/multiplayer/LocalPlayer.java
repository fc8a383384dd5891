package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The local player's multiplayer profile (nick, logo level, birth year, home track id), stored in
 * the game's preferences. The logo level names a nation of NationRegistry; Poland (level 1) is
 * free, so it is the default.
 */
public class LocalPlayer {
    private static final String PREFERENCES_NAME = "MultiplayerProfile";
    private static final String KEY_NICK = "nick";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_BIRTH_YEAR = "birthYear";
    private static final String KEY_HOME_TRACK = "homeTrack";

    /**
     * Created lazily, because Gdx.app must exist before preferences can be read.
     */
    private static LocalPlayer instance;

    private Preferences preferences;

    private LocalPlayer() {
        preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
    }

    /**
     * Synchronized so that two threads never create two instances.
     */
    public static synchronized LocalPlayer getInstance() {
        if (instance == null)
            instance = new LocalPlayer();
        return instance;
    }

    public String getNickName() {
        // These defaults are returned until saveProfile runs: "Player", logo 1, year 1980, track
        // 1.
        return preferences.getString(KEY_NICK, "Player");
    }

    public int getMultiplayerLogoId() {
        return preferences.getInteger(KEY_LOGO, 1);
    }

    public int getBirthYear() {
        return preferences.getInteger(KEY_BIRTH_YEAR, 1980);
    }

    public int getHomeTrackId() {
        return preferences.getInteger(KEY_HOME_TRACK, 1);
    }

    public void saveProfile(String nick, int logoLevel, int birthYear, int trackId) {
        preferences.putString(KEY_NICK, nick);
        preferences.putInteger(KEY_LOGO, logoLevel);
        preferences.putInteger(KEY_BIRTH_YEAR, birthYear);
        preferences.putInteger(KEY_HOME_TRACK, trackId);
        // Nothing reaches storage without flush; all four values are written together.
        preferences.flush();
    }
}
