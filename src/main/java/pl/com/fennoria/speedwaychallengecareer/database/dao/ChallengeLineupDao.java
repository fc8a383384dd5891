/*
 * Keeps the grand prix challenge lineup, with one row per player and year holding a start position
 * and a final position. Rows are written in bulk from OvertakeRecord lists, final positions are
 * set later by updateFinalPosition, and reads map rows back into OvertakeRecords. Write failures
 * are logged and reported as false rather than thrown, while reads let DatabaseException through
 * to the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.OvertakeRecord;

public class ChallengeLineupDao extends BaseDao {
    public ChallengeLineupDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "grand_prix_challenge_lineup";
    }

    /**
     * For each record, overtakeId is the player, lap is the year and riderId is the start
     * position, the same mapping readLineup uses. A failed row is logged and the loop carries on,
     * since insertLineup's boolean is ignored here.
     */
    public void insertAllLineups(ArrayList<OvertakeRecord> players) {
        for (OvertakeRecord player : players) {
            insertLineup(player.overtakeId, player.lap, player.riderId);
        }
    }

    public boolean updateFinalPosition(int year, int playerId, int finalPosition) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("final_position", finalPosition);
        try {
            // Updates every row for that player and year. Returns true only when at least one row
            // changed, so a player missing from that year's lineup gives false.
            if (database.update(getTableName(), values, "player_id = " + playerId + " AND year = " + year) > 0)
                return true;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update final position in year: "+year+
                    " to player: "+playerId+" in grand prix challenge", e);
        }
        return false;
    }

    private boolean insertLineup(int playerId, int year, int startPosition) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("player_id", playerId);
        values.put("start_position", startPosition);
        values.put("year", year);
        try {
            if (database.insert(getTableName(), values) > 0)
                return true;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add player to grand prix challenge in database", e);
        }
        return false;
    }

    public ArrayList<OvertakeRecord> findByYear(int year) throws DatabaseException {
        ArrayList<OvertakeRecord> result = new ArrayList<>();

        String sql = "SELECT * FROM "+getTableName()+" WHERE year = " + year;
        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                result.add(readLineup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    public int findFinalPosition(int year, int playerId) throws DatabaseException {
        String sql = "SELECT * FROM "+getTableName()+" WHERE year = " + year+" AND player_id = "+playerId;
        ConfigReader cursor = database.query(sql);
        int finalPosition = -1;
        // Only the first matching row is read; -1 means there is no row for that player and year.
        if (cursor.moveToFirst()) {
            finalPosition = cursor.getInt("final_position");
        }
        cursor.close();

        return finalPosition;
    }

    /**
     * Field mapping: overtakeId is player_id, riderId is start_position, targetId is
     * final_position and lap is year.
     */
    private OvertakeRecord readLineup(ConfigReader cursor) {
        OvertakeRecord lineup = new OvertakeRecord();
        lineup.overtakeId = cursor.getInt("player_id");
        lineup.riderId = cursor.getInt("start_position");
        lineup.targetId = cursor.getInt("final_position");
        lineup.lap = cursor.getInt("year");
        return lineup;
    }
}
