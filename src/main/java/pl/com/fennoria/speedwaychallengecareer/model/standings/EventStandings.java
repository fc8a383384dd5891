package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.VectorRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * Adds to the stage results each rider's event points, read from records.
 */
public class EventStandings extends StageStandings {
    private WorldChampionship event;
    private int[] points;

    public EventStandings(WorldChampionship event) {
        super(event);
        this.event = event;
    }

    public WorldChampionship getEvent() { return event; }

    public int[] getPoints() { return points; }

    /**
     * The points of record i are written at the rider's index j, so loadResults must run first.
     * Entries with no matching rider stay 0, and there must be no more records than riders.
     */
    public void setPoints(ArrayList<VectorRecord> records) {
        this.points = new int[riders.length];
        for(int i = 0; i < records.size(); i++) {
            VectorRecord record = records.get(i);
            for(int j = 0; j < riders.length; j++) {
                Rider rider = riders[j];
                if(rider != null && rider.getNumber() == record.y) {
                    this.points[j] = record.z;
                    break;
                }
            }
        }
    }
}
