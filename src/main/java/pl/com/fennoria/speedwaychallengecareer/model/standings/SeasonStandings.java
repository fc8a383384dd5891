/*
 * Builds one RiderStanding per championship rider, writes each event's places and points into its
 * round, and sorts riders by season total. Riders are matched by number in every step.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.records.BoundsRecord;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class SeasonStandings {
    private RiderStanding[] rows;

    public SeasonStandings(Stage2 championship) {
        Rider[] competitors = championship.getRiders();
        rows = new RiderStanding[competitors.length];
        for(int i = 0; i < rows.length; i++) {
            rows[i] = new RiderStanding(competitors[i], championship.roundCount());
        }
    }

    private RiderStanding findRowByRiderId(int id) {
        for (RiderStanding row : rows) {
            Rider rider = row.getRider();
            if (rider != null && rider.getNumber() == id) {
                return row;
            }
        }

        return null;
    }

    /**
     * The record's left field is taken as the rider number and right as the rank; an unknown
     * number is ignored.
     */
    public void applyResult(BoundsRecord position) {
        RiderStanding row = findRowByRiderId(position.left);

        if(row != null) {
            row.setRank(position.right);
        }
    }

    /**
     * Walks the places array and reads riders and points at the same index, so all three arrays
     * must be at least that long. The round comes from the event, and a rider with no row is
     * reported and skipped.
     */
    public void addEventResults(EventStandings results) {
        Rider[] leagueResultRiders = results.getRiders();
        int[] leagueResultPlaces = results.getPlaces();
        int[] leagueResultPoints = results.getPoints();

        for(int i = 0; i < leagueResultPlaces.length; i++) {
            Rider rider = leagueResultRiders[i];
            int place = leagueResultPlaces[i];
            int points = leagueResultPoints[i];
            RiderStanding row = findRowByRiderId(rider.getNumber());

            if(row != null) {
                row.setResult(results.getEvent().getRound(), place, points);
            } else {
                SpeedwayGame.reportError(getClass(), "Unable to find player record in Grand Prix - player id: " + rider.getNumber());
            }
        }
    }

    /**
     * Insertion sort by descending total: each row goes before the first strictly lower total, so
     * ties keep construction order. Totals 10, 14, 10 give 14, then the two 10s in their original
     * order.
     */
    public ArrayList<RiderStanding> getSortedRows() {
        ArrayList<RiderStanding> result = new ArrayList<>();

        for(RiderStanding row : rows) {
            int target = -1;
            for(int i = 0; i < result.size(); i++) {
                RiderStanding challenger = result.get(i);

                if(row.getTotalPoints() > challenger.getTotalPoints()) {
                    target = i;
                    break;
                }
            }

            if(target != -1)
                result.add(target, row);
            else
                result.add(row);
        }

        return result;
    }
}
