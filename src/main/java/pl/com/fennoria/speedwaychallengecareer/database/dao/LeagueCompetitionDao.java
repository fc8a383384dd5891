/*
 * Reads and writes league fixtures in league_competitions, a table that links a row of
 * competitions to a home team, an away team and a schedule entry. The year lookups join
 * competitions because the year is kept there, while findByCompetitionId reads league_competitions
 * alone. Every finder turns rows into QuadRecord through toEntity. insert creates a fixture and
 * returns its new id, and updateTeams fills in team ids later for an existing competition_id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.QuadRecord;

public class LeagueCompetitionDao extends BaseDao {

    public LeagueCompetitionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "league_competitions";
    }

    /**
     * Returns an empty list when no fixture of that year exists. The do/while maps the first row
     * before it calls moveToNext.
     */
    public ArrayList<QuadRecord> findByYear(int year) throws DatabaseException {
        ArrayList competitions = new ArrayList();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " INNER JOIN competitions ON competitions._id = league_competitions.competition_id WHERE competitions.year = " + year);
        if(reader.moveToFirst()) {
            do {
                competitions.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return competitions;
    }

    // Looks up the league competition of the given year by its schedule entry.
    public QuadRecord findByCompetitionAndSchedule(int year, int scheduleLeagueCompetitionId) throws DatabaseException {
        QuadRecord competition = null;
        // Only the first matching row is mapped, and null comes back when no row matches both the
        // year and the schedule entry.
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " INNER JOIN competitions ON league_competitions.competition_id = competitions._id WHERE competitions.year = " + year + " AND league_competitions.schedule_league_competition_id = " + scheduleLeagueCompetitionId);
        if(reader.moveToFirst()) {
            competition = this.toEntity(reader);
        }

        reader.close();
        return competition;
    }

    public QuadRecord findByCompetitionId(int competitionId) throws DatabaseException {
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE competition_id = " + competitionId);
        // Null when the competition has no fixture row.
        QuadRecord competition = reader.moveToFirst()?this.toEntity(reader):null;
        reader.close();
        return competition;
    }

    /**
     * Copies only competition_id, both team ids and schedule_league_competition_id, so the joined
     * columns from competitions do not reach the record.
     */
    private QuadRecord toEntity(ConfigReader reader) {
        QuadRecord competition = new QuadRecord();
        competition.competitionId = reader.getInt("competition_id");
        competition.awayTeamId = reader.getInt("away_team_id");
        competition.homeTeamId = reader.getInt("home_team_id");
        competition.scheduleId = reader.getInt("schedule_league_competition_id");
        return competition;
    }

    /**
     * A team id of zero or below is left out of the map, so one call can set just one side. For
     * example, updateTeams(7, 3, 0) puts only home_team_id for competition 7. Unlike insert, this
     * method does not catch a DatabaseException from update.
     */
    public boolean updateTeams(int competitionId, int homeTeamId, int awayTeamId) {
        HashMap values = new HashMap();
        if(homeTeamId > 0) {
            values.put("home_team_id", Integer.valueOf(homeTeamId));
        }

        if(awayTeamId > 0) {
            values.put("away_team_id", Integer.valueOf(awayTeamId));
        }

        return this.database.update(this.getTableName(), values, "competition_id = " + competitionId) > 0;
    }

    /**
     * Returns the id from Database.insert, or -1 after logging when it throws. Team ids of zero or
     * below are left out of the row and can be filled in later through updateTeams.
     */
    public int insert(int competitionId, int homeTeamId, int awayTeamId, int scheduleLeagueCompetitionId) {
        HashMap values = new HashMap();
        values.put("competition_id", Integer.valueOf(competitionId));
        if(awayTeamId > 0) {
            values.put("away_team_id", Integer.valueOf(awayTeamId));
        }

        if(homeTeamId > 0) {
            values.put("home_team_id", Integer.valueOf(homeTeamId));
        }

        values.put("schedule_league_competition_id", Integer.valueOf(scheduleLeagueCompetitionId));

        try {
            return this.database.insert("league_competitions", values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add league competition to database", e);
            return -1;
        }
    }
}
