/*
 * Looks up which league and track a team belongs to in team_league. findByTeamId reads one team's
 * row and findByLeagueId reads a whole league's rows, and toEntity maps each row to a ScoreRecord.
 * getTrackId builds on findByTeamId to return just the track.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.ScoreRecord;

public class TeamLeagueDao extends BaseDao {

    public TeamLeagueDao(Database database) { super(database); }

    /**
     * Returns null when the team has no row. If there are several rows, only the first is used.
     */
    public ScoreRecord findByTeamId(int teamId) throws DatabaseException {
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE team_id = " + teamId);
        ScoreRecord teamLeague = reader.moveToFirst()? this.toEntity(reader) : null;
        reader.close();
        return teamLeague;
    }

    /**
     * points holds league_id, scoreId holds team_id and riderId holds track_id.
     */
    private ScoreRecord toEntity(ConfigReader reader) {
        ScoreRecord teamLeague = new ScoreRecord();
        teamLeague.points = reader.getInt("league_id");
        teamLeague.scoreId = reader.getInt("team_id");
        teamLeague.riderId = reader.getInt("track_id");
        return teamLeague;
    }

    public ArrayList<ScoreRecord> findByLeagueId(int leagueId) throws DatabaseException {
        ArrayList teamLeagues = new ArrayList();
        // Rows come back sorted by team_id, so the list is in ascending team order.
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE league_id = " + leagueId + " ORDER BY team_id");
        if(reader.moveToFirst()) {
            do {
                teamLeagues.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return teamLeagues;
    }

    /**
     * Returns -1 for a team with no team_league row. For example, getTrackId(99) gives -1 if team
     * 99 is absent.
     */
    public int getTrackId(int teamId) throws DatabaseException {
        ScoreRecord teamLeague = this.findByTeamId(teamId);
        return teamLeague != null?teamLeague.riderId:-1;
    }

    @Override
    public String getTableName() {
        return "team_league";
    }
}
