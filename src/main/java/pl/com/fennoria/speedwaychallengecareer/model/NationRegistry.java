/*
 * Holds a fixed static list of seven nation Tiers looked up by level, and unlocks those whose
 * level appears in the profile's sponsor ids. The same Tier objects are shared by every caller, so
 * unlock state set by applyCareerUnlocks is seen everywhere.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import com.badlogic.gdx.utils.Array;

import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;

public class NationRegistry {
    private static final Array<Tier> nations = new Array<Tier>() {{
        add(new Tier(1, "Poland", 0));

        add(new Tier(2, "Sweden", 0));
        add(new Tier(3, "GreatBritain", 0));
        add(new Tier(4, "Germany", 10));

        add(new Tier(5, "Denmark", 10));
        add(new Tier(6, "CzechRepublic", 10));
        add(new Tier(7, "Slovenia", 10));
    }};

    public static Tier getNationById(int nation) {
        for(Tier n : nations) {
            if(n.getLevel() == nation) {
                return n;
            }
        }
        // Returns null when no Tier has that level.
        return null;
    }

    public static int indexOfNation(int nation) {
        for (int i = 0; i < nations.size; i++) {
            if (nations.get(i).getLevel() == nation) {
                return i;
            }
        }
        return -1;
    }

    public static Tier getNationAt(int index) {
        return nations.get(index);
    }

    public static Array<Tier> getAllNations() {
        // New Array each call, but it holds the same Tier objects.
        return new Array<>(nations);
    }

    /**
     * Only unlocks; a nation missing from the ids keeps its current state.
     */
    public static void applyCareerUnlocks(ProfileStore profileStore){
        Array<Integer> ids = profileStore.getSponsorIds();
        for (Tier nation : nations) {
            if (ids.contains(nation.getLevel(), false)) {
                nation.unlock();
        }
    }
    }
}
