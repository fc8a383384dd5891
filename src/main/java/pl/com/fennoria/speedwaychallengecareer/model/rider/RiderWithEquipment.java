/*
 * Extends Rider with a condition value, a license year and a RiderEquipment, and answers the
 * rider's ratings, fitness, machine and sale status from these.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;

public class RiderWithEquipment extends Rider {
    private RiderEquipment equipment;
    private float condition;
    private int licensePassedYear;

    public RiderWithEquipment(int number, String firstName, String lastName, Country country, int birthYear,
                              float condition, int licensePassedYear) {
        super(number, firstName, lastName, country, birthYear);
        this.condition = condition;
        this.licensePassedYear = licensePassedYear;
    }

    /**
     * Equipment must be set before getMachine, getFitness or isForSale, since all three call it
     * directly.
     */
    public void setEquipment(RiderEquipment newEquipment) { equipment = newEquipment; }

    @Override
    public boolean isActive() { return licensePassedYear > 0; }
    public void setLicensePassedYear(int value) { licensePassedYear = value; }
    @Override
    public float getAverageRating() { return getCondition(); }
    @Override
    public float getMinRating() { return getAverageRating(); }
    @Override
    public float getMaxRating() { return getAverageRating(); }
    public float getCondition() { return condition; }

    /**
     * Clamps the result to 0 to 1: condition 0.9 plus 0.3 gives 1, and 0.2 minus 0.5 gives 0. The
     * value given to the constructor is not clamped.
     */
    public void addCondition(float value) {
        if(condition + value < 0f) {
            condition = 0f;
        }
        else if(condition + value > 1f) {
            condition = 1f;
        }
        else
            condition += value;
    }

    public RiderEquipment getEquipment() { return equipment; }
    @Override
    public BikeStats getMachine() {
        return equipment.getBike();
    }

    @Override
    public float getFitness() {
        return equipment.getAverageCondition();
    }
    @Override
    public boolean isForSale() { return equipment.isFullyEquipped(); }
}
