/*
 * Gives the shared screen manager Android versions of the main menu and options screens, building
 * both around the activity passed in when the manager is created.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import android.app.Activity;

import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.BackupStatusStore;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MultiplayerMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.SettingsPanel;
import pl.com.fennoria.speedwaychallengecareer.core.ScreenManager;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.OptionsDialog;

/**
 * Screens on Android: the main menu has the Multiplayer button, and the options have the
 * high-resolution toggle and the backup status.
 */
public class AndroidScreenManager extends ScreenManager
{
    /**
     * Kept for the manager's whole lifetime and handed to every screen it creates, so all of them
     * work with the same activity.
     */
    private Activity activity;

    public AndroidScreenManager(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public MainMenuScreen createMenuScreen()
    {
        // A new BackupStatusStore is built on each call, so every menu gets its own store over the
        // same activity.
        return new MultiplayerMenuScreen(new BackupStatusStore(activity), true);
    }

    @Override
    public OptionsDialog createOptionsScreen(MainMenuScreen mainMenuScreen)
    {
        return new SettingsPanel(mainMenuScreen, activity);
    }
}
