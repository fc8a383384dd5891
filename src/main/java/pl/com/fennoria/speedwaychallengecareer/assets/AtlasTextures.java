package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;

/**
 * One texture atlas loaded through the shared AssetManager, with helpers that build images and
 * drawables from its regions. The atlas must have finished loading before any region is asked for.
 */
public abstract class AtlasTextures {
    protected final AssetManager manager;
    protected final String atlasPath;

    private TextureAtlas atlas;
    /**
     * Cleared on reset and unload, so no cached drawable outlives its atlas.
     */
    private final ObjectMap<String, Drawable> cachedDrawables = new ObjectMap<String, Drawable>();

    protected AtlasTextures(AssetManager manager, String atlasPath) {
        this.manager = manager;
        this.atlasPath = atlasPath;
    }

    /**
     * Queues the atlas on the manager and forgets the regions taken from an earlier load.
     */
    public void reset() {
        // Drops the held atlas so the next getAtlas fetches the newly loaded one.
        atlas = null;
        cachedDrawables.clear();
        // Queued only when absent, so the manager counts one reference and a single unload frees
        // the atlas.
        if (!manager.isLoaded(atlasPath)) {
            manager.load(atlasPath, TextureAtlas.class);
        }
    }

    public void unload() {
        atlas = null;
        cachedDrawables.clear();
        // Guarded so that unloading an atlas that was never loaded does nothing.
        if (manager.isLoaded(atlasPath)) {
            manager.unload(atlasPath);
        }
    }

    protected TextureAtlas getAtlas() {
        if (atlas == null) {
            // AssetManager.get throws when the atlas has not finished loading.
            atlas = manager.get(atlasPath, TextureAtlas.class);
        }
        return atlas;
    }

    public TextureAtlas.AtlasRegion getRegion(String name) {
        // Returns null when the atlas has no region with this name.
        return getAtlas().findRegion(name);
    }

    public Drawable getDrawable(String name) {
        // Makes a new drawable on each call; the region it wraps belongs to the atlas.
        return new TextureRegionDrawable(getRegion(name));
    }

    /**
     * The same drawable object is handed out for a name until the atlas is reset.
     */
    protected Drawable getCachedDrawable(String name) {
        Drawable drawable = cachedDrawables.get(name);
        if (drawable == null) {
            drawable = getDrawable(name);
            cachedDrawables.put(name, drawable);
        }
        return drawable;
    }

    /**
     * Keeps the region's aspect ratio inside the size it is given.
     */
    public Image getImage(String name) {
        return new Image(getDrawable(name), Scaling.fit);
    }

    protected Image getStretchedImage(String name) {
        // Fills the given size exactly, even if that distorts the aspect ratio.
        return new Image(getDrawable(name), Scaling.stretch);
    }

    /**
     * Covers the size it is given, keeping the aspect ratio and cropping what overflows.
     */
    protected Image getFilledImage(String name) {
        return new Image(getDrawable(name), Scaling.fill);
    }
}
