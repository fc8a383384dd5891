/*
 * A League built for a season with the fixed arguments 4, false and false.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

public class QuadRound extends League {
    public QuadRound(Season season) {
        super(season, 4, false, false);
    }
}
