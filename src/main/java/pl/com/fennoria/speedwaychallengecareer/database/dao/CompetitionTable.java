package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Weather;

/**
 * DAO over the "competitions" table; every method builds SQL by concatenating int ids, so only
 * numeric values ever reach the query text.
 */
public class CompetitionTable extends BaseDao {

    public CompetitionTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "competitions";
    }

    /**
     * Finds the competition in database
     * @param competitionId - id to search
     * @return competition details or {@code null} if not found
     * @throws DatabaseException - on database error
     */
    public MeetingDetailRecord findById(int competitionId) throws DatabaseException {
        MeetingDetailRecord competition = null;
        // At most one row is expected per _id; only the first row is read if more come back.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE _id = "
                + competitionId);
        if (database.moveToFirst()) {
            competition = readCompetition(database);
        }
        // The reader is closed on both the found and not-found paths, but not if moveToFirst or
        // readCompetition throws.
        database.close();
        return competition;
    }

    /**
     * Column names map onto generic record fields: day goes to startY, year to startX, track_id to
     * endX, and is_over to endY. Callers must read those fields with this mapping in mind.
     */
    private MeetingDetailRecord readCompetition(ConfigReader database) {
        MeetingDetailRecord competition = new MeetingDetailRecord();
        competition.detailId = database.getInt("_id");
        competition.startY = database.getInt("day");
        competition.endX = database.getInt("track_id");
        competition.startX = database.getInt("year");
        competition.endY = database.getInt("is_over");
        competition.lap = database.getInt("last_race_no");
        competition.position = database.getInt("heat_set_no");
        competition.time = database.getFloat("surface_grip");
        // Weather is stored as the enum constant name, written by insertCompetition through
        // Weather.name().
        competition.status = database.getString("weather");
        competition.speed = database.getInt("audience");
        return competition;
    }

    /**
     * Updates last played race number
     * @param competitionId - id of competition
     * @param raceNo - number of race
     * @return {@code true} if updated
     */
    public boolean updateLastRaceNo(int competitionId, int raceNo) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("last_race_no", raceNo);
        try {
            // A zero row count means no competition has this id, and the method returns false with
            // nothing logged.
            if(database.update(getTableName(), values, "_id = " + competitionId) > 0) {
                return true;
            }
        } catch (DatabaseException ex) {
            SpeedwayGame.logError(getClass(), "Unable to update last race no in db (competition id:"
                    + competitionId + ")", ex);
        }
        // False covers both a missing row and a database error; only the error is logged.
        return false;
    }

    /**
     * Updates track id and audience number
     * @param competitionId - id of competition
     * @param trackId - id of track
     * @param audience - number of audience
     * @return {@code true} if done
     */
    public boolean updateTrackAndAudience(int competitionId, int trackId, int audience) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("track_id", trackId);
        values.put("audience", audience);
        try {
            if(database.update(getTableName(), values, "_id = " + competitionId) > 0) {
                return true;
            }
        } catch (DatabaseException ex) {
            SpeedwayGame.logError(getClass(), "Unable to update track id and audience in db (competition id:"
                    + competitionId + ")", ex);
        }
        return false;
    }

    /**
     * Marks that result saving is done
     * @param competitionId - id of competition
     * @return {@code true} if set
     */
    public boolean markResultSaved(int competitionId) {
        HashMap<String, Object> values = new HashMap<>();
        // The flag is only ever set to 1 here; nothing in this class resets it to 0.
        values.put("is_over", 1);
        try {
            if(database.update(getTableName(), values, "_id = " + competitionId) > 0) {
                return true;
            }
        } catch (DatabaseException ex) {
            SpeedwayGame.logError(getClass(), "Unable to set result saved flag to db (competition id:"
                    + competitionId + ")", ex);
        }
        return false;
    }

    /**
     * Inserts competition to database
     * @param year - year of competition
     * @param scheduledDay - day of year
     * @param raceTrackId - track id
     * @param setNumber - number of set
     * @param raceWeather - weather flag
     * @param trackGrip - grip of track
     * @param audience - audience number
     * @return id of inserted competition or {@code -1} when problem occurred
     */
    public int insertCompetition(int year, int scheduledDay, int raceTrackId, int setNumber,
                                     Weather raceWeather, float trackGrip, int audience) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("year", year);
        values.put("day", scheduledDay);
        // Zero or a negative value means no track yet, so the column is left out and keeps its
        // database default. updateTrackAndAudience can set it later.
        if(raceTrackId > 0) {
            values.put("track_id", raceTrackId);
        }
        values.put("heat_set_no", setNumber);
        // raceWeather must be non-null, or this line throws NullPointerException before the insert
        // is attempted.
        values.put("weather", raceWeather.name());
        values.put("surface_grip", trackGrip);
        values.put("audience", audience);
        try {
            // The return value of insert is passed through as the new id. On a DatabaseException
            // the method falls through to -1.
            return database.insert("competitions", values);
        } catch (DatabaseException dbEx) {
            SpeedwayGame.logError(getClass(), "Unable to add competition to database", dbEx);
        }
        return -1;
    }

}
