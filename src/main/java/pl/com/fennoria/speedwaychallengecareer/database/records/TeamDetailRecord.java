/*
 * Plain row holder for team details, including float rating, budget and reputation values.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class TeamDetailRecord {
    public int teamId;
    public String name;
    public String city;
    public int founded;
    public int rank;
    public String sponsor;
    public float rating;
    public float budget;
    public float reputation;
}
