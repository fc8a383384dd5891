package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.rider.EquipmentBag;

/**
 * Catalogue of the components sold in the shop, grouped by equipment type like the rider's own
 * equipment.
 */
public abstract class ComponentRoster extends EquipmentBag {

	/**
	 * Maker details of a component. The game data holds none, so this is always null and the
	 * details panel stays hidden.
	 */
	public ItemStats getStats(Component item) {
		return null;
	}

}
