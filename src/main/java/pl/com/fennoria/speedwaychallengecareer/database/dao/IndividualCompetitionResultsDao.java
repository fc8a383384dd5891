/*
 * Stores the finishing place of each player in an individual competition as ColorRecords, where
 * red holds competition_id, green holds player_id and blue holds place. findByCompetition returns
 * at most one record per player, and insertAllResults writes a list one row at a time.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.ColorRecord;

public class IndividualCompetitionResultsDao extends BaseDao {
    public IndividualCompetitionResultsDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "individual_competition_results";
    }

    public ArrayList<ColorRecord> findByCompetition(int competitionId) throws DatabaseException {
        ArrayList<ColorRecord> result = new ArrayList<>();
        // Selects every row for one competition with no ordering, so which duplicate survives
        // depends on the order the database returns rows in.
        String sql = "SELECT * FROM "+getTableName()+" WHERE competition_id = "+competitionId;

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                ColorRecord playerResult = readResult(cursor);
                // Rows for a player already in the list are dropped. From rows (4, 11, 2) and then
                // (4, 11, 5), only place 2 is kept.
                if (!containsPlayer(result, playerResult.green))
                    result.add(playerResult);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Compares only player ids, ignoring competition and place, and scans the whole list on each
     * call.
     */
    private static final boolean containsPlayer(ArrayList<ColorRecord> list, int id) {
        for (ColorRecord object : list) {
            if (object.green == id) return true;
        }
        return false;
    }

    private ColorRecord readResult(ConfigReader cursor) {
        ColorRecord result = new ColorRecord();
        result.red = cursor.getInt("competition_id");
        result.green = cursor.getInt("player_id");
        result.blue = cursor.getInt("place");
        return result;
    }

    public void insertAllResults(ArrayList<ColorRecord> result) {
        for (ColorRecord individualCompetitionResult : result) {
            insertResult(individualCompetitionResult);
        }
    }

    private int insertResult(ColorRecord individualCompetitionResult) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", individualCompetitionResult.red);
        values.put("player_id", individualCompetitionResult.green);
        values.put("place", individualCompetitionResult.blue);
        // Nothing is caught here, so an exception ends insertAllResults with the earlier rows
        // already stored; that loop ignores the returned value.
        return database.insert(getTableName(), values);
    }
}
