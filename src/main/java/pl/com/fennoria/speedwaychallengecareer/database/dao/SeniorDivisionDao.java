/*
 * Looks up one division's settings row in the senior divisions table and returns it as a
 * TrackRecord2, or null when the division has no row.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackRecord2;

public class SeniorDivisionDao extends BaseDao {

    public SeniorDivisionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "senior_divisions";
    }

    /**
     * Filters on division_id rather than _id; if several rows shared a division, only the first
     * would be returned.
     */
    public TrackRecord2 findByDivision(int divisionId) throws DatabaseException {
        TrackRecord2 entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE division_id = " + divisionId);
        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();

        return entry;
    }

    /**
     * The two transfer skill limits are read with getFloat into length and radius. The four
     * promote and release positions are read as integers into surface, lanes, turns and capacity.
     */
    private TrackRecord2 readEntry(ConfigReader cursor){
        TrackRecord2 entry = new TrackRecord2();
        entry.trackId = cursor.getInt("division_id");
        entry.length = cursor.getFloat("min_skill_for_transfer");
        entry.radius = cursor.getFloat("max_skill_for_transfer");
        entry.surface = cursor.getInt("promote_now_position");
        entry.lanes = cursor.getInt("promote_barage_position");
        entry.turns = cursor.getInt("release_barage_position");
        entry.capacity = cursor.getInt("release_now_position");

        return entry;
    }
}
