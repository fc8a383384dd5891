/*
 * One junior league schedule row held as public fields; the four team position numbers sit in
 * separate fields rather than an array.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A junior league schedule row (schedule_junior_league).
 */
public class JuniorLeagueScheduleEntry {
    public int id;
    public String weekDay;
    public int team0PosNo;
    public int team1PosNo;
    public int team2PosNo;
    public int team3PosNo;
    public int divisionId;
    public int round;
    public int weekNo;
}
