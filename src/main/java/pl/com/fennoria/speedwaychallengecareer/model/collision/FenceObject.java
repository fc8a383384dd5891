/*
 * Collision object with no state whose type() reports Fence.
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

public class FenceObject extends TrackObject {

    @Override
    public ObjectType type() {
        return ObjectType.Fence;
    }


}
