/*
 * Stateless collision object whose type() reports InflatedFence, separate from Fence.
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

public class InflatedFenceObject extends TrackObject {

    @Override
    public ObjectType type() {
        return ObjectType.InflatedFence;
    }


}
