/*
 * Extends a standing row with counters for wins, finals, podiums, penalties and overtakes, filled
 * one step at a time by the detailed path in RaceStandings.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

public class RiderMedalTally extends StandingRow {
    private int wins, finals, podiums, penalties, overtakes;

    public RiderMedalTally(Tournament rider) {
        super(rider);
    }

    @Override
    public int getScore() {
        // Each overtake adds one to the base score, so overtakes can change the sort order.
        return super.getScore() + overtakes;
    }

    @Override
    public int getMedalCount() {
        // Counts wins, podiums and finals together; penalties and overtakes are left out.
        return wins + podiums + finals;
    }

    @Override
    public int getOvertakes() { return overtakes; }
    @Override
    public int getWins() { return wins; }
    @Override
    public int getFinals() { return finals; }
    @Override
    public int getPodiums() { return podiums; }
    @Override
    public int getPenalties() { return penalties; }

    public void addPenalties(int points) { penalties += points; }
    public void incrementFinals() { finals++; }
    public void incrementWins() { wins++; }
    public void incrementPodiums() { podiums++; }
    public void incrementOvertakes() { overtakes++; }
}
