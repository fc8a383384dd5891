package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;

/**
 * Abstract part with a secondary wear value
 */
public abstract class Wearable extends BikePart {
    /**
     * Secondary wear value, reported as 1 once the primary wear reaches 1
     */
    protected float wear2;

    public Wearable(int serial, String name, int cost, int stylesCount, String code, float wearPerUse, float wear2, float wear1) {
        super(serial, name, cost, stylesCount, code, wearPerUse, wear1);
        this.wear2 = wear2;
    }

    /**
     * Once primary wear reaches 1, this reports 1 whatever wear2 holds. With wear 1.2 and wear2
     * 0.3 it returns 1; with wear 0.5 it returns 0.3.
     */
    public float getWear2() {
        return !(wear>=1.0f)? wear2: 1.0f;
    }

    /**
     * The raw secondary wear, as the constructor received it.
     */
    public float getMaxWearPerHour() {
        return wear2;
    }
}
