/*
 * Loads the whole player_classic table into a map keyed by player id, each value a PointRecord
 * carrying that id and the classic year.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.PointRecord;

public class PlayerClassicTable extends BaseDao {
    public PlayerClassicTable(Database database) {
        super(database);
    }

    /**
     * Keys on player_id, so if several rows share a player, the row read last replaces the earlier
     * ones; an empty table yields an empty map. x holds player_id and y holds classic_year.
     */
    public HashMap<Integer, PointRecord> mapByPlayerId() throws DatabaseException {
        HashMap<Integer, PointRecord> rankings = new HashMap<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                PointRecord ranking = new PointRecord();
                ranking.x = configReader.getInt("player_id");
                ranking.y = configReader.getInt("classic_year");
                rankings.put(ranking.x, ranking);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return rankings;
    }

    @Override
    public String getTableName() {
        return "player_classic";
    }
}
