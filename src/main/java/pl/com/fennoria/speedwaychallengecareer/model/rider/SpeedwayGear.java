/*
 * Extends RandomRider with an extra slot number and passes every other constructor argument
 * straight to the parent.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class SpeedwayGear extends RandomRider {
    private int slot;

    public SpeedwayGear(int main, String firstName, String lastName, Country country, int age, float min, float max, int slot) {
        super(main, firstName, lastName, country, age, min, max);
        this.slot = slot;
    }
}
