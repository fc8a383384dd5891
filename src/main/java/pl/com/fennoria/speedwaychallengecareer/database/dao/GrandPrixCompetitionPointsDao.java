/*
 * Stores the points each player earned in a grand prix competition as VectorRecords, where x is
 * competition_id, y is player_id and z is points. findByCompetition returns at most one record per
 * player, and insertAllPoints writes a list one row at a time through insertPoints.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.VectorRecord;

public class GrandPrixCompetitionPointsDao extends BaseDao {
    public GrandPrixCompetitionPointsDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "grand_prix_competition_points";
    }

    public ArrayList<VectorRecord> findByCompetition(int competitionId) throws DatabaseException {
        ArrayList<VectorRecord> result = new ArrayList<>();
        // No ORDER BY is given, so when a player has several rows, the one kept depends on the
        // order the database returns them in.
        String sql = "SELECT * FROM "+getTableName()+" WHERE competition_id = "+competitionId;

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                VectorRecord points = readPoints(cursor);
                // Keeps only the first row seen for each player. For rows (5, 9, 12) and then (5,
                // 9, 15), only the record with 12 points is returned.
                if (!containsPlayer(result, points.y))
                    result.add(points);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Compares player ids only, scanning the whole list on each call, so deduplication grows with
     * the square of the row count.
     */
    private static final boolean containsPlayer(ArrayList<VectorRecord> list, int id) {
        for (VectorRecord object : list) {
            if (object.y == id) return true;
        }
        return false;
    }

    private VectorRecord readPoints(ConfigReader cursor) {
        VectorRecord points = new VectorRecord();
        points.x = cursor.getInt("competition_id");
        points.y = cursor.getInt("player_id");
        points.z = cursor.getInt("points");
        return points;
    }

    public void insertAllPoints(ArrayList<VectorRecord> result) {
        for (VectorRecord vector : result) {
            insertPoints(vector);
        }
    }

    private int insertPoints(VectorRecord points) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", points.x);
        values.put("player_id", points.y);
        values.put("points", points.z);
        // Exceptions from insert are not caught here, so one failure stops insertAllPoints and
        // leaves the earlier rows written.
        return database.insert(getTableName(), values);
    }
}
