package pl.com.fennoria.speedwaychallengecareer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.click;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.find;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.BackupStatusStore;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ResolutionPrefs;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MultiplayerMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MultiplayerMenuScreen2;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.SettingsPanel;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;

/**
 * The Android menu and options, reached from MainActivity. The game's screens are built with the
 * GL context a surface would give (NoSurfaceGL); no frame is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidScreensTest {
    private Application app;
    private AndroidLauncher launcher;
    private AndroidGame game;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The hi-res choice is cached in a static field, so a value left by an earlier test in
        // this process is cleared first.
        resetResolutionChoice();
        // the backup (Play Games saved games, not here) stored that its last run failed
        app.getSharedPreferences("BackupStatus", 0).edit().putString("status", "TOO_MUCH_DATA")
                .putLong("time", 1715904000000L).putBoolean("showWarning", true).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts AndroidLauncher, and its next started intent is replayed to build
        // the launcher.
        launcher = Robolectric.buildActivity(AndroidLauncher.class, shadowOf(main).getNextStartedActivity()).setup().get();
        game = (AndroidGame) SpeedwayGame.getInstance();
        // What the surface's creation and first frames would do: the game shows LoadingScreen,
        // whose loading (not its frames, which end in the licence check's exit here) is done as
        // it does it, then the first start's database as DatabaseCreateScreen makes it, then the
        // main menu.
        loadToMainMenu(game);
    }

    /** The first start's loading up to the main menu, done as LoadingScreen and DatabaseCreateScreen do it. */
    public static void loadToMainMenu(AndroidGame game) {
        // The music's media info, which the device's decoder would read.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Screens built during create need a GL, so both handles are set before it runs.
        Gdx.gl = Gdx.gl20 = NoSurfaceGL.create();
        game.create();
        ResourceManager resources = game.getPreferences();
        resources.loadCreateBasicSql();
        resources.loadCreateGameSql();
        resources.loadInitBasicSql();
        resources.loadInitGameSql();
        // The four scripts are queued before finishUiLoading so they load with the UI assets. They
        // are read below when the database is opened.
        resources.finishUiLoading();
        // the team logos, which ConsentLoadingScreen loads
        resources.getPlayerRepository().reset();
        resources.finishImageLoading();
        resources.getFontSet().generateFonts();
        resources.loadLanguageStrings();
        // The profile must load for the wallet and the current career to be set up.
        assertTrue(game.getGameState().loadProfile());
        game.getPlatform().setWallet(game.getGameState());
        Database database = game.loadCurrentCareer();
        // Same join and order as DatabaseCreateScreen.initialize, so the database matches one made
        // on a first start.
        database.open(resources.readCreateBasicSql() + ";" + resources.readCreateGameSql() + ";"
                + resources.readInitBasicSql() + ";" + resources.readInitGameSql());
        database.close();
        // With the profile and database ready, this shows the main menu the tests start from.
        game.navigateToState();
    }

    @Test
    public void menuHasMultiplayerAndOptionsSaveHiResForNextStart() throws Exception {
        MultiplayerMenuScreen menu = (MultiplayerMenuScreen) game.getScreen();
        // the failed backup is told once
        assertNotNull(find(menu.getStage(), Label.class, l -> l.getText().toString().equals(SpeedwayGame.translate("LastBackupFailed"))));
        assertFalse(new BackupStatusStore(app).shouldShowBackupWarning());

        openOptions(menu);
        SettingsPanel options = (SettingsPanel) game.getScreen();
        Label backup = find(options.getStage(), Label.class, l -> l.getText().toString().startsWith(SpeedwayGame.translate("TOO_MUCH_DATA")));
        // The status is followed by the stored time as day.month.year in parentheses.
        assertEquals(SpeedwayGame.translate("TOO_MUCH_DATA") + " (17.05.2024)", backup.getText().toString());
        CheckBox hiRes = (CheckBox) cellAfter(options.getStage(), SpeedwayGame.translate("HighResolutionTexturesEnabled"));
        assertFalse(hiRes.isChecked());
        click(hiRes);
        assertNotNull(find(options.getStage(), Label.class, l -> l.getText().toString().equals(SpeedwayGame.translate("AppRestartNeededToApplyChanges"))));
        options.getStage().keyDown(Input.Keys.BACK);
        assertTrue(game.getScreen() instanceof MultiplayerMenuScreen);
        ResolutionPrefs prefs = new ResolutionPrefs(app);
        // The tick is saved to preferences at once, but the running process keeps the choice it
        // read at start.
        assertTrue(prefs.isHighResolutionTexturesEnabledInPreferences());
        assertFalse(prefs.isHighResolutionTexturesEnabled());
        // the next start of the app asks for the storage the expansion file needs
        resetResolutionChoice();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        // The storage permission is expected as the second of the permissions requested together.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(next.get()).getLastRequestedPermission().requestedPermissions[1]);
        next.pause().stop().destroy();

        click(find(menu.getStage(), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("Multiplayer"))));
        assertTrue(game.getScreen() instanceof MultiplayerMenuScreen2);
    }

    @Test
    public void viewLogHandsTheLogToAViewerThroughTheFileProvider() throws Exception {
        // A known line is logged first so the file the viewer receives can be checked for it.
        SpeedwayGame.reportError(getClass(), "line for the viewer");
        openOptions((MultiplayerMenuScreen) game.getScreen());
        click(find(((BaseScreen) game.getScreen()).getStage(), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("ViewLog"))));

        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        // The viewer gets read access to the content URI through this flag.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            String shared = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(shared.contains("line for the viewer"));
            // The shared content must equal the whole log file, not only contain the line.
            assertEquals(new String(Files.readAllBytes(game.getLogFile().toPath()), StandardCharsets.UTF_8), shared);
        }
    }

    /** The hi-res choice is read once per process: a new start of the app reads it again. */
    private static void resetResolutionChoice() throws ReflectiveOperationException {
        Field enabledThisRun = ResolutionPrefs.class.getDeclaredField("enabledThisRun");
        enabledThisRun.setAccessible(true);
        // Null makes the next read load the choice from preferences again.
        enabledThisRun.set(null, null);
    }

    /** The options icon of the menu's icon row (the third from the left). */
    private void openOptions(MultiplayerMenuScreen menu) {
        // The icon is found only by its x of 1465, so moving the icon row requires changing this
        // value.
        click(find(menu.getStage(), com.badlogic.gdx.scenes.scene2d.ui.Button.class, b -> b.getX() == 1465));
    }

    /** The widget in the options table's cell right after the label with this text. */
    private static Actor cellAfter(Stage stage, String labelText) {
        Label label = find(stage, Label.class, l -> l.getText().toString().equals(labelText));
        Table table = (Table) label.getParent();
        List<Cell> cells = new ArrayList<>();
        for (Cell cell : table.getCells())
            cells.add(cell);
        for (int i = 0; i < cells.size(); i++)
            if (cells.get(i).getActor() == label)
                return cells.get(i + 1).getActor();
        return null;
    }
}
