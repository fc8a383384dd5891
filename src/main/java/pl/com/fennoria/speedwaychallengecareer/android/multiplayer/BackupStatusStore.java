package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.content.Context;
import android.content.SharedPreferences;

import pl.com.fennoria.speedwaychallengecareer.enums.SyncResult;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Stored outcome of the last profile backup: its result, when it ran, and whether the player
 * still has to be warned that it failed.
 */
public class BackupStatusStore {
    private static final String PREFERENCES_NAME = "BackupStatus";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIME = "time";
    private static final String KEY_WARNING = "showWarning";

    private SharedPreferences preferences;

    public BackupStatusStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean shouldShowBackupWarning() {
        // False until set, so no warning shows before any backup has failed.
        return preferences.getBoolean(KEY_WARNING, false);
    }

    public void clearBackupWarning() {
        // apply writes in the background; the value read back changes at once.
        preferences.edit().putBoolean(KEY_WARNING, false).apply();
    }

    /**
     * Null when no backup has run yet.
     */
    public SyncResult getBackupStatus() {
        String status = preferences.getString(KEY_STATUS, null);
        // valueOf throws IllegalArgumentException when the stored name is no longer a SyncResult
        // constant.
        return status != null ? SyncResult.valueOf(status) : null;
    }

    /**
     * Null when no backup time is stored.
     */
    public GameDate getBackupTime() {
        // The contains check keeps a stored 0 distinct from having no time at all.
        return preferences.contains(KEY_TIME) ? new GameDate(preferences.getLong(KEY_TIME, 0)) : null;
    }
}
