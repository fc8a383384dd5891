/*
 * A lane slot with a seed, a place and a colour, where resolvePlace lets a subclass work out the
 * place from a league.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import com.badlogic.gdx.graphics.Color;

public class Lane {

    private int seed;
    /**
     * 1-based place in the list of riders the lane is filled from.
     */
    protected int place;
    private Color color;

    public Lane(int seed, int place, Color color) {
        this.seed = seed;
        this.place = place;
        this.color = color;
    }

    public int getPlace() {
        return place;
    }

    public Color getColor() {
        return color;
    }

    public int getSeed() {
        return seed;
    }

    /**
     * The league is ignored here and the stored place is returned; DependentLane overrides this.
     */
    public int resolvePlace(League season) {
        return place;
    }
}
