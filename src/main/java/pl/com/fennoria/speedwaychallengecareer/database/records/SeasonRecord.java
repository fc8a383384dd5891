/*
 * Plain row holder for a season: id, year, name and description.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class SeasonRecord {
    public int seasonId;
    public int year;
    public String name;
    public String description;

}
