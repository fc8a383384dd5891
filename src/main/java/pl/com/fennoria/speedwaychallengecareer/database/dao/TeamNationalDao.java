/*
 * Checks whether a team has a row in team_national. findByTeamId returns null when none exists,
 * otherwise a CountRecord whose count field holds the team_id read back.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.CountRecord;

public class TeamNationalDao extends BaseDao {

    public TeamNationalDao(Database database) { super(database); }

    public CountRecord findByTeamId(int teamId) throws DatabaseException {
        CountRecord teamNational = null;
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE team_id = " + teamId);
        if(reader.moveToFirst()) {
            // Only team_id is read, so a non-null result mainly signals that the row exists.
            teamNational = new CountRecord();
            teamNational.count = reader.getInt("team_id");
        }

        reader.close();
        return teamNational;
    }

    @Override
    public String getTableName() {
        return "team_national";
    }
}
