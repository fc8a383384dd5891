/*
 * Plain row holder for a heat, with rider names and results stored as strings.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class HeatRecord {
    public int heatId;
    public int number;
    public int meetingId;
    public String riderNames;
    public String results;

}
