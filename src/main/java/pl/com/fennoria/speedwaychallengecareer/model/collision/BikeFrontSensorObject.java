/*
 * Collision object of kind BikeFrontSensor, tied to the Motorcycle passed to its constructor.
 * source() returns that motorcycle so a hit can be traced to its bike.
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

public class BikeFrontSensorObject extends TrackObject implements HasSource {

    private Motorcycle source;

    public BikeFrontSensorObject(Motorcycle source) {
        this.source = source;
    }

    @Override
    public Motorcycle source() {
        return source;
    }

    @Override
    public ObjectType type() {
        return ObjectType.BikeFrontSensor;
    }


}
