package pl.com.fennoria.speedwaychallengecareer.desktop;

import static org.junit.Assert.assertEquals;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.loading.CareerLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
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
        long deadline = System.currentTimeMillis() + 90000;
        DesktopStartTest.run(dir, game, () -> {
            Object top = game.getScreen();
            if (!started && top instanceof MainMenuScreen) {
                started = true;
                game.showScreen(new CareerLoadingScreen(createCareerAtDay75(game)));
            } else if (top instanceof CareerHomeScreen && framesOnHome++ == 0) {
                ((CareerHomeScreen) top).onQuickGame();
            }
            return framesOnHome > 60 || System.currentTimeMillis() > deadline;
        });

        JdbcDatabase database = new JdbcDatabase(new File(dir, "SpeedwayChallengeCareer_0"), "SpeedwayChallengeCareer_0");
        database.openDatabase();
        assertEquals(new GameDate(2018, 75), new GameDatabase(database).getSeasonState().getCurrentDate());
        database.close();
        assertEquals(61, framesOnHome);
    }

    /** Slot 0 built as RiderCreateScreen builds it, its date then put on day 75, its inbox read. */
    private static Database createCareerAtDay75(DesktopGame game) {
        ResourceManager resources = game.getPreferences();
        resources.loadCreateBasicSql();
        resources.loadInitBasicSql();
        resources.loadCreateCareerSql();
        resources.loadInitCareerSql();
        resources.finishUiLoading();
        Database database = game.loadCareerById(0);
        try {
            database.open(resources.readCreateBasicSql() + resources.readCreateCareerSql() + ";"
                    + resources.readInitBasicSql() + resources.readInitCareerSql());
            GameDatabase career = new GameDatabase(database);
            career.initialize(new RiderWithEquipment(0, "Jan", "Kowal", Country.Poland, 2000, 0.5f, 0), Difficulty.Normal);
            career.getSeasonState().setCurrentDate(new GameDate(2018, 75));
            // nothing unread, so only the demo limit can stop Play
            database.execSql("UPDATE messages SET was_read = 1");
            database.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return database;
    }
}
