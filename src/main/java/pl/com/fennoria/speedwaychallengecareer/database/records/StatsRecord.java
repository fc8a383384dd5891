/*
 * Plain row holder for one labelled integer stat of a rider.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class StatsRecord {
    public int statsId;
    public int riderId;
    public String label;
    public int value;

}
