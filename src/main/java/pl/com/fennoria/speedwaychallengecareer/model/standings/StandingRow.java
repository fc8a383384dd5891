package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * One team's row in a league table: the table points gathered match by match, plus the counts
 * each kind of table shows.
 */
public abstract class StandingRow {
    private Tournament tournament;
    private int points;

    public StandingRow(Tournament tournament) {
        this.tournament = tournament;
    }

    public Tournament getTournament() {
        return tournament;
    }

    public String getName() {
        // The name is the tournament's own toString, so a null tournament throws here.
        return tournament.toString();
    }

    /**
     * Adds the table points of one more match.
     */
    public void setPoints(int points) {
        // This adds rather than sets, so calling it twice for one match counts that match twice.
        this.points += points;
    }

    public int getPoints() {
        return points;
    }

    /**
     * The value the table is sorted by.
     */
    public int getScore() {
        // Equal to getPoints here; a subclass changes the table order by overriding this.
        return points;
    }

    /** Matches counted in the row. */
    public abstract int getMedalCount();

    public abstract int getOvertakes();

    public abstract int getWins();

    public abstract int getFinals();

    public abstract int getPodiums();

    public abstract int getPenalties();
}
