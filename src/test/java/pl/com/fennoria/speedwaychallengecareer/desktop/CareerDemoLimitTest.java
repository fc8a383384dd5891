package pl.com.fennoria.speedwaychallengecareer.desktop;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.core.CareerTestBase;
import pl.com.fennoria.speedwaychallengecareer.loading.CareerLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CareerHomeScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;

/**
 * The unpaid desktop game (under Xvfb on a machine without a screen): Play on the career home
 * screen of a career standing at day 75 does not move the date on.
 */
public class CareerDemoLimitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private boolean started;
    private int framesOnHome;

    @Test
    public void unpaidCareerDoesNotAdvanceFromDay75() throws Exception {
        File dir = folder.newFolder();
        DesktopGame game = new DesktopGame();
        // A wall-clock bound of 90 s ends the run if a screen is never reached, so the assertions
        // fail instead of the test hanging.
        long deadline = System.currentTimeMillis() + 90000;
        DesktopStartTest.run(dir, game, () -> {
            Object top = game.getScreen();
            // The career is handed to the loading screen only once, on the first main menu frame.
            if (!started && top instanceof MainMenuScreen) {
                started = true;
                game.showScreen(new CareerLoadingScreen(createCareerAtDay75(game)));
            } else if (top instanceof CareerHomeScreen && framesOnHome++ == 0) {
                ((CareerHomeScreen) top).onQuickGame();
            }
            // Play is pressed only on the first frame on the home screen; 61 frames there end the
            // run, and the final assertion tells this apart from the deadline.
            return framesOnHome > 60 || System.currentTimeMillis() > deadline;
        });

        // The window is closed by now, so slot 0's file is opened anew to read what Play left in
        // it.
        JdbcDatabase database = new JdbcDatabase(new File(dir, "SpeedwayChallengeCareer_0"), "SpeedwayChallengeCareer_0");
        database.openDatabase();
        // The date is still day 75.
        assertEquals(new GameDate(2018, 75), new GameDatabase(database).getSeasonState().getCurrentDate());
        database.close();
        assertEquals(61, framesOnHome);
    }

    /** Slot 0 built as RiderCreateScreen builds it, its date then put on day 75, its inbox read. */
    private static Database createCareerAtDay75(DesktopGame game) {
        try {
            Database database = CareerTestBase.newCareerInSlot0(game);
            new GameDatabase(database).getSeasonState().setCurrentDate(new GameDate(2018, 75));
            // nothing unread, so only the demo limit can stop Play
            database.execSql("UPDATE messages SET was_read = 1");
            // The database is closed before the loading screen takes it.
            database.close();
            return database;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
