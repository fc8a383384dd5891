/*
 * Pairs a tournament with a list of slot indices copied from the varargs in the given order; only
 * the tournament has a getter.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

public class SlotSchedule {

	private Tournament rider;
	private ArrayList<Integer> slots;
	
	public SlotSchedule(Tournament tournament, Integer... indices) {
		rider = tournament;
		slots = new ArrayList<Integer>();
		for (Integer index : indices)
			slots.add(index);
	}

	public Tournament getRider() {
		return rider;
	}
	
}
