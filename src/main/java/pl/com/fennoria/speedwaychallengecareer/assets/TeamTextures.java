/*
 * Loads, fetches and unloads one track surface texture through the shared AssetManager, with the
 * path built from the track's file name. load only queues the file, so getRegion needs the manager
 * to have finished loading it first.
 */
package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

/**
 * The track surface texture drawn under a race, one file per track, loaded for the race and
 * unloaded after it.
 */
public class TeamTextures {
    private final AssetManager manager;

    public TeamTextures(AssetManager manager) {
        this.manager = manager;
    }

    private static String texturePath(Rider track) {
        // A file name of oval, for example, gives images/tracks/textures/oval.png.
        return "images/tracks/textures/" + track.getFileName() + ".png";
    }

    public void load(Rider track) {
        String path = texturePath(track);
        if (!manager.isLoaded(path)) {
            manager.load(path, Texture.class);
        }
    }

    public TextureRegion getRegion(Rider track) {
        // Each call wraps the managed texture in a new region; the texture itself stays owned by
        // the manager and is freed only by unload.
        return new TextureRegion(manager.get(texturePath(track), Texture.class));
    }

    public void unload(Rider track) {
        String path = texturePath(track);
        if (manager.isLoaded(path)) {
            manager.unload(path);
        }
    }
}
