/*
 * Lists every league in the leagues table as NamedIdRecord pairs of id and country, with no filter
 * or ordering.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.NamedIdRecord;

public class LeagueDao extends BaseDao {

    public LeagueDao(Database database) {
        super(database);
    }

    /**
     * Returns an empty list when the table has no rows. A DatabaseException from the query is
     * caught and rethrown wrapped in a new DatabaseException.
     */
    public ArrayList<NamedIdRecord> findAll() throws DatabaseException {
        ArrayList leagues = new ArrayList();

        try {
            ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName());
            if(reader.moveToFirst()) {
                do {
                    leagues.add(this.toEntity(reader));
                } while(reader.moveToNext());
            }

            reader.close();
            return leagues;
        } catch (DatabaseException e) {
            throw new DatabaseException(e);
        }
    }

    private NamedIdRecord toEntity(ConfigReader reader) {
        NamedIdRecord league = new NamedIdRecord();
        league.id = reader.getInt("_id");
        // The record's name field holds the country column, not a separate league name.
        league.name = reader.getString("country");
        return league;
    }

    @Override
    public String getTableName() {
        return "leagues";
    }
}
