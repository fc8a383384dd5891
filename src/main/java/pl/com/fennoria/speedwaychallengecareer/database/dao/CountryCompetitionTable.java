package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TripleRecord;

/**
 * DAO linking competitions to country championships and to their schedule entries.
 */
public class CountryCompetitionTable extends BaseDao {

    public CountryCompetitionTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "country_competitions";
    }

    /**
     * Finds country competitions in specified year
     * @param year - year to search
     * @return list of competitions or empty if none found
     * @throws DatabaseException in case of database error
     */
    public ArrayList<TripleRecord> findByYear(int year) throws DatabaseException {
        ArrayList<TripleRecord> list = new ArrayList<>();
        // The join pulls in the competitions columns too, so the year filter applies to the parent
        // competition. Both tables have an _id column, so reading "_id" from this result would be
        // ambiguous. readCountryCompetition avoids it.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName()
                + " INNER JOIN competitions ON competitions._id = country_competitions.competition_id"
                + " WHERE competitions.year = " + year);
        if(database.moveToFirst()) {
            do {
                list.add(readCountryCompetition(database));
            } while (database.moveToNext());
        }
        database.close();
        return list;
    }

    private TripleRecord readCountryCompetition(ConfigReader database) {
        TripleRecord triple = new TripleRecord();
        triple.competitionId = database.getInt("competition_id");
        triple.scheduleId = database.getInt("schedule_country_competition_id");
        triple.championshipId = database.getInt("country_championship_id");
        return triple;
    }

    /**
     * Inserts new competition to database
     * @param competitionId - id of competition
     * @param scheduleCountryCompetitionId - schedule id
     * @param countryChampionshipId - championships to insert
     * @return id of inserted record or {@code -1} when an error occurred
     */
    public int insertCountryCompetition(int competitionId, int scheduleCountryCompetitionId, int countryChampionshipId) {
        // competitionId should be an id already returned by CompetitionTable.insertCompetition, so
        // the join in findByYear can find it.
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", competitionId);
        values.put("schedule_country_competition_id", scheduleCountryCompetitionId);
        values.put("country_championship_id", countryChampionshipId);
        try {
            return database.insert("country_competitions", values);
        } catch (DatabaseException dbEx) {
            SpeedwayGame.logError(getClass(), "Unable to add country competitions to database", dbEx);
        }
        return -1;
    }

}
