/*
 * Callback contract notified with a Rider2, either alone or together with the RidePhase it
 * concerns.
 */
package pl.com.fennoria.speedwaychallengecareer.listeners;

import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

public interface EventListener {

    void onEventSelected(Rider2 rider);

    void onEventSelectedWithDetail(Rider2 rider, RidePhase stage);
}
