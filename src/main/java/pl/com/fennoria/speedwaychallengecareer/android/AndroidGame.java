package pl.com.fennoria.speedwaychallengecareer.android;

import android.app.Activity;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.PlayStoreShop;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.AdController;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ExpansionLoader;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;

/**
 * The game on Android: it is built with the Android collaborators (ads, shop, file store over
 * AndroidDatabase, screens with the multiplayer menu, resources from the expansion file) and
 * becomes the game instance. It is ready to run only on a genuine install.
 */
public class AndroidGame extends SpeedwayGame
{
    private AndroidLauncher launcher;
    private AdController adController;
    private MultiplayerService gameServices;

    /**
     * Private, so a game is only made through create2.
     */
    private AndroidGame(AndroidLauncher launcher, AdController adController, ExpansionLoader resources)
    {
        super(adController, new PlayStoreShop(), new AndroidFileStore(launcher), new AndroidScreenManager(launcher), resources);
        this.launcher = launcher;
        this.adController = adController;
    }

    public static AndroidGame create2(Activity activity, ExpansionLoader resources)
    {
        // Any activity other than an AndroidLauncher fails this cast with a ClassCastException.
        AndroidLauncher launcher = (AndroidLauncher) activity;
        AndroidGame game = new AndroidGame(launcher, new AdController(launcher), resources);
        // Becomes the game instance before the expansion file is opened and the multiplayer
        // service is created.
        instance = game;
        resources.useExpansionFile(launcher);
        // Set after construction, so any game made by create2 has its services once create2
        // returns.
        game.gameServices = new MultiplayerService(launcher);
        return game;
    }

    /**
     * The ads controller, whose banner the launcher lays over the game view.
     */
    public AdController applyCurrentScreen()
    {
        return adController;
    }

    public MultiplayerService getGameServices()
    {
        return gameServices;
    }

    @Override
    public boolean isReady()
    {
        // False on an install that is not genuine, so the game is not ready to run.
        return launcher.isGenuine();
    }
}
