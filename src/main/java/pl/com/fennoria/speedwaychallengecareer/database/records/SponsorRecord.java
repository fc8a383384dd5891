/*
 * Plain row holder for a sponsor, with tier, category and a float value range.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class SponsorRecord {
    public int sponsorId;
    public String name;
    public String logo;
    public int tier;
    public String category;
    public float minValue;
    public float maxValue;

}
