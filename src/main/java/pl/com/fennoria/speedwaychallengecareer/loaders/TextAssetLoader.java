/*
 * libGDX AssetManager loader that delivers a text file's contents as a trimmed String. In the
 * async phase it checks that the file exists, decodes it with the encoding from the load
 * parameters, or UTF-8 when none are given, and stores the result in a field. The sync phase
 * returns that string and clears the field, so a loader instance carries one load at a time
 * between the two phases. A missing file is reported and a read error is logged; in either case
 * the asset is null. No dependencies are declared.
 */
package pl.com.fennoria.speedwaychallengecareer.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public class TextAssetLoader extends AsynchronousAssetLoader {

    public static class TextLoaderParameters extends AssetLoaderParameters<String> {
        /**
         * Default encoding, which a caller may replace for each load by passing its own
         * parameters.
         */
        public String encoding = "UTF-8";
    }

    /**
     * Holds the decoded text between the two phases; null before a read, after a missing file or
     * failed read, and once it has been handed over.
     */
    private String text;

    public TextAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String filePath, FileHandle file, AssetLoaderParameters parameter) {
        readText(manager, filePath, file, (TextLoaderParameters) parameter);
    }

    public void readText(AssetManager manager, String filePath, FileHandle file, TextLoaderParameters parameter) {
        // Clearing first means a missing or unreadable file yields null instead of text left over
        // from an earlier file.
        this.text = null;
        SpeedwayGame.logDebug(getClass(), "Reading file: " +
                file.path());
        if (file.exists()) {
            // With no parameters the file is decoded as UTF-8, the same as the default field
            // value.
            String encoding = (parameter == null ? "UTF-8" : parameter.encoding);
            try {
                // trim drops leading and trailing whitespace, so a file holding "abc" followed by
                // a newline gives "abc".
                this.text = file.readString(encoding).trim();
            } catch (Exception e) {
                SpeedwayGame.logError(getClass(), "Unable to setRead file: " +
                        file.path(), e);
            }
        } else {
            // A missing file is reported without an exception object, and the text stays null.
            SpeedwayGame.reportError(getClass(), "File not found: " +
                    file.path());
        }
    }

    @Override
    public Object loadSync(AssetManager manager, String filePath, FileHandle file, AssetLoaderParameters parameter) {
        return takeText(manager, filePath, file, (TextLoaderParameters) parameter);
    }

    public String takeText(AssetManager manager, String filePath, FileHandle file, TextLoaderParameters parameter) {
        // Hands the string over and clears the field, so the same text is never returned for a
        // second load.
        String str = this.text;
        this.text = null;
        return str;
    }

    @Override
    public Array getDependencies(String filePath, FileHandle file, AssetLoaderParameters parameter) {
        return collectDependencies(filePath, file, (TextLoaderParameters) parameter);
    }

    public Array<AssetDescriptor> collectDependencies(String filePath, FileHandle file, TextLoaderParameters parameter) {
        // Returning null tells AssetManager that no other assets must load first.
        return null;
    }
}
