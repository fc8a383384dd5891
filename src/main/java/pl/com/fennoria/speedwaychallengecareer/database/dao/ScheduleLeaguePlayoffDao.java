/*
 * Reads playoff fixtures and returns them as PlayoffScheduleEntry objects; each fixture is linked
 * by schedule_league_competition_id to a row of the league schedule table. Queries that filter by
 * division join to the league table and filter on its division_id. The lookup by competition id
 * reads the playoff table alone. Every method closes its reader before returning and yields an
 * empty list or null when nothing matches.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.PlayoffScheduleEntry;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.enums.QualifierPosition;

public class ScheduleLeaguePlayoffDao extends BaseDao{

    public ScheduleLeaguePlayoffDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_league_playoff_competitions";
    }

    /**
     * The inner join drops playoff rows with no matching league row. Only rows where both the home
     * and the away position types equal RegularPos are kept, so a pairing with any other position
     * type on either side is left out.
     */
    public ArrayList<PlayoffScheduleEntry> getPlayoffsByDivision(int divisionId) throws DatabaseException {
        ArrayList<PlayoffScheduleEntry> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() +
                " INNER JOIN schedule_league_competitions ON schedule_league_playoff_competitions.schedule_league_competition_id = schedule_league_competitions._id" +
                " WHERE schedule_league_competitions.division_id = " + divisionId +
                " AND schedule_league_playoff_competitions.home_team_pos_type LIKE '" + QualifierPosition.RegularPos.name() + "'" +
                " AND schedule_league_playoff_competitions.away_team_pos_type LIKE '" + QualifierPosition.RegularPos.name() + "'");

        if(cursor.moveToFirst()){
            do {
                PlayoffScheduleEntry entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Finds fixtures of the given last round in which the position stands on either side. For
     * example, position 3 matches both a row with home 3 and away 6 and a row with home 1 and away
     * 3. A row with 3 on both sides is returned once, since the OR is tested per row.
     */
    public ArrayList<PlayoffScheduleEntry> getPlayoffsByLastRoundAndPosition(int divisionId, FinalRound round, int position) throws DatabaseException {
        ArrayList<PlayoffScheduleEntry> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() +
                " INNER JOIN schedule_league_competitions ON schedule_league_playoff_competitions.schedule_league_competition_id = schedule_league_competitions._id" +
                " WHERE schedule_league_competitions.division_id = " + divisionId +
                " AND schedule_league_playoff_competitions.last_round_type LIKE '" + round.name() + "'" +
                " AND ( schedule_league_playoff_competitions.home_team_pos_no = " + position +
                " OR schedule_league_playoff_competitions.away_team_pos_no = " + position + ")");

        if(cursor.moveToFirst()){
            do {
                PlayoffScheduleEntry entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Matches on the linking competition id, not on a row id, and returns the first hit or null.
     */
    public PlayoffScheduleEntry findByCompetitionId(int competitionId) throws DatabaseException {
        PlayoffScheduleEntry entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() +
                                             " WHERE schedule_league_competition_id = " + competitionId);

        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();

        return entry;
    }

    /**
     * Reads only playoff-table columns, so any league columns brought in by the join are ignored.
     */
    private PlayoffScheduleEntry readEntry(ConfigReader cursor){
        PlayoffScheduleEntry entry = new PlayoffScheduleEntry();
        entry.scheduleLeagueCompetitionId = cursor.getInt("schedule_league_competition_id");
        entry.matchNo = cursor.getInt("match_no");
        entry.playoffType = cursor.getString("playoff_type");
        entry.awayTeamPosNo = cursor.getInt("away_team_pos_no");
        entry.homeTeamPosType = cursor.getString("home_team_pos_type");
        entry.homeTeamPosNo = cursor.getInt("home_team_pos_no");
        entry.awayTeamPosType = cursor.getString("away_team_pos_type");
        entry.lastRoundType = cursor.getString("last_round_type");

        return entry;

    }
}
