/*
 * Holds upgrades and returns a new list of those whose tier equals the given level, which is empty
 * when none match.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;

public class PlayerList {

	protected ArrayList<Upgrade> items;
	
	public PlayerList() {
		items = new ArrayList<Upgrade>();
	}

	public ArrayList<Upgrade> findByLevel(int level) {
		ArrayList<Upgrade> result = new ArrayList<Upgrade>();
		for (Upgrade item : items) {
			if (item.getTier() == level)
				result.add(item);
		}
		return result;
	}

}
