/*
 * Stores friendly matches, each tied to a competition, a home team, an away team and a schedule
 * entry. findByYear joins to competitions to select one season and maps each row into a LapRecord.
 * insertFriendlyMatch writes one match and returns the insert result, or -1 when the failure is
 * logged.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.LapRecord;

public class FriendlyMatchDao extends BaseDao {
    public FriendlyMatchDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "friendly_matches";
    }

    public ArrayList<LapRecord> findByYear(int year) throws DatabaseException {
        ArrayList<LapRecord> result = new ArrayList<>();
        // The join spells out the literal table name friendly_matches, so it must change together
        // with getTableName.
        String sql = "SELECT * FROM "+getTableName()+
                " INNER JOIN competitions ON competitions._id = friendly_matches.competition_id" +
                " WHERE competitions.year = "+year;

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                result.add(readFriendlyMatch(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * LapRecord fields carry the match data: lapId is competition_id, time is away_team_id,
     * lapNumber is home_team_id and riderId is schedule_friendly_match_id.
     */
    private LapRecord readFriendlyMatch(ConfigReader cursor) {
        LapRecord friendlyMatch = new LapRecord();
        friendlyMatch.lapId = cursor.getInt("competition_id");
        friendlyMatch.time = cursor.getInt("away_team_id");
        friendlyMatch.lapNumber = cursor.getInt("home_team_id");
        friendlyMatch.riderId = cursor.getInt("schedule_friendly_match_id");
        return friendlyMatch;
    }

    /**
     * The home id comes before the away id in the parameters, but each is stored under its own
     * column, so the order of puts into the map does not matter.
     */
    public int insertFriendlyMatch(int competitionId, int homeId, int awayId, int scheduleFriendlyMatchId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", competitionId);
        values.put("away_team_id", awayId);
        values.put("home_team_id", homeId);
        values.put("schedule_friendly_match_id", scheduleFriendlyMatchId);
        int result = -1;
        try {
            result = database.insert(getTableName(), values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add friendly match to database", e);
        }
        return result;
    }
}
