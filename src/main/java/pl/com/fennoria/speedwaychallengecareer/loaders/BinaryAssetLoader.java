/*
 * libGDX AssetManager loader that delivers a file's raw contents as a byte array. AssetManager
 * calls loadAsync and then loadSync for each asset: the first reads the whole file into a field,
 * and the second hands that array over and clears the field. Because the two phases share that one
 * field, a loader instance carries one load at a time between them. A read error is logged and
 * produces a null asset rather than an exception. No dependencies are declared.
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

public class BinaryAssetLoader extends AsynchronousAssetLoader {

    /**
     * Carries no options; it only types the loaded asset as byte[].
     */
    public static class ByteLoaderParameters extends AssetLoaderParameters<byte[]> {
    }

    /**
     * Holds the file's bytes between the two phases; null before a read, after a failed read, and
     * once they have been handed over.
     */
    private byte[] bytes;

    public BinaryAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String filePath, FileHandle file, AssetLoaderParameters parameter) {
        // The parameter is cast, so it must be a ByteLoaderParameters or null.
        readFile(manager, filePath, file, (ByteLoaderParameters) parameter);
    }

    public void readFile(AssetManager manager, String filePath, FileHandle file, ByteLoaderParameters parameter) {
        // Clearing first means a failed read yields null instead of bytes left over from an
        // earlier file.
        this.bytes = null;
        SpeedwayGame.logDebug(getClass(), "Reading file: " +
                file.path());
        try {
            this.bytes = file.readBytes();
        } catch (Exception e) {
            SpeedwayGame.logError(getClass(), "Unable to setRead file: " +
                    file.path(), e);
        }
    }

    @Override
    public Object loadSync(AssetManager manager, String filePath, FileHandle file, AssetLoaderParameters parameter) {
        return takeBytes(manager, filePath, file, (ByteLoaderParameters) parameter);
    }

    public byte[] takeBytes(AssetManager manager, String filePath, FileHandle file, ByteLoaderParameters parameter) {
        // The field is cleared after the handover, so the instance no longer holds the array and
        // cannot hand the same one out a second time.
        byte[] bytesArray = this.bytes;
        this.bytes = null;
        return bytesArray;
    }

    @Override
    public Array getDependencies(String filePath, FileHandle file, AssetLoaderParameters parameter) {
        return collectDependencies(filePath, file, (ByteLoaderParameters) parameter);
    }

    /**
     * Returning null tells AssetManager that no other assets must load first.
     */
    public Array<AssetDescriptor> collectDependencies(String filePath, FileHandle file, ByteLoaderParameters parameter) {
        return null;
    }
}
