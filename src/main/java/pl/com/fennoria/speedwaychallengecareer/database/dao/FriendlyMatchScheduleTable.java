package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.Cursor;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.model.FriendlyMatchSchedule;

/**
 * Read-only access to friendly match schedule rows, fetched singly by _id or all at once.
 */
public class FriendlyMatchScheduleTable extends BaseDao {


    public FriendlyMatchScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_friendly_matches";
    }

    public FriendlyMatchSchedule getFriendlyMatch(int id)
            throws DatabaseException {
        // Null is returned when no row has the given id.
        FriendlyMatchSchedule match = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        Cursor cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            match = readFriendlyMatch(cursor);
        }
        cursor.close();

        return match;
    }

    public ArrayList<FriendlyMatchSchedule> getAllFriendlyMatches()
            throws DatabaseException {
        ArrayList<FriendlyMatchSchedule> matches = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        Cursor cursor = database.query(sql);
        // No rows leaves the list empty; the loop reads only after moveToFirst succeeds.
        if (cursor.moveToFirst()) {
            do {
                FriendlyMatchSchedule match = readFriendlyMatch(cursor);
                matches.add(match);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return matches;
    }

    /**
     * Reads the cursor's current row; the caller moves the cursor and closes it.
     */
    private FriendlyMatchSchedule readFriendlyMatch(Cursor cursor) {
        FriendlyMatchSchedule match = new FriendlyMatchSchedule();
        match.id = cursor.getInt("_id");
        match.weekDay = cursor.getString("week_day");
        match.leagueId = cursor.getInt("league_id");
        match.weekNo = cursor.getInt("week_no");
        return match;
    }

}
