/*
 * Loads Grand Prix Challenge schedule rows from schedule_grand_prix_challenge into SeasonRecord
 * objects, either listing every row or fetching one by _id. Both paths run each row through
 * readGrandPrixChallenge.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonRecord;

public class GrandPrixChallengeScheduleTable extends BaseDao {

    public GrandPrixChallengeScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_grand_prix_challenge";
    }

    public ArrayList<SeasonRecord> getAllGrandPrixChallenges()
            throws DatabaseException {
        ArrayList<SeasonRecord> grandPrixChallenges = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        ConfigReader cursor = database.query(sql);
        // The do/while reads the row the cursor sits on before stepping, so the first row isn't
        // skipped; an empty table yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                SeasonRecord grandPrix = readGrandPrixChallenge(cursor);
                grandPrixChallenges.add(grandPrix);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return grandPrixChallenges;
    }

    public SeasonRecord getGrandPrixChallenge(int id)
            throws DatabaseException {
        SeasonRecord grandPrix = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        ConfigReader cursor = database.query(sql);
        // Only the first matching row is read, and with no match null is returned.
        if (cursor.moveToFirst()) {
            grandPrix = readGrandPrixChallenge(cursor);
        }
        cursor.close();

        return grandPrix;
    }

    /**
     * Reads one row without moving the cursor: week_no becomes year, while the week_day and
     * round_type text columns become name and description.
     */
    private SeasonRecord readGrandPrixChallenge(ConfigReader cursor) {
        SeasonRecord grandPrix = new SeasonRecord();
        grandPrix.seasonId = cursor.getInt("_id");
        grandPrix.year = cursor.getInt("week_no");
        grandPrix.name = cursor.getString("week_day");
        grandPrix.description = cursor.getString("round_type");
        return grandPrix;
    }

}
