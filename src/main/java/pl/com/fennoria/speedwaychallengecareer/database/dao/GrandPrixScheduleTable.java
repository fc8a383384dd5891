package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.Cursor;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.model.GrandPrixSchedule;

/**
 * Read-only access to the Grand Prix schedule, listed whole or fetched by _id.
 */
public class GrandPrixScheduleTable extends BaseDao {


    public GrandPrixScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_grand_prix";
    }

    public ArrayList<GrandPrixSchedule> getAllGrandPrix()
            throws DatabaseException {
        ArrayList<GrandPrixSchedule> grandPrix = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        Cursor cursor = database.query(sql);
        // An empty table yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                GrandPrixSchedule gp = readGrandPrix(cursor);
                grandPrix.add(gp);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return grandPrix;
    }

    public GrandPrixSchedule getGrandPrix(int id)
            throws DatabaseException {
        // Null is returned when no row has this id.
        GrandPrixSchedule gp = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        Cursor cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            gp = readGrandPrix(cursor);
        }
        cursor.close();

        return gp;
    }

    /**
     * Reads the cursor's current row only; cursor movement and closing stay with the caller.
     */
    private GrandPrixSchedule readGrandPrix(Cursor cursor) {
        GrandPrixSchedule gp = new GrandPrixSchedule();
        gp.id = cursor.getInt("_id");
        gp.country = cursor.getString("country");
        gp.weekNo = cursor.getInt("week_no");
        gp.weekDay = cursor.getString("week_day");
        gp.roundNo = cursor.getInt("round_no");
        return gp;
    }

}
