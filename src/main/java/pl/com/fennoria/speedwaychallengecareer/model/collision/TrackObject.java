/*
 * Base for collision objects, each of which names its ObjectType through type().
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

public abstract class TrackObject {

    public abstract ObjectType type();

}
