/*
 * Orders Rider objects by average rating, highest first, by swapping the operands of
 * Double.compare; compare casts raw Objects, so a non-Rider element throws ClassCastException.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class PlayerRatingComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareRatingsDesc((Rider) o1, (Rider) o2);
    }

    public int compareRatingsDesc(Rider p1, Rider p2) {
        return Double.compare(p2.getAverageRating(), p1.getAverageRating());
    }
}
