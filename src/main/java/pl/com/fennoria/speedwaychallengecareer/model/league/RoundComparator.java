/*
 * Orders rounds by type code from highest to lowest, so a CountryChampionship at 105 sorts before
 * any lower code; non-Round arguments fail the cast.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.Comparator;

public class RoundComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareByPoints((Round) a, (Round) b);
    }

    public int compareByPoints(Round r1, Round r2) {
        return Integer.valueOf(r2.getTypeCode()).compareTo(Integer.valueOf(r1.getTypeCode()));
    }
}
