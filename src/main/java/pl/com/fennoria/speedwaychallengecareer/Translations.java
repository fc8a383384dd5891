package pl.com.fennoria.speedwaychallengecareer;

/**
 * Short access to the game's string table.
 */
public class Translations {

    /**
     * Forwards to SpeedwayGame.translate without caching or a fallback.
     */
    public static String get(String key) {
        return SpeedwayGame.translate(key);
    }
}
