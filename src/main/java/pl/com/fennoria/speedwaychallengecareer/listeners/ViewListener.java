/*
 * Contract for receivers that can be shown or hidden and told of a RaceStage.
 */
package pl.com.fennoria.speedwaychallengecareer.listeners;

import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;

public interface ViewListener {

    void setVisible(boolean visibility);

    void onViewUpdated(RaceStage raceStage);
}
