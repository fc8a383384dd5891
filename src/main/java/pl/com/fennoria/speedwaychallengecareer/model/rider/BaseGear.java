/*
 * Abstract base for rider gear that adds nothing to Component, passing every constructor argument
 * through unchanged to the parent.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

public abstract class BaseGear extends Component {
    public BaseGear(int serial, String displayName, int cost, int stylesCount, String codePrefix, float wearPerUse, float wear) {
        super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear);
    }
}
