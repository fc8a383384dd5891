/*
 * Loads friendly-match schedule rows from schedule_friendly_matches as StatsRecord objects, either
 * one by _id or all at once, through the shared readFriendlyMatch mapper.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.StatsRecord;

public class FriendlyMatchScheduleTable extends BaseDao {


    public FriendlyMatchScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_friendly_matches";
    }

    public StatsRecord getFriendlyMatch(int id)
            throws DatabaseException {
        StatsRecord match = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        ConfigReader cursor = database.query(sql);
        // null is returned when no row carries the id.
        if (cursor.moveToFirst()) {
            match = readFriendlyMatch(cursor);
        }
        cursor.close();

        return match;
    }

    public ArrayList<StatsRecord> getAllFriendlyMatches()
            throws DatabaseException {
        ArrayList<StatsRecord> matches = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        ConfigReader cursor = database.query(sql);
        // On an empty table moveToFirst fails and the list comes back empty rather than null.
        if (cursor.moveToFirst()) {
            do {
                StatsRecord match = readFriendlyMatch(cursor);
                matches.add(match);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return matches;
    }

    /**
     * Uses the cursor's current row: week_day fills the label text, while league_id and week_no
     * fill the two int fields value and riderId.
     */
    private StatsRecord readFriendlyMatch(ConfigReader cursor) {
        StatsRecord match = new StatsRecord();
        match.statsId = cursor.getInt("_id");
        match.label = cursor.getString("week_day");
        match.value = cursor.getInt("league_id");
        match.riderId = cursor.getInt("week_no");
        return match;
    }

}
