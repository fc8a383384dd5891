/*
 * Stores and loads junior league competitions, each row linking a competition to four team ids and
 * a schedule entry. getCompetitions joins these rows with the competitions table to keep one
 * year's entries and maps each row to a record. addCompetition inserts one row and returns its id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridCellRecord;

public class JuniorLeagueCompetitionTable extends BaseDao {
    public JuniorLeagueCompetitionTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "junior_league_competitions";
    }

    public ArrayList<GridCellRecord> getCompetitions(int year) throws DatabaseException {
        ArrayList<GridCellRecord> competitions = new ArrayList<GridCellRecord>();
        // The query is built piece by piece. For year 7 the finished text is SELECT * FROM
        // junior_league_competitions INNER JOIN competitions ON competitions._id =
        // junior_league_competitions.competition_id WHERE competitions.year = 7. Because the join
        // is an inner join, rows whose competition_id matches no competition are left out.
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(getTableName());
        query.append(" INNER JOIN ");
        query.append("competitions");
        query.append(" ON ");
        query.append("competitions");
        query.append(".");
        query.append("_id");
        query.append(" = ");
        query.append("junior_league_competitions");
        query.append(".");
        query.append("competition_id");
        query.append(" WHERE ");
        query.append("competitions");
        query.append(".");
        query.append("year");
        query.append(" = ");
        query.append(year);

        ConfigReader reader = database.query(query.toString());
        // An empty result leaves the list empty. A DatabaseException from the query reaches the
        // caller.
        if (reader.moveToFirst()) {
            do {
                competitions.add(readCompetition(reader));
            } while (reader.moveToNext());
        }

        reader.close();
        return competitions;
    }

    private GridCellRecord readCompetition(ConfigReader reader) {
        GridCellRecord competition = new GridCellRecord();

        competition.competitionId = reader.getInt("competition_id");
        // The columns team_0_id to team_3_id fill the first to fourth team fields, in that order.
        competition.firstTeamId = reader.getInt("team_0_id");
        competition.secondTeamId = reader.getInt("team_1_id");
        competition.thirdTeamId = reader.getInt("team_2_id");
        competition.fourthTeamId = reader.getInt("team_3_id");
        competition.scheduleId = reader.getInt("schedule_junior_league_competition_id");

        return competition;
    }

    /**
     * Returns the id that the insert reports, or -1 after logging when the insert throws a
     * DatabaseException.
     */
    public int addCompetition(int competitionId,
                              int team0, int team1, int team2, int team3,
                              int scheduleJunLeagueCompId) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("competition_id", competitionId);

        data.put("team_0_id", team0);
        data.put("team_1_id", team1);
        data.put("team_2_id", team2);
        data.put("team_3_id", team3);

        data.put("schedule_junior_league_competition_id", scheduleJunLeagueCompId);

        try {
            // Uses the literal table name, which matches getTableName; keep the two the same.
            int id = database.insert("junior_league_competitions", data);
            return id;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add junior league competition to database", e);
        }

        return -1;
    }
}
