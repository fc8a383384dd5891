/*
 * Reads and writes rows of the competition_lineups table for one competition, turning each row
 * into a GridRecord and back. findByCompetition walks a ConfigReader cursor from the inherited
 * database and maps each row through mapRow. saveAll passes records one by one to insertLineup,
 * which writes the same four columns that mapRow reads. Removing a player keeps the row and only
 * blanks its player_id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridRecord;

public class CompetitionLineupTable extends BaseDao {

    @Override
    public String getTableName() {
        return "competition_lineups";
    }

    public CompetitionLineupTable(Database database) {
        super(database);
    }

    /**
     * Returns every lineup row whose competition_id equals serialId, in cursor order; when
     * moveToFirst fails on an empty result the method returns an empty list rather than null.
     */
    public ArrayList<GridRecord> findByCompetition(int serialId) throws DatabaseException {
        ArrayList<GridRecord> records = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName() + " WHERE competition_id = " + serialId);
        if (configReader.moveToFirst()) {
            do {
                GridRecord record = mapRow(configReader);
                records.add(record);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return records;
    }

    /**
     * Sets player_id to -1 on matching rows instead of deleting them, so the position slot stays
     * in the lineup. Example: serialId 5 and playerId 12 turn each row (5, pos, 12, team) into (5,
     * pos, -1, team), and the method returns true if at least one row changed.
     */
    public boolean removePlayerFromCompetition(int serialId, int playerId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("player_id", -1);
        int affected = database.update("competition_lineups", values, "competition_id = " + serialId + " AND player_id = " + playerId);
        return affected > 0;
    }

    /**
     * Column mapping that insertLineup mirrors: gridId holds competition_id, row holds
     * position_no, column holds player_id and size holds team_id.
     */
    private GridRecord mapRow(ConfigReader configReader) {
        GridRecord record = new GridRecord();
        record.gridId = configReader.getInt("competition_id");
        record.row = configReader.getInt("position_no");
        record.column = configReader.getInt("player_id");
        record.size = configReader.getInt("team_id");
        return record;
    }

    /**
     * Counts only the inserts that returned an id above zero. For example, three records where one
     * insert returns 0 give 2.
     */
    public int saveAll(ArrayList<GridRecord> records) {
        int affected = 0;
        for (GridRecord record : records) {
            long id = insertLineup(record);
            if (id > 0) affected++;
        }
        return affected;
    }

    private int insertLineup(GridRecord record) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("competition_id", record.gridId);
        values.put("position_no", record.row);
        values.put("player_id", record.column);
        values.put("team_id", record.size);
        return database.insert("competition_lineups", values);
    }
}
