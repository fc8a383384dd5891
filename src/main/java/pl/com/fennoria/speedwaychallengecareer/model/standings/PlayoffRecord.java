/*
 * Keeps one rider's playoff figures: a total set from outside and one value for each of four
 * knockout rounds.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class PlayoffRecord {
    private Rider rider;
    /**
     * Every value starts at 0 until set, so an unplayed round reads as 0.
     */
    private int totalPoints, preQuarterfinalPoints, quarterfinalPoints, semifinalPoints,
        finalPoints;

    public PlayoffRecord(Rider rider) {
        this.rider = rider;
    }

    public Rider getRider() { return rider; }
    /**
     * The total is stored as given and is never computed from the round values.
     */
    public void setTotalPoints(int value) { totalPoints = value; }

    /**
     * Writes the value for one of the four listed rounds; any other round falls through the switch
     * and changes nothing.
     */
    public void setStagePoints(TournamentRound round, int points) {
        switch (round) {
            case PreQuarterfinal:
                preQuarterfinalPoints = points;
                break;
            case Quarterfinal:
                quarterfinalPoints = points;
                break;
            case Semifinal:
                semifinalPoints = points;
                break;
            case Final:
                finalPoints = points;
                break;
        }
    }

    public int getPreQuarterfinalPoints() { return preQuarterfinalPoints; }
    public int getQuarterfinalPoints() { return quarterfinalPoints; }
    public int getSemifinalPoints() { return semifinalPoints; }
    public int getFinalPoints() { return finalPoints; }
    public int getTotalPoints() { return totalPoints; }
}
