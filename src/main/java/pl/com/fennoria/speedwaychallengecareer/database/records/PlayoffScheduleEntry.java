/*
 * A play-off schedule row held as public fields. The home and away teams each have a position type
 * string and a position number, set by callers unchecked.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A league play-off schedule row (schedule_league_playoff_competitions).
 */
public class PlayoffScheduleEntry {
    public int scheduleLeagueCompetitionId;
    public int matchNo;
    public String playoffType;
    public int awayTeamPosNo;
    public String homeTeamPosType;
    public int homeTeamPosNo;
    public String awayTeamPosType;
    public String lastRoundType;
}
