/*
 * Plain holder of career counts (races, wins, losses, podiums, crashes) plus a float average.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class CareerStatsRecord {
    public int races;
    public int wins;
    public int losses;
    public int podiums;
    public int crashes;
    public float average;

}
