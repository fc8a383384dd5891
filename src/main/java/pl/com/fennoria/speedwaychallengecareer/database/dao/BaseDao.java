/*
 * Base for the table DAOs. It holds the shared Database, which each subclass queries against the
 * table named by its getTableName.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;

public abstract class BaseDao {
    protected Database database;

    public BaseDao(Database database) {
        this.database = database;
    }

    /**
     * Reports whether the table exists, not whether it contains any rows.
     */
    public boolean hasRows() throws DatabaseException {
        return database.tableExists(getTableName());
    }

    public abstract String getTableName();
}
