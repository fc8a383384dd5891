package pl.com.fennoria.speedwaychallengecareer.model;

/**
 * A named level. The super call passes 0 as the first Entity argument.
 */
public class Tier extends Entity {
    private int level;

    private String name;

    /**
     * Initializes a new Tier.
     */
    public Tier(int level, String name, int id) {
        super(0, id);
        this.level = level;
        this.name = name;
    }

    /**
     * Gets the level.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Gets the tier name.
     */
    public String getName() {
        return name;
    }
}
