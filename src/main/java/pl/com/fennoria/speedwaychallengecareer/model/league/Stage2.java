/*
 * A numbered stage with a fixed count of heat slots, each filled once by the heat whose 1-based
 * number picks the slot.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

public class Stage2 {

    private int number;
    private Heat3[] heats;

    public Stage2(int number, int heatCount) {
        this.number = number;
        heats = new Heat3[heatCount];
    }

    public int getNumber() {
        return number;
    }

    public Heat3 getHeat(int number) {
        return heats[number - 1];
    }

    public int getHeatCount() {
        return heats.length;
    }

    /**
     * Lane count of the first heat, or -1 when the stage has no heat slots.
     */
    public int getFirstHeatSize() {
        return heats.length > 0 ? heats[0].getLaneCount() : -1;
    }

    /**
     * Returns false and keeps the existing heat when the slot is already taken.
     */
    public boolean addHeat(Heat3 heat) {
        if (heats[heat.getNumber() - 1] == null) {
            heats[heat.getNumber() - 1] = heat;
            return true;
        } else {
            return false;
        }
    }
}
