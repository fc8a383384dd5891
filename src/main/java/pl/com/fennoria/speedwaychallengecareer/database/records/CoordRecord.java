/*
 * Plain row holder linking a player to a championship, with start and final positions for a year.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class CoordRecord {
    public int playerId;
    public int countryChampionshipId;
    public int startPosition;
    public int finalPosition;
    public int year;
}
