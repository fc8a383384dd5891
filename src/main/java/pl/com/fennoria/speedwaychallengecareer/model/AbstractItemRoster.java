/*
 * Keeps contracts in two lists, active and inactive, and moves a contract from the first to the
 * second through deactivate. Lookups by tournament and by league season read only the inactive
 * list, while removeOfTypeExcept prunes only the active list. Both lists are handed out by the
 * getters as the live fields, so callers that edit them change the roster directly. Two static
 * helpers test a date's day against 40 and scale a contract's bonus by how far the day is below
 * 40.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public abstract class AbstractItemRoster {

	protected ArrayList<Contract> activeItems;
	protected ArrayList<Contract> inactiveItems;
	
	protected AbstractItemRoster() {
		activeItems = new ArrayList<Contract>();
		inactiveItems = new ArrayList<Contract>();
	}

	/**
	 * Compares tournaments by identity and returns the first inactive match, or null when none
	 * shares the tournament.
	 */
	public Contract findItemFor(Tournament championship) {
		for (Contract item : inactiveItems) {
			if (item.getTournament() == championship)
				return item;
		}
		return null;
	}

	/**
	 * Removes the first inactive contract with the same tournament, then asks deactivate to move
	 * the new one across; deactivate only adds it when it is found in the active list, and nothing
	 * changes when no inactive contract matches.
	 */
	public void replaceItem(Contract item) {
		for (int index = 0; index < inactiveItems.size(); index++) {
			Contract oldItem = inactiveItems.get(index);
			if (oldItem.getTournament() == item.getTournament()) {
				removeInactive(oldItem);
				deactivate(item);
				break;
			}
		}
	}

	public ArrayList<Contract> itemsOfType(CountryCompetition league) {
		ArrayList<Contract> result = new ArrayList<Contract>();
		for (int index = 0; index < inactiveItems.size(); index++) {
			Contract item = inactiveItems.get(index);
			Tournament championship = item.getTournament();
			if (championship instanceof LeagueTournament) {
				if (((LeagueTournament) championship).getSeason() == league)
					result.add(item);
			}
		}
		return result;
	}

	public void removeOfTypeExcept(Contract item, CountryCompetition league) {
		Tournament championship;
		
		// Only league tournaments whose season is the given league are removed; the kept contract
		// is recognised by identity, not equality.
		for (int index = 0; index < activeItems.size(); index++) {
			Contract otherItem = activeItems.get(index);
			if (otherItem != item) {
				championship = otherItem.getTournament();
				if (championship instanceof LeagueTournament) {
					if (((LeagueTournament) championship).getSeason() == league) {
						removeActive(otherItem);
						// Stepping the index back makes the loop revisit the slot that the next
						// contract shifted into after the removal, so no contract is skipped.
						index--;
					}
				}
			}
		}
	}

	public boolean addActive(Contract item) {
		return activeItems.add(item);
	}

	public boolean removeActive(Contract item) {
		return activeItems.remove(item);
	}

	public boolean deactivate(Contract item) {
		if (activeItems.remove(item)) {
			inactiveItems.add(item);
			return true;
		}
		return false;
	}

	/**
	 * Always reports success; the roster lists are not touched.
	 */
	public boolean setItemEnabled(Contract item, boolean enabled) {
		item.setEnabled(enabled);
		return true;
	}

	public boolean removeInactive(Contract item) {
		return inactiveItems.remove(item);
	}

	public ArrayList<Contract> getActiveItems() {
		return activeItems;
	}

	public ArrayList<Contract> getInactiveItems() {
		return inactiveItems;
	}

	public int activeCount() {
		return activeItems.size();
	}

	public static boolean meetsThreshold(GameDate value) {
		return value.getDay() >= 40;
	}

	public static int calculateBonus(GameDate value,
			Contract item) {
		// Bonus falls linearly from twice the contract bonus at day 0 to 0 at day 40, truncated
		// toward zero; e.g. day 20 with bonus 50 gives (20 / 40.0) * 100 = 50.
		return (int) (((40 - value.getDay()) / 40.0f) * (item.getBonus() * 2));
	}
}
