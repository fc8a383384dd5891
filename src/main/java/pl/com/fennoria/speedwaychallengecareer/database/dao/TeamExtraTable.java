package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.IdRecord;

/**
 * Only checks whether a team_extra row exists for the team; no other column is read.
 */
public class TeamExtraTable extends BaseDao {

    public TeamExtraTable(Database database) {
        super(database);
    }

    /**
     * Finds team extra
     * @param teamId - team id
     * @return Id record or {@code null} when not found
     * @throws DatabaseException if database problems occurs
     */
    public IdRecord findByTeamId(int teamId) throws DatabaseException {
        IdRecord team = null;
        // A non-null result means at least one row exists, and its id field holds the team id, not
        // a row id.
        ConfigReader database = super.database.query("SELECT * FROM team_extra WHERE team_id = " + teamId);
        if(database.moveToFirst()) {
            team = new IdRecord();
            team.id = database.getInt("team_id");
        }
        database.close();
        return team;
    }

    @Override
    public String getTableName() {
        return "team_extra";
    }

}
