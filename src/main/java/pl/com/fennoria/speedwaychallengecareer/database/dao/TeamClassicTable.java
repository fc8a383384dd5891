/*
 * Looks up one team's row in team_classic and returns it as a RankRecord.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RankRecord;

public class TeamClassicTable extends BaseDao {
    public TeamClassicTable(Database database) {
        super(database);
    }

    /**
     * Returns null when no row matches teamId; if several match, only the first one the cursor
     * yields is used. rank is filled from team_id, so it equals the argument, and points is filled
     * from classic_year.
     */
    public RankRecord findByTeamId(int teamId) throws DatabaseException {
        RankRecord result = null;
        ConfigReader configReader = database.query("SELECT * FROM team_classic WHERE team_id = " + teamId);
        if (configReader.moveToFirst()) {
            result = new RankRecord();
            result.rank = configReader.getInt("team_id");
            result.points = configReader.getInt("classic_year");
        }
        configReader.close();
        return result;
    }

    @Override
    public String getTableName() {
        return "team_classic";
    }
}
