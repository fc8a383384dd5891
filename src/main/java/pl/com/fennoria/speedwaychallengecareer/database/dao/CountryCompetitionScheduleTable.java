package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.Cursor;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.model.CountryCompetitionSchedule;

/**
 * Read-only access to the country competition schedule; rows are only listed or fetched by _id.
 */
public class CountryCompetitionScheduleTable extends BaseDao {

    public CountryCompetitionScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_country_competitions";
    }

    public ArrayList<CountryCompetitionSchedule> getAllCountryCompetitions()
            throws DatabaseException {
        ArrayList<CountryCompetitionSchedule> countryCompetitions = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        Cursor cursor = database.query(sql);
        // An empty table gives an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                CountryCompetitionSchedule countryCompetition = readCountryCompetition(cursor);
                countryCompetitions.add(countryCompetition);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return countryCompetitions;
    }

    public CountryCompetitionSchedule getCountryCompetition(int id)
            throws DatabaseException {
        // Stays null when no row has this id, so callers must check for it.
        CountryCompetitionSchedule countryCompetition = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        Cursor cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            countryCompetition = readCountryCompetition(cursor);
        }
        cursor.close();

        return countryCompetition;
    }

    /**
     * Expects the cursor to be positioned on a row; it reads the current row only and does not
     * move it.
     */
    private CountryCompetitionSchedule readCountryCompetition(Cursor cursor) {
        CountryCompetitionSchedule countryCompetition = new CountryCompetitionSchedule();
        countryCompetition.id = cursor.getInt("_id");
        countryCompetition.countryChampionshipId = cursor.getInt("country_championship_id");
        countryCompetition.weekNo = cursor.getInt("week_no");
        countryCompetition.weekDay = cursor.getString("week_day");
        countryCompetition.roundType = cursor.getString("round_type");
        return countryCompetition;
    }

}
