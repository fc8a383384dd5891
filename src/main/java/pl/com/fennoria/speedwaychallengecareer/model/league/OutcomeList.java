package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * A list of recorded outcomes.
 */
public class OutcomeList {
    private ArrayList<Outcome> entries = new ArrayList<>();

    /**
     * Checks whether there is an entry with the given opponent and status
     *
     * @param object object
     * @param status status
     * @return boolean true if found false otherwise
     */
    public boolean hasEntry(Rider object, TacticType status) {
        return countEntries(object, status) > 0;
    }

    /**
     * Counts entries by tactic and by the identity of the opponent, not by the rider itself.
     */
    public int countEntries(Rider object, TacticType status) {
        int result = 0;
        for (Outcome outcome : entries) {
            if (outcome.getStatus() == status && outcome.getOpponent() == object) {
                result++;
            }
        }
        return result;
    }

    /**
     * Appends the occurrence to the list
     *
     * @param occurrence occurrence
     */
    public void addEntry(Outcome occurrence) {
        entries.add(occurrence);
    }
}
