package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.Cursor;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.model.GrandPrixChallengeSchedule;

/**
 * Read-only access to the Grand Prix Challenge schedule, listed whole or fetched by _id.
 */
public class GrandPrixChallengeScheduleTable extends BaseDao {

    public GrandPrixChallengeScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_grand_prix_challenge";
    }

    public ArrayList<GrandPrixChallengeSchedule> getAllGrandPrixChallenges()
            throws DatabaseException {
        ArrayList<GrandPrixChallengeSchedule> grandPrixChallenges = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        Cursor cursor = database.query(sql);
        // An empty table returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                GrandPrixChallengeSchedule grandPrix = readGrandPrixChallenge(cursor);
                grandPrixChallenges.add(grandPrix);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return grandPrixChallenges;
    }

    public GrandPrixChallengeSchedule getGrandPrixChallenge(int id)
            throws DatabaseException {
        // Null when the id matches no row.
        GrandPrixChallengeSchedule grandPrix = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        Cursor cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            grandPrix = readGrandPrixChallenge(cursor);
        }
        cursor.close();

        return grandPrix;
    }

    /**
     * Maps only the current cursor row and leaves positioning and closing to the caller.
     */
    private GrandPrixChallengeSchedule readGrandPrixChallenge(Cursor cursor) {
        GrandPrixChallengeSchedule grandPrix = new GrandPrixChallengeSchedule();
        grandPrix.id = cursor.getInt("_id");
        grandPrix.weekNo = cursor.getInt("week_no");
        grandPrix.weekDay = cursor.getString("week_day");
        grandPrix.roundType = cursor.getString("round_type");
        return grandPrix;
    }

}
