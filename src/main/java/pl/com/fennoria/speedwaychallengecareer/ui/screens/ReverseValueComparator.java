/*
 * Orders RiderStatistics by points per outcome in descending order.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStatistics;

public class ReverseValueComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByValue((RiderStatistics) o1, (RiderStatistics) o2);
	}

	// Highest points per outcome first
	public int compareByValue(RiderStatistics o1, RiderStatistics o2) {

		// The arguments are swapped to reverse the order: a rider at 2.5 against one at 1.0 gives
		// −1, so the 2.5 rider sorts first.
		return Double.compare(o2.getPointsPerOutcome(), o1.getPointsPerOutcome());
	}
}
