/*
 * Collects playoff records for one stage's riders, fills round values from bracket results and
 * totals by rider number, and sorts them so the smallest positive totals come first.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.league.Bracket;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class RankingStandings {
    private Competition source;
    private PlayoffRecord[] rows;

    public RankingStandings(int stageNumber, Competition competition) {
        source = competition;
        Rider[] competitors = source.getStage(stageNumber).getRiders();
        rows = new PlayoffRecord[competitors.length];
        for(int i = 0; i < rows.length; i++) {
            rows[i] = new PlayoffRecord(competitors[i]);
        }
    }

    /**
     * Returns the first row whose rider has this number; rows with no rider are skipped and an
     * unknown number gives null.
     */
    private PlayoffRecord findRow(int id) {
        for (PlayoffRecord row : rows) {
            Rider rider = row.getRider();
            if (rider != null && rider.getNumber() == id) {
                return row;
            }
        }

        return null;
    }

    /**
     * Numbers with no row are ignored without any report.
     */
    public void setRowPoints(int id, int points) {
        PlayoffRecord row = findRow(id);
        if(row != null)
            row.setTotalPoints(points);
    }

    /**
     * The stage's round must be a Bracket, as it is cast. Each rider's place, not a points value,
     * is stored for the bracket's round; a rider with no row is reported and skipped.
     */
    public void applyEvent(StageStandings stage) {
        Rider[] bracketCompetitors = stage.getRiders();
        int[] bracketPlaces = stage.getPlaces();
        Bracket bracketStage = (Bracket )stage.getStage();
        TournamentRound round = bracketStage.getStage();

        for(int i = 0; i < bracketPlaces.length; i++) {
            Rider rider = bracketCompetitors[i];
            int place = bracketPlaces[i];
            PlayoffRecord row = findRow(rider.getNumber());

            if(row != null) {
                row.setStagePoints(round, place);
            } else {
                SpeedwayGame.reportError(getClass(), "Unable to find player record - player id: " + rider.getNumber());
            }
        }
    }

    /**
     * Rows with a positive total go before the first row with a larger or non-positive total; the
     * rest are appended in order. Totals 8, 0, 3 give 3, 8, 0.
     */
    public ArrayList<PlayoffRecord> getSortedRows() {
        ArrayList<PlayoffRecord> result = new ArrayList<>();

        for(PlayoffRecord row : rows) {
            int target = -1;

            if(row.getTotalPoints() > 0) {

                for (int i = 0; i < result.size(); i++) {
                    PlayoffRecord challenger = result.get(i);

                    if (row.getTotalPoints() < challenger.getTotalPoints() || challenger.getTotalPoints() <= 0) {
                        target = i;
                        break;
                    }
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
