/*
 * Reads and writes per-rider race results in the race_results table, using MeetingRecord as the
 * row carrier. Whether the optional bonus column exists is kept in a field that checkBonusColumn
 * sets, and both reading and inserting consult it. checkBonusColumn should therefore run before
 * either; until then the field is false and bonus is neither read nor written. Reads for one
 * competition drop repeated rows for the same rider and race.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;

public class RaceResultsTable extends BaseDao {

    /**
     * Stays false until checkBonusColumn succeeds; a failed check is logged and leaves the
     * previous value.
     */
    private boolean bonusColumnExists;

    public RaceResultsTable(Database database) {
        super(database);
    }

    /**
     * Sprawdza, czy tabela zawiera kolumne bonus
     */
    public void checkBonusColumn() {
        try {
            bonusColumnExists = database.columnExists("race_results", "bonus");
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to check if column bonus in table race_results exists", e);
        }
    }

    @Override
    public String getTableName() {
        return "race_results";
    }

    /**
     * Pobiera z bazy danych wyniki wyscigow danych zawodow,
     * pomijajac powtorzone wyniki zawodnika w tym samym wyscigu
     */
    public ArrayList<MeetingRecord> getRaceResults(int competitionId)
            throws DatabaseException {
        ArrayList<MeetingRecord> raceResults = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId;
        ConfigReader cursor = database.query(sql);

        if (cursor.moveToFirst()) {
            do {
                MeetingRecord raceResult = readRaceResult(cursor);
                // Keeps the first row for each player and race number. For example, rows (race 1,
                // player 5), (race 1, player 5), (race 2, player 5) give two results. The check
                // scans the list on every row, so its cost grows with the square of the row count.
                if (!containsRaceResult(raceResults, raceResult.round, raceResult.seasonId)) {
                    raceResults.add(raceResult);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return raceResults;
    }

    /**
     * The callers pass round, which holds player_id, as playerId, and seasonId, which holds
     * race_no, as raceNo.
     */
    private static final boolean containsRaceResult(ArrayList<MeetingRecord> raceResults, int playerId, int raceNo) {
        for (MeetingRecord raceResult : raceResults) {
            if (raceResult.seasonId == raceNo && raceResult.round == playerId) {
                return true;
            }
        }
        return false;
    }

    private MeetingRecord readRaceResult(ConfigReader cursor) {
        MeetingRecord entry = new MeetingRecord();
        entry.meetingId = cursor.getInt("competition_id");
        entry.seasonId = cursor.getInt("race_no");
        entry.distance = cursor.getFloat("lap_time");
        entry.round = cursor.getInt("player_id");
        entry.heats = cursor.getInt("points");
        entry.trackName = cursor.getString("rider_state");
        // Without the column, finished is left as a new MeetingRecord has it.
        if (bonusColumnExists)
            entry.finished = cursor.getInt("bonus");
        return entry;
    }


    /**
     * Umieszcza w bazie danych wyniki kilku wyscigow
     *
     * @return ilosc wpisanych wynikow
     */
    public int insertRaceResults(ArrayList<MeetingRecord> raceResults) {
        int result = 0;
        // Rows are inserted one at a time, and a row whose insert returns zero or less is simply
        // not counted.
        for (MeetingRecord r : raceResults) {
            if (insertRaceResult(r) > 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Umieszcza w bazie wynik zawodnika w wyscigu
     */
    public int insertRaceResult(MeetingRecord r) {
        // trackName must hold a RiderStatus constant name. Otherwise valueOf throws
        // IllegalArgumentException, or NullPointerException for null, before anything is inserted.
        RiderStatus riderState = RiderStatus.valueOf(r.trackName);
        return insertRaceResultRow(
                r.meetingId,
                r.seasonId,
                r.distance,
                r.round,
                r.heats,
                riderState,
                r.finished
        );
    }

    /**
     * lapTime is a double, so the float distance is widened. The rider state is stored as its enum
     * name, which readRaceResult later returns as text in trackName.
     */
    private int insertRaceResultRow(int competitionId, int raceNo, double lapTime, int riderId, int score, RiderStatus riderState, int bonus) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", competitionId);
        values.put("race_no", raceNo);
        values.put("lap_time", lapTime);
        values.put("player_id", riderId);
        values.put("points", score);
        values.put("rider_state", riderState.name());
        // Bonus is omitted when the column is missing, so the insert still works on tables without
        // it; the r.finished value is then lost.
        if (bonusColumnExists) {
            values.put("bonus", bonus);
        }
        return database.insert("race_results", values);
    }

}
