/*
 * Links competitions to their grand prix schedule entries. findByYear selects one season's links
 * by joining to competitions on competition_id and returns each as a SizeRecord: width holds
 * competition_id and height holds schedule_gp_competition_id. insertCompetition adds one link.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SizeRecord;

public class GrandPrixCompetitionDao extends BaseDao {
    public GrandPrixCompetitionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "gp_competitions";
    }

    public ArrayList<SizeRecord> findByYear(int year) throws DatabaseException {
        ArrayList<SizeRecord> result = new ArrayList<>();
        // Only link rows whose competition falls in the requested year are returned; an empty
        // result gives an empty list.
        String sql = "SELECT * FROM "+getTableName()+
                " INNER JOIN competitions ON competitions._id = "+getTableName()+".competition_id" +
                " WHERE competitions.year = "+year;

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                result.add(readCompetition(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Columns other than the two ids, including those from the joined competitions table, are not
     * read.
     */
    private SizeRecord readCompetition(ConfigReader cursor) {
        SizeRecord gpCompetition = new SizeRecord();
        gpCompetition.width = cursor.getInt("competition_id");
        gpCompetition.height = cursor.getInt("schedule_gp_competition_id");
        return gpCompetition;
    }

    public int insertCompetition(int competitionId, int scheduleGrandPrixCompetitionId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", competitionId);
        values.put("schedule_gp_competition_id", scheduleGrandPrixCompetitionId);
        // Kept when Database.insert throws: the error is logged, not rethrown, so callers must
        // check for -1.
        int result = -1;
        try {
            result = database.insert(getTableName(), values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add grand prix competition to database", e);
        }
        return result;
    }
}
