/*
 * Collision object of kind Bike that keeps the Motorcycle it was built with. source() returns that
 * motorcycle.
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

public class BikeObject extends TrackObject implements HasSource {

    private Motorcycle source;

    public BikeObject(Motorcycle source) {
        this.source = source;
    }

    @Override
    public Motorcycle source() {
        return source;
    }


    @Override
    public ObjectType type() {
        return ObjectType.Bike;
    }



}
