/*
 * Declares a reader of configuration values by string key or by index, with cursor moves, reload,
 * emptiness check and close.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

public interface ConfigReader {
    boolean isLoaded();

    int getInt(String key);

    int getInt(int index);

    String getString(int index);

    void reload();

    float getFloat(String key);

    long getLong(String key);

    String getString(String key);

    boolean isEmpty();

    boolean moveToFirst();

    boolean moveToNext();

    void close();
}
