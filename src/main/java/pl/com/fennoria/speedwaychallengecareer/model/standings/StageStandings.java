package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.ColorRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * Stage results in record order. Riders are matched by number from the green field, with places
 * taken from the blue field.
 */
public class StageStandings extends Standings {
    private int[] places;
    protected Rider[] riders;
    private pl.com.fennoria.speedwaychallengecareer.model.league.Standings stage;

    public StageStandings(pl.com.fennoria.speedwaychallengecareer.model.league.Standings stage) {
        super(stage.getRoundNumber());
        this.stage = stage;
    }

    public Round getStage() { return stage; }
    public Rider[] getRiders() { return riders; }
    public int[] getPlaces() { return places; }

    public void loadResults(ArrayList<ColorRecord> positions, Rider[] stageCompetitors) {
        riders = new Rider[positions.size()];
        places = new int[positions.size()];

        // A record with no matching competitor leaves a null rider with place 0.
        for (int i = 0; i < positions.size(); i++) {
            ColorRecord position = positions.get(i);

            for (Rider rider : stageCompetitors) {
                if (rider.getNumber() == position.green) {
                    riders[i] = rider;
                    places[i] = position.blue;
                    break;
                }
            }
        }
    }
}
