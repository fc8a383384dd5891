/*
 * Declares a single int-returning method, size2(), for implementing types to supply.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

public interface Sized {

    public int size2();

}
