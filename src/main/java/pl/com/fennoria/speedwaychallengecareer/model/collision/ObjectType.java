/*
 * Lists the five kinds that collision objects report through type().
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

public enum ObjectType {

    Bike,
    Rider,
    Fence,
    BikeFrontSensor,
    InflatedFence;

}
