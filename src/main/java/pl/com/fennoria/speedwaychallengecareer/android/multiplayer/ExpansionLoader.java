package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.app.Activity;

import com.badlogic.gdx.assets.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.files.ZipFileHandleResolver;

/**
 * The game's resources on Android. With high-resolution textures in force, the images are read
 * from the OBB expansion file (a zip) instead of the app's own assets.
 */
public class ExpansionLoader extends ResourceManager {

    public void useExpansionFile(Activity activity) {
        // Uses the value in force for this process, so a choice changed during this run waits for
        // the next start.
        if (!new ResolutionPrefs(activity).isHighResolutionTexturesEnabled())
            return;
        File obbFile = AndroidLauncher.getObbFile(activity);
        // With no file, the images stay in the app's own assets.
        if (obbFile == null || !obbFile.exists())
            return;
        try {
            // imageAssets is replaced only when the zip opens. The ZipFile stays open for the
            // resolver's use.
            imageAssets = new AssetManager(new ZipFileHandleResolver(new ZipFile(obbFile)));
        } catch (IOException e) {
            // The images stay in the app's own assets.
            SpeedwayGame.logError(ExpansionLoader.class, "Cannot open the expansion file", e);
        }
    }
}
