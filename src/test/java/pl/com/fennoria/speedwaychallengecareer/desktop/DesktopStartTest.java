/*
 * Starts the desktop game in a real 640x360 LWJGL3 window whose local files and preferences live
 * in a fresh temporary folder. run forwards the application lifecycle to a DesktopGame and calls a
 * callback after each render until that callback asks to stop; runUntil uses it to log which
 * screen classes come to the top, answering the ad consent dialog on the way. The tests check the
 * files a first start leaves, the version-22 schema and its upgrade from 21, and the screen shown
 * for an unreadable profile.
 */
package pl.com.fennoria.speedwaychallengecareer.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AdConsentDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ProblemProfileScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.SchemaUpgradeScreen;

/**
 * The desktop start in a real window (under Xvfb on a machine without a screen), each run on a
 * fresh folder of its own for the game's local files.
 */
public class DesktopStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the game in a window, its local files in dir, until frame (called after each render) says stop. */
    static void run(File dir, DesktopGame game, BooleanSupplier frame) {
        ApplicationAdapter driver = new ApplicationAdapter() {
            @Override
            public void create() {
                game.create();
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                game.render();
                // The callback sees the frame just rendered; once it returns true, exit ends the
                // loop.
                if (frame.getAsBoolean()) {
                    Gdx.app.exit();
                }
            }

            @Override
            public void dispose() {
                game.dispose();
            }
        };
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(640, 360);
        // Preferences are written as absolute files in dir, so they land in the same folder as the
        // local files.
        config.setPreferencesConfig(dir.getAbsolutePath(), Files.FileType.Absolute);
        // The constructor runs the window's loop and returns only after exit, so run blocks;
        // createFiles is overridden so Gdx.files resolves local files in dir.
        new Lwjgl3Application(driver, config) {
            @Override
            protected Files createFiles() {
                return new FolderFiles(dir);
            }
        };
    }

    /** Runs the game until a screen of the wanted type is on top; returns the screens seen on top. */
    private List<Class<?>> runUntil(File dir, Class<?> wanted) {
        DesktopGame game = new DesktopGame();
        List<Class<?>> seen = new ArrayList<>();
        // A 60 s real-time cap: if the wanted screen never appears, the run stops and the caller's
        // check on the last screen fails.
        long deadline = System.currentTimeMillis() + 60000;
        run(dir, game, () -> {
            Class<?> top = game.getScreen().getClass();
            // A screen staying on top for many frames is recorded once, so seen is the sequence of
            // distinct top screens.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != top) {
                seen.add(top);
            }
            if (top == AdConsentDialog.class && wanted != top) {
                // the consent step, answered as a player would: OK (its button at 400,280 of 1920x1080)
                Gdx.input.getInputProcessor().touchDown(650 / 3, (1080 - 330) / 3, 0, 0);
                Gdx.input.getInputProcessor().touchUp(650 / 3, (1080 - 330) / 3, 0, 0);
            }
            return top == wanted || System.currentTimeMillis() > deadline;
        });
        return seen;
    }

    private static Database openGameDatabase(File dir) {
        // The caller must close the returned database.
        JdbcDatabase database = new JdbcDatabase(new File(dir, "SpeedwayChallenge"), "SpeedwayChallenge");
        database.openDatabase();
        return database;
    }

    @Test
    public void firstStartReachesMainMenuAndLeavesItsFiles() throws Exception {
        File dir = folder.newFolder();
        List<Class<?>> seen = runUntil(dir, MainMenuScreen.class);

        assertEquals(MainMenuScreen.class, seen.get(seen.size() - 1));
        // A first start leaves both the game database and the profile file in the folder.
        assertTrue(new File(dir, "SpeedwayChallenge").exists());
        assertTrue(new File(dir, "SpeedwayChallengeProfile").exists());
    }

    @Test
    public void databaseIsCreatedAtVersion22AndAnOlderOneIsUpgraded() throws Exception {
        File dir = folder.newFolder();
        runUntil(dir, MainMenuScreen.class);
        Database database = openGameDatabase(dir);
        assertEquals(22, database.getVersion());
        // Every table named here must exist after a first start.
        for (String table : new String[] {"tracks", "teams", "team_league", "players", "teams_lineup", "leagues",
                "divisions", "heat_sets", "match_rules", "individual_rules", "team_classic", "player_classic"}) {
            assertTrue(table, database.tableExists(table));
        }
        // Setting 21 and closing makes the next start find an older database, which must pass
        // through SchemaUpgradeScreen and come out at 22.
        database.setVersion(21);
        database.close();

        List<Class<?>> seen = runUntil(dir, MainMenuScreen.class);

        assertTrue(seen.toString(), seen.contains(SchemaUpgradeScreen.class));
        assertEquals(MainMenuScreen.class, seen.get(seen.size() - 1));
        database = openGameDatabase(dir);
        assertEquals(22, database.getVersion());
        database.close();
    }

    @Test
    public void unreadableProfileOpensProblemProfileScreen() throws Exception {
        File dir = folder.newFolder();
        // A Base64 string that does not decode to a profile, written where the profile file is
        // read.
        new FileHandle(new File(dir, "SpeedwayChallengeProfile")).writeString(Base64Coder.encodeString("not a profile"), false);

        List<Class<?>> seen = runUntil(dir, ProblemProfileScreen.class);

        assertEquals(ProblemProfileScreen.class, seen.get(seen.size() - 1));
    }

    /** libGDX's desktop files, with the local files in the given folder. */
    static class FolderFiles implements Files {
        /**
         * Every call except those for local files is passed to libGDX's own desktop files.
         */
        private final Lwjgl3Files files = new Lwjgl3Files();
        private final File dir;

        FolderFiles(File dir) {
            this.dir = dir;
        }

        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            // Local handles resolve in dir whether asked for by type or through local.
            return type == FileType.Local ? local(path) : files.getFileHandle(path, type);
        }

        @Override
        public FileHandle classpath(String path) {
            return files.classpath(path);
        }

        @Override
        public FileHandle internal(String path) {
            return files.internal(path);
        }

        @Override
        public FileHandle external(String path) {
            return files.external(path);
        }

        @Override
        public FileHandle absolute(String path) {
            return files.absolute(path);
        }

        @Override
        public FileHandle local(String path) {
            return new FileHandle(new File(dir, path));
        }

        @Override
        public String getExternalStoragePath() {
            return files.getExternalStoragePath();
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return files.isExternalStorageAvailable();
        }

        @Override
        public String getLocalStoragePath() {
            // Ends with a separator, unlike dir's own absolute path.
            return dir.getAbsolutePath() + File.separator;
        }

        @Override
        public boolean isLocalStorageAvailable() {
            // Always true, since dir is a real folder.
            return true;
        }
    }
}
