/*
 * Records team point totals per competition in match_results. insertAll writes a batch of
 * TripleIntRecord values through the private insert, one row each. findByCompetitionId reads back
 * every row of one competition through toEntity.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TripleIntRecord;

public class MatchResultDao extends BaseDao {

    public MatchResultDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "match_results";
    }

    /**
     * Returns an empty list when the competition has no stored results, for example before
     * insertAll has run for it.
     */
    public ArrayList<TripleIntRecord> findByCompetitionId(int competitionId) throws DatabaseException {
        ArrayList results = new ArrayList();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE competition_id = " + competitionId);
        if(reader.moveToFirst()) {
            do {
                results.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return results;
    }

    private TripleIntRecord toEntity(ConfigReader reader) {
        TripleIntRecord result = new TripleIntRecord();
        result.competitionId = reader.getInt("competition_id");
        result.teamId = reader.getInt("team_id");
        result.teamPoints = reader.getInt("team_points");
        return result;
    }

    /**
     * Inserts in array order and ignores each returned id. An empty array writes nothing. If
     * insert throws, the loop stops, and this method does not remove the rows inserted before the
     * failure.
     */
    public void insertAll(TripleIntRecord[] results) {
        TripleIntRecord[] items = results;
        int count = results.length;

        for(int i = 0; i < count; ++i) {
            TripleIntRecord result = items[i];
            this.insert(result);
        }

    }

    /**
     * Logs the column map at debug level, then returns the id from Database.insert. Exceptions are
     * not caught here, so they pass up through insertAll to its caller.
     */
    private int insert(TripleIntRecord result) {
        HashMap values = new HashMap();
        values.put("competition_id", Integer.valueOf(result.competitionId));
        values.put("team_id", Integer.valueOf(result.teamId));
        values.put("team_points", Integer.valueOf(result.teamPoints));
        SpeedwayGame.logDebug(this.getClass(), "Inserting MatchResultEntity: " + values.toString());
        return this.database.insert("match_results", values);
    }
}
