package pl.com.fennoria.speedwaychallengecareer.others;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;

/**
 * The platform's file store: it creates the game's databases and knows where its files lie.
 */
public interface DatabaseFactory {
    Database createDatabase(String name);

    File getFile(String name);

    /**
     * Id of the newest server message this build knows; zero or below skips the version check.
     */
    int getLatestId();

    String getOperatingSystem();

    String getVersion();

    /**
     * False when the game's files cannot be read (e.g. storage not available).
     */
    boolean isReadable();

    boolean needsConsent();

    boolean supportsAds();

    void openStorePage();

    void openFile(File file);

    void openTrack(int trackId);

    int getRoomVariant();
}
