/*
 * Runs AndroidDatabase under Robolectric on a database named "Test" built from a two-table script,
 * then checks the version, the table and column lookups, the team league positions DAO and that
 * SQL on a missing table throws DatabaseException. Each test builds its own database and closes it
 * at the end.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeaguePositionDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.SettingsRecord;

@RunWith(RobolectricTestRunner.class)
public class AndroidDatabaseTest {

    private AndroidDatabase createDatabase() throws DatabaseException {
        AndroidDatabase database = new AndroidDatabase(RuntimeEnvironment.getApplication(), "Test");
        // The script holds one CREATE TABLE per line, each ended by ";\n"; no teams table is
        // created, which both tests rely on.
        database.open("CREATE TABLE team_league_positions (year INTEGER, division_id INTEGER, team_id INTEGER,"
                + " start_position INTEGER, regular_position INTEGER DEFAULT 0, final_position INTEGER DEFAULT 0);\n"
                + "CREATE TABLE leagues (_id INTEGER PRIMARY KEY, name TEXT);\n");
        return database;
    }

    @Test
    public void scriptCreatesTablesAndDaoReadsBackRows() throws DatabaseException {
        AndroidDatabase database = createDatabase();
        // The version is expected to be 22 after open even though the script sets none.
        assertEquals(22, database.getVersion());
        assertTrue(database.tableExists("leagues"));
        assertTrue(database.columnExists("leagues", "name"));
        assertFalse(database.tableExists("teams"));

        TeamLeaguePositionDao dao = new TeamLeaguePositionDao(database);
        // In 2018 division 1 team 7 starts second and team 9 first; team 9 also gets a 2019 row.
        dao.updateStartPosition(2018, 1, 7, 2);
        dao.updateStartPosition(2018, 1, 9, 1);
        dao.updateStartPosition(2019, 1, 9, 1);
        // The update returns true only when a matching row exists; division 2 has none.
        assertTrue(dao.updateRegularPosition(2018, 1, 7, 1));
        assertFalse(dao.updateRegularPosition(2018, 2, 7, 1));

        // Only the two 2018 division 1 rows come back, not the 2019 one.
        ArrayList<SettingsRecord> rows = dao.getByYearAndDivision(2018, 1);
        assertEquals(2, rows.size());
        assertEquals(9, dao.getTeamIdByStartPosition(2018, 1, 1));
        assertEquals(7, dao.getTeamIdByRegularPosition(2018, 1, 1));
        // -1 when no team holds the asked position.
        assertEquals(-1, dao.getTeamIdByStartPosition(2018, 1, 5));
        database.close();
    }

    @Test
    public void queryOnMissingTableRaisesDatabaseException() throws DatabaseException {
        AndroidDatabase database = createDatabase();
        assertThrows(DatabaseException.class, () -> database.query("SELECT * FROM teams"));
        assertThrows(DatabaseException.class, () -> database.execSql("INSERT INTO teams VALUES (1)"));
        database.close();
    }
}
