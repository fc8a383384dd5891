/*
 * Reads the teams table into EventRecord objects, one per team, with findAll as the only query.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.EventRecord;

public class TeamTable extends BaseDao {
    public TeamTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "teams";
    }

    /**
     * Field mapping: eventId from _id, title from name, date from full_name, place from
     * logo_file_name, attendance from price and notes from country. The query uses the literal
     * table name, which matches getTableName; an empty table gives an empty list.
     */
    public ArrayList<EventRecord> findAll() throws DatabaseException {
        ArrayList<EventRecord> meetings = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM teams");
        if (configReader.moveToFirst()) {
            do {
                EventRecord meeting = new EventRecord();
                meeting.eventId = configReader.getInt("_id");
                meeting.title = configReader.getString("name");
                meeting.date = configReader.getString("full_name");
                meeting.place = configReader.getString("logo_file_name");
                meeting.attendance = configReader.getInt("price");
                meeting.notes = configReader.getString("country");
                meetings.add(meeting);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return meetings;
    }
}
