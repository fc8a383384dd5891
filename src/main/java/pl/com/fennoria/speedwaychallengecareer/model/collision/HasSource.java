/*
 * Lets a collision object name the Motorcycle it belongs to through source().
 */
package pl.com.fennoria.speedwaychallengecareer.model.collision;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

public interface HasSource {

    Motorcycle source();

}
