/*
 * Builds a table for one heat's riders and fills it from PointsTable results, one per recorded
 * round. Rows are made when the object is built; recordRound updates them and keeps each table so
 * adjustRivalries can later compare riders head to head. getSortedRows then orders the rows by
 * score.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

public class RaceStandings {
    private int roundIndex;
    private AbstractMeeting season;
    private StandingRow[] rows;
    private ArrayList<PointsTable> results;
    private boolean detailed;

    public RaceStandings(int roundIndex, AbstractMeeting season) {
        this.roundIndex = roundIndex;
        this.season = season;

        Heat heat = season.findHeat(roundIndex);
        int count = heat.getRiderCount();
        rows = new StandingRow[count];
        results = new ArrayList<>();

        // With two teams per match the rows are RiderMedalTally, which count wins, finals, podiums
        // and penalties; otherwise they are BasicStandingRow holding a position.
        if(season.getTrack().getTeamsPerMatch() == 2) {
            detailed = true;
        }

        LeagueTournament[] riders = heat.getRiders();

        for(int i = 0; i < count; i++) {
            LeagueTournament rider = riders[i];
            if(detailed)
                rows[i] = new RiderMedalTally(rider);
            else
                rows[i] = new BasicStandingRow(rider);
        }
    }

    public AbstractMeeting getSeason() { return season; }
    public boolean isDetailed() { return detailed; }

    /**
     * A tied table gives every rider a final and the draw points. Otherwise position 1
     * counts as a win and every other position as a podium with the points for place 2.
     */
    public void recordRound(PointsTable table) {
        // Rows are matched by identity through findRow, so every rider in the table must be one of
        // the heat's riders.
        for(Tournament rider : table.getRiders()) {
            StandingRow row = findRow(rider);

            if(detailed) {
                RiderMedalTally tally = (RiderMedalTally )row;

                tally.addPenalties(table.getPointsMargin(rider));

                if(table.isTied()) {
                    tally.incrementFinals();
                    tally.setPoints(season.getDrawPoints());
                }
                else {
                    if(table.getPosition(rider) == 1) {
                        tally.incrementWins();
                        tally.setPoints(season.getPointsForPlace(1));
                    }
                    else {
                        tally.incrementPodiums();
                        tally.setPoints(season.getPointsForPlace(2));
                    }
                }
            }
            else {
                BasicStandingRow swissRow = (BasicStandingRow )row;
                int position = table.getPosition(rider);
                swissRow.setPosition(position);
                swissRow.setPoints(season.getPointsForPlace(position));
            }
        }

        // Tables are kept in the order recorded; adjustRivalries relies on this order to pick the
        // first two shared rounds.
        results.add(table);
    }

    /**
     * Every row is cast to RiderMedalTally, so this only works when detailed. Each ordered pair is
     * checked: with two shared tables where A scored 3 and 2 and B scored 1 and 2, A totals 5
     * against 3 and gains one overtake; pairs sharing fewer than two tables are skipped.
     */
    public void adjustRivalries() {
        for(int i = 0; i < rows.length; i++) {
            Tournament outrider = rows[i].getTournament();

            for(int j = 0; j < rows.length; j++) {
                if(i != j) {
                    Tournament compared = rows[j].getTournament();

                    // compare the points from the first two rounds both riders took part in
                    int published = 0, totalOutrider = 0, totalCompared = 0;

                    for(PointsTable result : results) {
                        if(result.contains(outrider) && result.contains(compared)) {
                            totalOutrider += result.getPoints(outrider);
                            totalCompared += result.getPoints(compared);

                            if(++published == 2) // rounds with both riders on field
                                break;
                        }
                    }

                    if(published == 2 && totalOutrider > totalCompared) {
                        ((RiderMedalTally )rows[i]).incrementOvertakes();
                    }
                }
            }
        }
    }

    /**
     * Insertion sort by descending score: each row goes before the first row with a strictly lower
     * score, else at the end, so ties keep construction order. Scores 5, 7, 5 give 7, 5, 5 with
     * the first 5 ahead.
     */
    public ArrayList<StandingRow> getSortedRows() {
        ArrayList<StandingRow> result = new ArrayList<>();

        for(StandingRow row : rows) {
            for(int i = 0; i < result.size(); i++) {
                StandingRow challenger = result.get(i);

                if(row.getScore() > challenger.getScore()) {
                    result.add(i, row);
                    break;
                }
            }

            if(!result.contains(row)) {
                result.add(row);
            }
        }

        return result;
    }

    /**
     * Compares by identity and gives null when the tournament has no row.
     */
    protected StandingRow findRow(Tournament tournament) {
        for(StandingRow row : rows) {
            if(row.getTournament() == tournament)
                return row;
        }

        return null;
    }
}
