/*
 * Runs the app's start under Robolectric. MainActivity either forwards straight to AndroidLauncher
 * or, with high-resolution textures enabled, asks for storage and then fetches and checks the
 * expansion file. Before each test the static hi-res choice is cleared and shared storage is
 * mounted. Each test builds MainActivity through startMain, so mainController is set, and after
 * each test it is destroyed and the two downloader properties are cleared. writeZip writes stored
 * zips with their CRCs, so a test can plant a known image or change one byte. Background results
 * come through the main looper, which the tests run by hand or through waitFor.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ResolutionPrefs;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;

/**
 * The Android start from MainActivity (the launcher) to the game host, with and without the
 * high-resolution expansion file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidStartTest {
    private Application app;
    private ActivityController<MainActivity> mainController;

    @Before
    public void newProcess() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // The hi-res choice is read once per process; each test is a fresh start of the app.
        Field enabledThisRun = ResolutionPrefs.class.getDeclaredField("enabledThisRun");
        enabledThisRun.setAccessible(true);
        // Setting the static to null makes the next start read the choice from the preferences
        // again.
        enabledThisRun.set(null, null);
        // A device's shared storage, which holds the OBB folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers an sdcard folder beside the app's data directory as external storage.
        ShadowEnvironment.addExternalDir(new File(app.getFilesDir().getParentFile(), "sdcard").getPath());
    }

    /** The finished MainActivity is stopped, as the system does, and leaves the download service. */
    @After
    public void stopMain() {
        // Every test calls startMain, directly or through startWithStoragePermission, so the
        // controller is set here.
        mainController.pause().stop().destroy();
        // Cleared so that a later test does not pick up the download source and network set by the
        // download test.
        System.clearProperty("expansion.downloader.source");
        System.clearProperty("expansion.downloader.network");
    }

    private MainActivity startMain() {
        // setup() runs create, start and resume, so any launch or permission request is already
        // recorded on the shadow when it returns.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    @Test
    public void withoutHiResLauncherOpensGameHostBehindLicenceCheck() throws DatabaseException {
        MainActivity main = startMain();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself once it has started the game host.
        assertTrue(main.isFinishing());

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, next).setup().get();
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // the libGDX view, the ad banner over it, the (hidden) room spinner
        assertEquals(3, layout.getChildCount());
        AndroidGame game = (AndroidGame) SpeedwayGame.getInstance();
        // Child 1 is the banner view of the screen the game reports as current.
        assertEquals(game.applyCurrentScreen().getBannerView(), layout.getChildAt(1));
        assertEquals(View.GONE, layout.getChildAt(2).getVisibility());

        Database database = game.loadCurrentCareer();
        // Opening with a script creates the file. The assert shows it lands in the app's database
        // folder under the name SpeedwayChallenge.
        database.open("CREATE TABLE t (a INTEGER);");
        assertEquals(app.getDatabasePath("SpeedwayChallenge"), database.getFile());
        database.close();
        // Not signed with the stored certificate and not debuggable: LoadingScreen will exit.
        assertFalse(game.isReady());
    }

    @Test
    public void missingExpansionFileIsDownloadedCheckedAndGameStarts() throws Exception {
        // the hi-res images: the app's own, with a 3x2 start image to tell them apart
        Map<String, byte[]> images = new TreeMap<>();
        // This is a relative path, so the test must run from the module's root directory.
        Path assets = Paths.get("src/main/assets");
        try (Stream<Path> files = Files.walk(assets.resolve("images"))) {
            // The cast turns the stream's iterator method into an Iterable for the for-each. Keys
            // become paths like images/x.png with forward slashes on any OS.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                images.put(assets.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Overwrites the app's own start image under the same key, so its 3 by 2 size shows which
        // file the game read.
        images.put("images/initializingGameScreen.png", png.toByteArray());
        // The name is main.<version>.<package>.obb with version 147, which a passed check later
        // records.
        File source = new File(app.getCacheDir(), "main.147." + app.getPackageName() + ".obb");
        writeZip(source, images);
        // Both properties are set before MainActivity starts, so the download takes this file as
        // its source and sees only a cellular network.
        System.setProperty("expansion.downloader.source", source.getPath());
        System.setProperty("expansion.downloader.network", "cellular");
        MainActivity main = startWithStoragePermission();
        idle();
        // No Wi-Fi: the dashboard gives way to the cellular prompt.
        assertEquals(View.GONE, main.findViewById(R.id.downloaderDashboard).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.approveCellular).getVisibility());
        main.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.resumeOverCellular).performClick();
        TextView percentage = main.findViewById(R.id.progressAsPercentage);
        // Runs one main-looper task at a time until a percentage shows, so the pause below lands
        // while the download is under way. The check after it confirms the download stopped short
        // of 100%.
        while (percentage.getText().length() == 0)
            shadowOf(Looper.getMainLooper()).runOneTask();
        Button pause = main.findViewById(R.id.pauseButton);
        // Pausing relabels the same button to resume and shows the run-game button.
        pause.performClick();
        idle();
        assertEquals(app.getString(R.string.state_paused_by_request), text(main, R.id.statusText));
        assertEquals(app.getString(R.string.text_button_resume), pause.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.runGameButton).getVisibility());
        assertNotEquals("100%", percentage.getText().toString());

        // The second click on the button, now labelled resume, continues the download. The test
        // then waits for the launch of AndroidLauncher that follows the finished download.
        pause.performClick();
        Intent next = waitForStartedActivity(main);
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        assertEquals("100%", percentage.getText().toString());
        // The file ends up in the app's OBB folder under its own name.
        assertTrue(new File(app.getObbDir(), source.getName()).exists());
        assertEquals(147, new ResolutionPrefs(app).getLastCheckedExpansionVersion());
        // the game reads its images from the expansion file
        Robolectric.buildActivity(AndroidLauncher.class, next).setup();
        // A GL and media info are set before the resource manager loads anything, as the surface's
        // creation would do.
        Gdx.gl = Gdx.gl20 = NoSurfaceGL.create();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ResourceManager resources = SpeedwayGame.getInstance().getPreferences();
        resources.initialize();
        resources.finishUiLoading();
        resources.finishImageLoading();
        // A width of 3 shows the start image came from the expansion file, not from the app's
        // assets.
        assertEquals(3, resources.getInitializingScreen().getWidth());
    }

    @Test
    public void corruptEntryFailsTheCheckAndDeleteClosesTheApp() throws Exception {
        // The file is placed directly in the OBB folder, so the check runs on it at start without
        // any download.
        File obb = new File(app.getObbDir(), "main.147." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        // (byte) i wraps every 256, so the entry repeats 0 to 255 and is large next to the small
        // entry.
        byte[] big = new byte[600000];
        for (int i = 0; i < big.length; i++)
            big[i] = (byte) i;
        Map<String, byte[]> entries = new TreeMap<>();
        entries.put("images/big.bin", big);
        entries.put("images/small.txt", "speedway-hi-res-texture".getBytes(StandardCharsets.US_ASCII));
        writeZip(obb, entries);
        // one byte of the small entry changes after its CRC was stored
        byte[] bytes = Files.readAllBytes(obb.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset.
        // Stored entries keep their text verbatim, and the first "hi-res" lies in the small
        // entry's data; its h becomes H while the stored CRC stays unchanged.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("hi-res")] = 'H';
        Files.write(obb.toPath(), bytes);
        MainActivity main = startWithStoragePermission();
        // The failure comes back through the main looper, so waitFor polls until the status text
        // shows it.
        waitFor(() -> text(main, R.id.statusText).equals(app.getString(R.string.text_validation_failed)));
        Button pause = main.findViewById(R.id.pauseButton);
        assertEquals(app.getString(R.string.text_button_delete_obb), pause.getText().toString());
        // A failed check does not record version 147.
        assertNotEquals(147, new ResolutionPrefs(app).getLastCheckedExpansionVersion());
        pause.performClick();
        assertFalse(obb.exists());
        assertTrue(main.isFinishing());
    }

    private MainActivity startWithStoragePermission() {
        // With hi-res stored as enabled, MainActivity requests permissions on start instead of
        // launching the game.
        new ResolutionPrefs(app).setHighResolutionTexturesEnabled(true);
        MainActivity main = startMain();
        String[] permissions = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[1]);
        // Consumes the started permission dialog, so that later reads of the next started activity
        // see the settings screen or the launcher.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        shadowOf(app).grantPermissions(permissions);
        // Robolectric shows no dialog to answer, so both permissions are granted and the result is
        // delivered to the activity by hand.
        main.onRequestPermissionsResult(12345, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return main;
    }

    /** Stored entries, with their CRC32 as the expansion check reads them. */
    private static void writeZip(File file, Map<String, byte[]> entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> item : entries.entrySet()) {
                byte[] data = item.getValue();
                ZipEntry entry = new ZipEntry(item.getKey());
                // STORED keeps each entry's bytes as written, so a test can find and change them
                // in the file. A stored entry needs its size and CRC set before putNextEntry.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The check runs on a background thread; its result comes back through the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, then the final assert fails the test
        // instead of waiting forever.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent waitForStartedActivity(MainActivity main) throws InterruptedException {
        // peek leaves the intent in place, and the next call takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
