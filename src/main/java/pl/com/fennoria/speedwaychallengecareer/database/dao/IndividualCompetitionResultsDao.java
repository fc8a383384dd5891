package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.model.IndividualCompetitionResult;

/**
 * Per-player placings for a competition, stored in individual_competition_results.
 */
public class IndividualCompetitionResultsDao extends BaseDao {
    public IndividualCompetitionResultsDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "individual_competition_results";
    }

    /**
     * Keeps only the first row returned for each player. Later rows with the same player_id are
     * ignored.
     */
    public ArrayList<IndividualCompetitionResult> findByCompetition(int competitionId) throws DatabaseException {
        ArrayList<IndividualCompetitionResult> result = new ArrayList<>();
        String sql = "SELECT * FROM "+getTableName()+" WHERE competition_id = "+competitionId;

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                IndividualCompetitionResult playerResult = readResult(cursor);
                if (!containsPlayer(result, playerResult.playerId))
                    result.add(playerResult);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Linear search by player id only. Place and competition are not compared.
     */
    private static final boolean containsPlayer(ArrayList<IndividualCompetitionResult> list, int id) {
        for (IndividualCompetitionResult object : list) {
            if (object.playerId == id) return true;
        }
        return false;
    }

    private IndividualCompetitionResult readResult(ConfigReader cursor) {
        IndividualCompetitionResult result = new IndividualCompetitionResult();
        result.competitionId = cursor.getInt("competition_id");
        result.playerId = cursor.getInt("player_id");
        result.place = cursor.getInt("place");
        return result;
    }

    /**
     * Nothing is caught, so the first failing insert aborts the rest of the list.
     */
    public void insertAllResults(ArrayList<IndividualCompetitionResult> result) {
        for (IndividualCompetitionResult individualCompetitionResult : result) {
            insertResult(individualCompetitionResult);
        }
    }

    /**
     * DatabaseException is unchecked here, since it escapes without a throws clause.
     */
    private int insertResult(IndividualCompetitionResult individualCompetitionResult) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", individualCompetitionResult.competitionId);
        values.put("player_id", individualCompetitionResult.playerId);
        values.put("place", individualCompetitionResult.place);
        return database.insert(getTableName(), values);
    }
}
