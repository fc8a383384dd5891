/*
 * Builds a fresh career database in slot 0 before each test of a subclass, using the same script
 * loading and new-rider setup a player's first career gets. createCareer launches the Android
 * activity first, then builds the career and closes the database. Each test then calls openCareer
 * to wrap that closed database in a new GameDatabase and open it through a CareerController. The
 * static helpers drive the controller the way the inbox and the Play button do: readAll marks the
 * current year's messages read, and play reads them and then advances days.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.robolectric.Robolectric;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.Message;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;

/**
 * A career in slot 0 built the way RiderCreateScreen builds it (the shipped career scripts, then
 * the new rider), under the Android start's own database path.
 */
public abstract class CareerTestBase {
    /**
     * The slot-0 database, already closed when a test starts; openCareer wraps it in a new
     * GameDatabase each time it is called.
     */
    protected Database database;

    @Before
    public void createCareer() throws DatabaseException {
        // The launcher activity is set up before anything else, so the SpeedwayGame instance read
        // on the next line is the one the Android start created, with its file paths.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        database = newCareerInSlot0(SpeedwayGame.getInstance());
        database.close();
    }

    /** Slot 0 as RiderCreateScreen builds it; the database is left open. */
    public static Database newCareerInSlot0(SpeedwayGame game) throws DatabaseException {
        ResourceManager resources = game.getPreferences();
        // The four scripts are all queued, and finishUiLoading is called before any of them is
        // read on the database.open line.
        resources.loadCreateBasicSql();
        resources.loadInitBasicSql();
        resources.loadCreateCareerSql();
        resources.loadInitCareerSql();
        resources.finishUiLoading();
        Database database = game.loadCareerById(0);
        // The text is passed in this order: both create scripts, a ';' separator, then both init
        // scripts, so the statements that fill the tables come after those that make them.
        database.open(resources.readCreateBasicSql() + resources.readCreateCareerSql() + ";"
                + resources.readInitBasicSql() + resources.readInitCareerSql());
        // The new rider has id 0 and the career runs at Normal difficulty; these are the values
        // the career tests assume.
        new GameDatabase(database).initialize(
                new RiderWithEquipment(0, "Jan", "Kowal", Country.Poland, 2000, 0.5f, 0), Difficulty.Normal);
        return database;
    }

    /**
     * Calls checkLineups() once for the message list and again for each message it marks read.
     * Only messages of the current year are touched.
     */
    protected static void readAll(CareerController career) {
        for (Message message : career.checkLineups().getMessagesForYear(career.getCurrentYear()))
            career.checkLineups().markRead(message);
    }

    /** Reads the inbox and advances like the Play button until a day does not close (at most 100). */
    protected static void play(CareerController career) throws DatabaseException {
        readAll(career);
        // The loop has an empty body: advanceDay runs until it returns false, and the 100 cap ends
        // the loop if days keep closing.
        for (int i = 0; i < 100 && career.advanceDay(); i++) ;
    }

    protected CareerController openCareer() {
        CareerController career = new CareerController(new GameDatabase(database));
        // A failed open fails the test, with the controller's getMessage() as the failure text.
        assertTrue(career.getMessage(), career.openCareer());
        return career;
    }
}
