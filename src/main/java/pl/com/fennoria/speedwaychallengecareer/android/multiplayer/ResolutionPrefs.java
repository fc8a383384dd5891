package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored choice of high-resolution textures (served from the OBB expansion file) and the last
 * expansion version that passed the integrity check. A changed choice takes effect on the next
 * start of the app: the value read first in this process stays in force until then.
 */
public class ResolutionPrefs {
    private static final String PREFERENCES_NAME = "ResolutionPrefs";
    private static final String KEY_HIGH_RESOLUTION = "highResolutionTexturesEnabled";
    private static final String KEY_LAST_CHECKED_VERSION = "lastCheckedExpansionVersion";

    /**
     * Static so every instance shares it. It stays null until the first read in this process.
     */
    private static Boolean enabledThisRun;

    private SharedPreferences preferences;

    public ResolutionPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isHighResolutionTexturesEnabled() {
        // Locks on the class because the field is static, so concurrent first reads agree on one
        // value.
        synchronized (ResolutionPrefs.class) {
            if (enabledThisRun == null)
                enabledThisRun = isHighResolutionTexturesEnabledInPreferences();
            return enabledThisRun;
        }
    }

    /**
     * Reads the stored choice, which may differ from the value in force this run.
     */
    public boolean isHighResolutionTexturesEnabledInPreferences() {
        return preferences.getBoolean(KEY_HIGH_RESOLUTION, false);
    }

    public void setHighResolutionTexturesEnabled(boolean enabled) {
        // Leaves enabledThisRun untouched, so the change waits for the next start.
        preferences.edit().putBoolean(KEY_HIGH_RESOLUTION, enabled).apply();
    }

    public int getLastCheckedExpansionVersion() {
        // Returns 0 when no expansion version has been checked yet.
        return preferences.getInt(KEY_LAST_CHECKED_VERSION, 0);
    }

    public void setLastCheckedExpansionVersion(int version) {
        preferences.edit().putInt(KEY_LAST_CHECKED_VERSION, version).apply();
    }
}
