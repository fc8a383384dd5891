package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Gives the game's code libGDX's files, preferences and application without a window: local files
 * and preferences in the given folder, the desktop application type, log lines dropped.
 */
public class FakeGdx {
    public static void install(File dir) {
        // Every method but getLocalStoragePath answers with a file named by its first argument
        // inside dir, so every file type resolves into the same folder.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("getLocalStoragePath")
                        ? dir.getAbsolutePath() : new FileHandle(new File(dir, (String) args[0])));
        // Each preferences call gets a new object on a file named by its argument inside dir.
        // Every other method returns null, which is how log lines are dropped.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences")
                        ? new Lwjgl3Preferences(new FileHandle(new File(dir, (String) args[0])))
                        : method.getName().equals("getType") ? Application.ApplicationType.Desktop : null);
    }
}
