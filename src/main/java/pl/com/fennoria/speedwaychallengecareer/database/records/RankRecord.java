/*
 * Plain holder pairing an integer rank with a points total.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class RankRecord {
    public int rank;
    public int points;

}
