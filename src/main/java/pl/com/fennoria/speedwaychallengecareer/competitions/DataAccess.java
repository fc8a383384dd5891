/*
 * Adds PlayerClassicTable, TeamClassicTable and TeamExtraTable accessors to the DatabaseTables
 * base. Each is created once in the constructor and handed out as that same instance by its
 * getter.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayerClassicTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamClassicTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamExtraTable;

public class DataAccess extends DatabaseTables {
    private PlayerClassicTable playerTable;
    private TeamClassicTable teamClassicTable;
    private TeamExtraTable teamExtraTable;

    /**
     * All three tables are built on the Database that the superclass also receives.
     */
    public DataAccess(Database database) {
        super(database);
        playerTable = new PlayerClassicTable(database);
        teamClassicTable = new TeamClassicTable(database);
        teamExtraTable = new TeamExtraTable(database);
    }

    public TeamClassicTable getTeamClassicTable() {
        return teamClassicTable;
    }

    /**
     * Returns the playerTable field.
     */
    public PlayerClassicTable getPlayerClassicTable() {
        return playerTable;
    }

    public TeamExtraTable getTeamExtraTable() {
        return teamExtraTable;
    }
}
