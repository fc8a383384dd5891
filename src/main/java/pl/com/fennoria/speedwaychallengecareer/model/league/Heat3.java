/*
 * A numbered heat definition holding an ordered list of lanes; getLane takes a 0-based index in
 * the order addLane was called.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

public class Heat3 {

    private int number;
    private ArrayList<Lane> lanes;

    public Heat3(int number) {
        this.number = number;
        lanes = new ArrayList<Lane>();
    }

    public int getNumber() {
        return number;
    }

    public Lane getLane(int i) {
        return lanes.get(i);
    }

    /**
     * Returns the list field itself, so changes made through it alter this heat.
     */
    public ArrayList<Lane> getLanes() {
        return lanes;
    }

    public int getLaneCount() {
        return lanes.size();
    }

    public void addLane(Lane lane) {
        lanes.add(lane);
    }
}
