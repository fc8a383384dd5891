/*
 * Callback contract with three notifications: one given a Round, one given a Heat, and one given
 * an int previousHeat plus a list of Outcome values.
 */
package pl.com.fennoria.speedwaychallengecareer.listeners;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Outcome;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;

public interface MatchListener {
    void onItemChanged(Round data);

    void onRoundSelected(Heat heat);

    void onMatchesLoaded(int previousHeat, ArrayList<Outcome> matches);
}
