/*
 * Maintains team-to-player links in teams_lineup: it reads them as PairRecords, for one team or
 * for all teams, and adds or removes a single link. Both readers share mapRow, which puts team_id
 * in first and player_id in second. The writers catch DatabaseException, log it through
 * SpeedwayGame and report failure as false, while the readers let it reach the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.PairRecord;

public class TeamLineupTable extends BaseDao {

    @Override
    public String getTableName() {
        return "teams_lineup";
    }

    public TeamLineupTable(Database database) {
        super(database);
    }

    public ArrayList<PairRecord> findByTeam(int teamId) throws DatabaseException {
        ArrayList<PairRecord> records = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName() + " WHERE team_id = " + teamId);
        if (configReader.moveToFirst()) {
            do {
                PairRecord record = mapRow(configReader);
                records.add(record);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return records;
    }

    /**
     * Succeeds only when insert returns a positive id; a database error is logged and yields false
     * rather than an exception. Nothing here checks whether the same pair is already linked before
     * inserting.
     */
    public boolean addPlayerToTeam(int teamId, int playerId) {
        boolean result = false;
        HashMap<String, Object> values = new HashMap<>();
        values.put("team_id", teamId);
        values.put("player_id", playerId);
        try {
            long newId = database.insert("teams_lineup", values);
            result = newId > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add player (id: " + playerId + ") to team (id: " + teamId + ") in database", e);
        }
        return result;
    }

    /**
     * Deletes every row linking this team and player. Returns true if at least one row went away,
     * and false when none matched or the delete threw.
     */
    public boolean removePlayerFromTeam(int teamId, int playerId) {
        boolean result = false;
        try {
            int affected = database.delete("teams_lineup", "team_id = " + teamId + " AND player_id = " + playerId);
            result = affected > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to remove player from team in database", e);
        }
        return result;
    }

    /**
     * Same cursor walk as findByTeam but with no filter, returning every link in the table.
     */
    public ArrayList<PairRecord> findAll() throws DatabaseException {
        ArrayList<PairRecord> records = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                PairRecord record = mapRow(configReader);
                records.add(record);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return records;
    }

    private PairRecord mapRow(ConfigReader configReader) {
        PairRecord record = new PairRecord();
        record.second = configReader.getInt("player_id");
        record.first = configReader.getInt("team_id");
        return record;
    }
}
