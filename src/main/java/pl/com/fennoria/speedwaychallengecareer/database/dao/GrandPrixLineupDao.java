/*
 * Keeps the grand prix lineup, with one row per player and year holding a start position and a
 * final position. A lineup is written in bulk from BoundsRecords, final positions are filled in
 * later with updateFinalPosition, and findByYear and findFinalPosition read it back. Write
 * failures are logged and reported as false, while reads let DatabaseException reach the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.BoundsRecord;

public class GrandPrixLineupDao extends BaseDao {
    public GrandPrixLineupDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "grand_prix_lineup";
    }

    /**
     * BoundsRecord fields map left to player, bottom to year and top to start position, matching
     * readLineup. right is not written, and each row's insert result is ignored.
     */
    public void insertAllLineups(ArrayList<BoundsRecord> players) {
        for (BoundsRecord player : players) {
            insertLineup(player.left, player.bottom, player.top);
        }
    }

    public boolean updateFinalPosition(int year, int playerId, int finalPosition) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("final_position", finalPosition);
        try {
            // True only when one or more rows for that player and year changed; a missing player
            // or a logged exception gives false.
            if (database.update(getTableName(), values, "player_id = " + playerId + " AND year = " + year) > 0)
                return true;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update final position in year: "+year+
                    " to player: "+playerId+" in grand prix", e);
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
            SpeedwayGame.logError(getClass(), "Unable to add player to grand prix in database", e);
        }
        return false;
    }

    public ArrayList<BoundsRecord> findByYear(int year) throws DatabaseException {
        ArrayList<BoundsRecord> result = new ArrayList<>();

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
        // Reads just the first matching row; -1 signals there is no lineup row for that player in
        // that year.
        ConfigReader cursor = database.query(sql);
        int finalPosition = -1;
        if (cursor.moveToFirst()) {
            finalPosition = cursor.getInt("final_position");
        }
        cursor.close();

        return finalPosition;
    }

    /**
     * right carries final_position, so a whole lineup row fits into one BoundsRecord.
     */
    private BoundsRecord readLineup(ConfigReader cursor) {
        BoundsRecord lineup = new BoundsRecord();
        lineup.left = cursor.getInt("player_id");
        lineup.top = cursor.getInt("start_position");
        lineup.right = cursor.getInt("final_position");
        lineup.bottom = cursor.getInt("year");
        return lineup;
    }
}
