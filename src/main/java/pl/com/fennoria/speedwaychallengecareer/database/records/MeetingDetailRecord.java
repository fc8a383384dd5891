/*
 * Plain row holder with position, lap and timing fields, plus small conversion helpers.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class MeetingDetailRecord {
    public int detailId;
    public int startX;
    public int startY;
    public int lap;
    public int endY;
    public int position;
    public int speed;
    public int endX;
    public String status;
    public float time;

    /**
     * True only when endY is exactly 1.
     */
    public boolean isFinished(){
        return endY == 1;
    }
    /**
     * Parses status by exact Weather constant name; an unknown or null name throws.
     */
    public Weather getStatus() {
        return Weather.valueOf(status);
    }

    public GameDate toPosition() {
        return new GameDate(startX, startY);
    }

}
