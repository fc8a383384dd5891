/*
 * A lane whose place is looked up from the league's lineup rules using a stored source rank,
 * instead of returning the fixed place that a plain Lane returns.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import com.badlogic.gdx.graphics.Color;

public class DependentLane extends Lane {

    private int sourceRank;

    public DependentLane(int seed, int place, Color color, int sourceRank) {
        super(seed, place, color);
        this.sourceRank = sourceRank;
    }

    public int getSourceRank() {
        return sourceRank;
    }

    @Override
    public int resolvePlace(League season) {
        // Only a league that is also LineupRules can map the rank and place to a slot index; any
        // other league yields -1.
        if (season instanceof LineupRules) {
            LineupRules lr = (LineupRules) season;
            return lr.getSlotIndex(sourceRank, place);
        } else {
            return -1;
        }
    }
}
