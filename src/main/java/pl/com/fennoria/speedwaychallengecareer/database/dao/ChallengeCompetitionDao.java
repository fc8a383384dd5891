/*
 * Reads and writes links between competitions and their grand prix challenge schedule entries.
 * findByYear joins the link table to competitions so it can filter by the competition's year, then
 * maps each row into a PairIdRecord: leftId holds competition_id and rightId holds
 * schedule_competition_id. insertChallengeCompetition writes one such pair.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.PairIdRecord;

public class ChallengeCompetitionDao extends BaseDao {
    public ChallengeCompetitionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "grand_prix_challenge_competitions";
    }

    public ArrayList<PairIdRecord> findByYear(int year) throws DatabaseException {
        ArrayList<PairIdRecord> result = new ArrayList<>();
        // The year is stored on competitions, so the join is needed; a link row whose
        // competition_id matches no competition is left out.
        String sql = "SELECT * FROM "+getTableName()+
                " INNER JOIN competitions ON competitions._id = "+getTableName()+".competition_id" +
                " WHERE competitions.year = "+year;

        ConfigReader cursor = database.query(sql);
        // moveToFirst is false on an empty result, so the list comes back empty; the cursor is
        // closed in both cases.
        if (cursor.moveToFirst()) {
            do {
                result.add(readChallengeCompetition(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    private PairIdRecord readChallengeCompetition(ConfigReader cursor) {
        PairIdRecord gpCompetition = new PairIdRecord();
        gpCompetition.leftId = cursor.getInt("competition_id");
        gpCompetition.rightId = cursor.getInt("schedule_competition_id");
        return gpCompetition;
    }

    public int insertChallengeCompetition(int competitionId, int scheduleCompetitionId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", competitionId);
        values.put("schedule_competition_id", scheduleCompetitionId);
        // Stays -1 when insert throws, because the error is only logged; otherwise it holds
        // whatever Database.insert returns.
        int result = -1;
        try {
            result = database.insert(getTableName(), values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add grand prix challenge competition to database", e);
        }
        return result;
    }
}
