/*
 * Reads the league schedule table, filtered by season stage, division and round, and returns each
 * row as a RiderProfileRecord. Stage filters compare round_type against the name of a SeasonStage
 * constant, so the stored strings must match those constant names. Every query follows the same
 * steps: run the SQL through the shared Database, read rows from the first one with readEntry,
 * then close the reader. When nothing matches, the result is null or an empty list.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderProfileRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.SeasonStage;

public class ScheduleLeagueDao extends BaseDao {

    public ScheduleLeagueDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_league_competitions";
    }

    /**
     * Returns the row with the given _id, or null if none matches.
     */
    public RiderProfileRecord findById(int id) throws DatabaseException{
        RiderProfileRecord entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + id);
        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();

        return entry;
    }

    /**
     * Returns Regular rows of every division, unlike the playoff and barrage queries, which are
     * limited to one division.
     */
    public ArrayList<RiderProfileRecord> getRegularMatches() throws DatabaseException{
        ArrayList<RiderProfileRecord> competitions = new ArrayList<>();
        // The LIKE pattern holds no % or _ characters, so it matches the whole stage name and not
        // a prefix.
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE round_type LIKE '" + SeasonStage.Regular.name() + "'");

        if(cursor.moveToFirst()){
            do {
                RiderProfileRecord entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Returns the division's Playoff rows, or an empty list when it has none.
     */
    public ArrayList<RiderProfileRecord> getPlayoffMatches(int divisionId) throws DatabaseException{
        ArrayList<RiderProfileRecord> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE round_type LIKE '" + SeasonStage.Playoff.name() + "' AND division_id = " + divisionId);

        if(cursor.moveToFirst()){
            do {
                RiderProfileRecord entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    public ArrayList<RiderProfileRecord> getBarrageMatches(int divisionId) throws DatabaseException{
        ArrayList<RiderProfileRecord> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE round_type LIKE '" + SeasonStage.Barage.name() + "' AND division_id = " + divisionId);

        if(cursor.moveToFirst()){
            do {
                RiderProfileRecord entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Uses the literal 'Regular' rather than SeasonStage.Regular.name(). Both give the same
     * string, so renaming the constant would also require changing this literal. DISTINCT yields
     * each round once, so rows for rounds 1, 1 and 2 give [1, 2].
     */
    public ArrayList<Integer> getRegularRoundNumbers(int divisionId) throws DatabaseException {
        ConfigReader cursor = database.query("SELECT DISTINCT round FROM " + getTableName() +
                                             " WHERE division_id = " + divisionId + " AND round_type LIKE 'Regular'");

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
     * Returns the barrage fixture of a division for the given round, or null if there is none;
     * only the first matching row is read.
     */
    public RiderProfileRecord findBarrageMatch(int divisionId, int round) throws DatabaseException {
        RiderProfileRecord entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE round_type LIKE '" + SeasonStage.Barage.name() + "' AND round = " + round + " AND division_id = " + divisionId);
        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();

        return entry;
    }

    /**
     * Fills the record from schedule columns: round_type goes to country and week_day to nickname.
     * The away and home team positions go to skill and speed, division_id goes to age, round to
     * experience and week_no to riderId. Callers read schedule data back through these same
     * fields.
     */
    private RiderProfileRecord readEntry(ConfigReader cursor){
        RiderProfileRecord entry = new RiderProfileRecord();
        entry.profileId = cursor.getInt("_id");
        entry.country = cursor.getString("round_type");
        entry.nickname = cursor.getString("week_day");
        entry.skill = cursor.getInt("away_team_position");
        entry.speed = cursor.getInt("home_team_position");
        entry.age = cursor.getInt("division_id");
        entry.experience = cursor.getInt("round");
        entry.riderId = cursor.getInt("week_no");

        return entry;
    }
}
