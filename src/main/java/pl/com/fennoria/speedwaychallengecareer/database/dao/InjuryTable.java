/*
 * Reads and writes rows of the injuries table. getInjuries loads every row into a list of records,
 * and addInjury inserts one row built from a contract's rider number, period and start and end
 * dates. Each date is stored as a year plus a day of the year.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackLayoutRecord;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract2;

public class InjuryTable extends BaseDao {

    public InjuryTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "injuries";
    }


    public ArrayList<TrackLayoutRecord> getInjuries() throws DatabaseException {
        ArrayList<TrackLayoutRecord> injuries = new ArrayList<TrackLayoutRecord>();

        // The query has no WHERE or ORDER BY, so the list holds all rows in whatever order the
        // query returns them.
        ConfigReader reader = database.query("SELECT * FROM " + getTableName());

        // On an empty table moveToFirst returns false and the list stays empty. Otherwise each row
        // is read before moveToNext advances.
        if (reader.moveToFirst()) {
            do {
                injuries.add(readInjury(reader));
            } while (reader.moveToNext());
        }

        reader.close();
        return injuries;
    }

    private TrackLayoutRecord readInjury(ConfigReader reader) {
        TrackLayoutRecord injury = new TrackLayoutRecord();

        // The record's fields carry the player id, injury type and start/end dates
        injury.trackId = reader.getInt("player_id");
        injury.name = reader.getString("injury_type");
        injury.startX = reader.getInt("start_year");
        injury.startY = reader.getInt("start_day_of_year");
        injury.finishX = reader.getInt("end_year");
        injury.finishY = reader.getInt("end_day_of_year");

        return injury;
    }

    /**
     * Returns true only when the insert gives a positive id. A DatabaseException is logged and
     * reported as false, whereas getInjuries passes that exception on to its caller.
     */
    public boolean addInjury(Contract2 contract ) {
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("player_id", contract.getRider().getNumber());
        // The injury type column receives the name of the contract's period enum constant.
        data.put("injury_type", contract.getPeriod().name());
        data.put("start_year", contract.getStart().getYear());
        data.put("start_day_of_year", contract.getStart().getDayOfYear());
        data.put("end_year", contract.getEnd().getYear());
        data.put("end_day_of_year", contract.getEnd().getDayOfYear());
        try {

            // The table name is written out here instead of taken from getTableName, so both have
            // to change together.
            int id = database.insert("injuries", data);
            if (id > 0)
                return true;

        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add injury to base", e);
        }

        return false;
    }
}
