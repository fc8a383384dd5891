/*
 * Collision object of kind Rider that holds the Motorcycle given to its constructor. source()
 * returns it, so rider and bike objects can point to the same motorcycle.
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

public class RiderObject extends TrackObject implements HasSource {

    private Motorcycle source;

    public RiderObject(Motorcycle source) {
        this.source = source;
    }

    @Override
    public Motorcycle source() {
        return source;
    }


    @Override
    public ObjectType type() {
        return ObjectType.Rider;
    }




}
