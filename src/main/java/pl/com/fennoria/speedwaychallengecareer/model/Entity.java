package pl.com.fennoria.speedwaychallengecareer.model;

/**
 * Something the player can unlock (a team, a track, a logo, a tier): its price and whether it is
 * unlocked already.
 */
public class Entity {
    private int price;
    private int id;
    private boolean unlocked;

    /**
     * An item with no price in points or stars is free, so it starts unlocked.
     */
    public Entity(int price, int id) {
        this.price = price;
        this.id = id;
        // Both values must be zero, so an item priced only in stars still starts locked.
        this.unlocked = price == 0 && id == 0;
    }

    public int getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    /**
     * The price in stars: the second constructor value (Tier passes its star price there).
     */
    public int getStarsPrice() {
        return id;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void unlock() {
        unlocked = true;
    }
}
