package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * A row for matches of more than two teams: it counts the places taken, first to fourth.
 */
public class BasicStandingRow extends StandingRow {
    /**
     * Index 0 is never used, so a place maps straight to its slot; slots 1 to 4 hold the counts.
     */
    private int[] places = new int[5];

    public BasicStandingRow(Tournament rider) {
        super(rider);
    }

    /**
     * Counts one more match finished in this place (1 to 4); other values are ignored.
     */
    public void setPosition(int position) {
        if (position >= 1 && position <= 4) places[position]++;
    }

    @Override
    public int getMedalCount() {
        // Only places 1 to 4 are counted, so this equals the number of setPosition calls with a
        // valid place.
        return places[1] + places[2] + places[3] + places[4];
    }

    // LeagueTableScreen shows the four place columns from getOvertakes, getWins, getFinals and
    // getPodiums, in that order.
    @Override
    public int getOvertakes() { return places[1]; }
    @Override
    public int getWins() { return places[2]; }
    @Override
    public int getFinals() { return places[3]; }
    @Override
    public int getPodiums() { return places[4]; }
    @Override
    public int getPenalties() { return 0; }
}
