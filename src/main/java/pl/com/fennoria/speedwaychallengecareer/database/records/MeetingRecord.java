/*
 * Plain row holder for a meeting, with finished stored as an integer flag.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class MeetingRecord {
    public int meetingId;
    public int seasonId;
    public float distance;
    public int round;
    public int heats;
    public int finished;
    public String trackName;

    /**
     * Only the value 1 counts as finished.
     */
    public boolean isFinished(){
        return finished == 1;
    }

}
