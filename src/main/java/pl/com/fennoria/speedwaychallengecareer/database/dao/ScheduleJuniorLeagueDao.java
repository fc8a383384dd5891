/*
 * Reads the junior league schedule table and turns each row into a JuniorLeagueScheduleEntry.
 * Every query runs through the shared Database and reads the returned ConfigReader from its first
 * row. Each row is converted with readEntry, and the reader is closed before the method returns,
 * so callers get plain objects and never hold a reader open.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.JuniorLeagueScheduleEntry;

public class ScheduleJuniorLeagueDao extends BaseDao{

    public ScheduleJuniorLeagueDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_junior_league_competitions";
    }

    /**
     * Returns the row whose _id equals id, or null when the query yields no row; if several rows
     * matched, only the first would be read.
     */
    public JuniorLeagueScheduleEntry findById(int id) throws DatabaseException{
        JuniorLeagueScheduleEntry entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + id);
        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();

        return entry;
    }

    public ArrayList<JuniorLeagueScheduleEntry> getAll() throws DatabaseException{
        ArrayList<JuniorLeagueScheduleEntry> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName());

        // moveToFirst returning false means the result is empty, so the loop is skipped and an
        // empty list comes back rather than null.
        if(cursor.moveToFirst()){
            do {
                JuniorLeagueScheduleEntry entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Lists each round value that appears at least once in the division. DISTINCT collapses
     * repeated rounds into one entry, so rows for rounds 1, 1 and 2 give [1, 2]. There is no ORDER
     * BY, so the list follows whatever order the database returns.
     */
    public ArrayList<Integer> getRoundNumbers(int divisionId) throws DatabaseException {
        ConfigReader cursor = database.query("SELECT DISTINCT round FROM " + getTableName() +
                " WHERE division_id = " + divisionId);

        ArrayList<Integer> rounds = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                int round = cursor.getInt("round");
                rounds.add(round);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return rounds;
    }

    /**
     * Copies one row's columns into a new entry. The reader must already sit on a valid row, so it
     * is only called after moveToFirst or moveToNext has returned true.
     */
    private JuniorLeagueScheduleEntry readEntry(ConfigReader cursor){
        JuniorLeagueScheduleEntry entry = new JuniorLeagueScheduleEntry();
        entry.id = cursor.getInt("_id");
        entry.weekDay = cursor.getString("week_day");
        entry.team0PosNo = cursor.getInt("team_0_pos_no");
        entry.team1PosNo = cursor.getInt("team_1_pos_no");
        entry.team2PosNo = cursor.getInt("team_2_pos_no");
        entry.team3PosNo = cursor.getInt("team_3_pos_no");
        entry.divisionId = cursor.getInt("division_id");
        entry.round = cursor.getInt("round");
        entry.weekNo = cursor.getInt("week_no");

        return entry;
    }
}
