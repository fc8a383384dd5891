/*
 * Adds a protected weight value to BaseGear, which subclasses may overwrite directly, as
 * ProtectorGear does when loading upgrades or stat values.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

public abstract class WeightedGear extends BaseGear {
    protected float weight;

    public WeightedGear(int serial, String displayName, int cost, int stylesCount, String codePrefix, float wearPerUse, float weight, float wear) {
        super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear);
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
