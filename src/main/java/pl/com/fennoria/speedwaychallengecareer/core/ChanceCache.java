/*
 * Turns a fractional chance into a percent key and hands out one shared BalancedRoll per key, kept
 * in separate maps for plain and balanced rolls, so every caller using the same rounded chance
 * feeds the same success history. The static entry points create the single instance on first use.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.util.HashMap;

public class ChanceCache {
    private HashMap<Integer, BalancedRoll> normalRolls;
    private HashMap<Integer, BalancedRoll> balancedRolls;

    private static ChanceCache instance;

    private ChanceCache()
    {
        normalRolls = new HashMap<Integer, BalancedRoll>();
        balancedRolls = new HashMap<Integer, BalancedRoll>();
    }
    private boolean rollNormal(float chance) {
        return rollWithMap(chance, normalRolls, false);
    }

    private boolean rollBalanced(float chance)
    {
        return rollWithMap(chance, balancedRolls, true);
    }

    private static boolean rollWithMap(float champce, HashMap<Integer, BalancedRoll> map, boolean balanced)
    {
        // The chance is a fraction: 0.25 becomes key 25, which is also the roll's percent.
        Integer key = Math.round(champce*100);
        BalancedRoll roll = map.get(key);
        if (roll ==null )
        {
            roll = new BalancedRoll(key, balanced);
            map.put(key, roll);
        }
        return roll.roll();
    }

    public static boolean chance(float chance) {
        if (instance == null){
            instance = new ChanceCache();
        }
        return instance.rollNormal(chance);
    }

    public static boolean balancedChance(float chance) {
        {
            if (instance == null){
                instance = new ChanceCache();
            }
            return instance.rollBalanced(chance);
        }
    }
}
