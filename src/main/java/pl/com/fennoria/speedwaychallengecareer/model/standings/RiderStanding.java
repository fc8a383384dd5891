/*
 * Holds one rider's points and positions for each round of a season, plus a rank.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class RiderStanding {
    private int rank;
    private Rider rider;
    private int[] points;
    private int[] positions;

    public RiderStanding(Rider rider, int rounds) {
        this.rider = rider;
        points = new int[rounds];
        positions = new int[rounds];
    }

    public Rider getRider() { return rider; }

    /**
     * Rounds are numbered from 1, so round r reads index r minus 1; a round outside 1 to the round
     * count throws an index error.
     */
    public int getPointsAt(int round) {
        return points[round - 1];
    }

    /**
     * Rounds never set count as 0.
     */
    public int getTotalPoints() {
        int total = 0;

        for(int i = 0; i < points.length; i++)
            total += points[i];

        return total;
    }

    public void setRank(int value) { rank = value; }

    public void setResult(int round, int position, int value) {
        positions[round - 1] = position;
        points[round - 1] = value;
    }
}
