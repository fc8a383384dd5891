/*
 * Exposes an integer-keyed map of seasons; it is never assigned here, so it stays null until a
 * subclass sets it.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.HashMap;

public abstract class SeasonMap {
    protected HashMap<Integer, Season> seasons;

    public HashMap<Integer, Season> getSeasons() {
        return seasons;
    }
}
