/*
 * Reads rows of schedule_country_competitions into HeatRecord objects, either every row or a
 * single row by _id. Both queries share readCountryCompetition, which copies the cursor's current
 * row into a new HeatRecord.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.HeatRecord;

public class CountryCompetitionScheduleTable extends BaseDao {

    public CountryCompetitionScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_country_competitions";
    }

    public ArrayList<HeatRecord> getAllCountryCompetitions()
            throws DatabaseException {
        ArrayList<HeatRecord> countryCompetitions = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        ConfigReader cursor = database.query(sql);
        // The moveToFirst guard lets an empty table return an empty list, and the do/while reads
        // the current row before advancing so the first row isn't skipped.
        if (cursor.moveToFirst()) {
            do {
                HeatRecord countryCompetition = readCountryCompetition(cursor);
                countryCompetitions.add(countryCompetition);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return countryCompetitions;
    }

    public HeatRecord getCountryCompetition(int id)
            throws DatabaseException {
        HeatRecord countryCompetition = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        ConfigReader cursor = database.query(sql);
        // Returns null when no row has this id.
        if (cursor.moveToFirst()) {
            countryCompetition = readCountryCompetition(cursor);
        }
        cursor.close();

        return countryCompetition;
    }

    /**
     * Reads the row the cursor is on without moving it, so callers must position the cursor first.
     * The column names here must stay in step with the table.
     */
    private HeatRecord readCountryCompetition(ConfigReader cursor) {
        HeatRecord countryCompetition = new HeatRecord();
        countryCompetition.heatId = cursor.getInt("_id");
        countryCompetition.meetingId = cursor.getInt("country_championship_id");
        countryCompetition.number = cursor.getInt("week_no");
        countryCompetition.riderNames = cursor.getString("week_day");
        countryCompetition.results = cursor.getString("round_type");
        return countryCompetition;
    }

}
