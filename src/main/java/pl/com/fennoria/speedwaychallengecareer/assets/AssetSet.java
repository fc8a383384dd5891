/*
 * Hands named regions of the race atlas to the race drawing code, and picks the rider-coloured
 * regions by turning a Color into a name suffix. Besides the atlas it owns one generated dust
 * texture: prepareDust builds it in the surface colour, getParticleTexture prefers it over the
 * atlas particle, and unload disposes it along with the atlas. Every getter reads the atlas
 * through AtlasTextures, so the atlas must have finished loading before any of them is called.
 */
package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the race atlas: riders, bikes, the HUD and the race background, loaded for a race and
 * unloaded after it.
 */
public class AssetSet extends AtlasTextures {

    /**
     * Owned here and freed by disposeDust; it is null until prepareDust runs and again after
     * unload.
     */
    private Texture dustTexture;

    public AssetSet(AssetManager manager) {
        super(manager, "images/textures/race.atlas");
    }

    @Override
    public void unload() {
        // The dust texture is made with new Texture rather than through the AssetManager, so
        // unloading the atlas alone would leave it allocated.
        super.unload();
        disposeDust();
    }

    /**
     * Dust particles take the colour of the track surface.
     */
    public void prepareDust(Color color) {
        // Any earlier dust is disposed first, so calling this before each race does not leave the
        // previous texture behind.
        disposeDust();
        // An 8 by 8 canvas with a circle of radius 4 centred at (4, 4), which fills it edge to
        // edge in the given colour.
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillCircle(4, 4, 4);
        dustTexture = new Texture(pixmap);
        // The Texture has already taken the pixels, so the Pixmap can be freed straight away.
        pixmap.dispose();
    }

    private void disposeDust() {
        if (dustTexture != null) {
            dustTexture.dispose();
            dustTexture = null;
        }
    }

    /**
     * Rider colours name their regions: white, blue, yellow or red.
     */
    private static String colorName(Color color) {
        // Color.equals compares all four components, so only the exact BLUE, YELLOW and RED
        // constants match; any other colour, even a slightly tinted blue, falls through to white.
        if (color.equals(Color.BLUE)) {
            return "blue";
        } else if (color.equals(Color.YELLOW)) {
            return "yellow";
        } else if (color.equals(Color.RED)) {
            return "red";
        }
        return "white";
    }

    private TextureRegion[] getRegions(String name) {
        // Collects every region with this name, such as indexed animation frames, into an array; a
        // name the atlas lacks gives an empty array.
        return getAtlas().findRegions(name).toArray(TextureRegion.class);
    }

    // Rider

    public TextureAtlas.AtlasRegion getBackRegion() {
        return getRegion("back");
    }

    public TextureAtlas.AtlasRegion getBikeRegion() {
        return getRegion("bike");
    }

    public TextureAtlas.AtlasRegion getWheelRegion(Color color) {
        // For example, Color.RED gives the region wheel_red.
        return getRegion("wheel_" + colorName(color));
    }

    public TextureRegion[] getRiderFrames(Color color) {
        return getRegions("rider_" + colorName(color));
    }

    // HUD

    public TextureAtlas.AtlasRegion getStateIconDefault() {
        return getRegion("stateDefault");
    }

    public TextureAtlas.AtlasRegion getStateIconCountdown() {
        return getRegion("stateCountdown");
    }

    public TextureAtlas.AtlasRegion getStateIconStopped() {
        return getRegion("stateStopped");
    }

    public TextureAtlas.AtlasRegion getStateIconGo() {
        return getRegion("stateGo");
    }

    public TextureRegion[] getPositionIcons() {
        return getRegions("position");
    }

    public TextureAtlas.AtlasRegion getRedIcon() {
        return getRegion("icon_red");
    }

    public TextureAtlas.AtlasRegion getBlueIcon() {
        return getRegion("icon_blue");
    }

    public TextureAtlas.AtlasRegion getYellowIcon() {
        return getRegion("icon_yellow");
    }

    public TextureAtlas.AtlasRegion getWhiteIcon() {
        return getRegion("icon_white");
    }

    /**
     * The dust colour made by prepareDust, or the atlas particle when there is none.
     */
    public TextureRegion getParticleTexture() {
        // Each call wraps the dust texture in a new region that shares it, so the region is no
        // longer usable after unload or the next prepareDust.
        return dustTexture != null ? new TextureRegion(dustTexture) : getRegion("particle");
    }

    public TextureAtlas.AtlasRegion getDialFace() {
        return getRegion("dialFace");
    }

    public TextureAtlas.AtlasRegion getDialBackground() {
        return getRegion("dialBackground");
    }

    public TextureAtlas.AtlasRegion getTimerBackground() {
        return getRegion("timerBackground");
    }

    public TextureAtlas.AtlasRegion getSlotBackground() {
        return getRegion("slotBackground");
    }

    public TextureAtlas.AtlasRegion getHudBackground() {
        return getRegion("hudBackground");
    }

    public TextureAtlas.AtlasRegion getBanner() {
        return getRegion("banner");
    }

    public TextureAtlas.AtlasRegion getBackgroundRegion() {
        return getRegion("tutorialBackground");
    }

    // Track marks

    public TextureAtlas.AtlasRegion getTrackLine() {
        return getRegion("trackLine");
    }

    public TextureAtlas.AtlasRegion getStartLine() {
        return getRegion("startLine");
    }

    public TextureAtlas.AtlasRegion getLaneMarker() {
        return getRegion("laneMarker");
    }

    public TextureAtlas.AtlasRegion getColorRegion(Color color) {
        return getRegion("color_" + colorName(color));
    }

    public TextureRegion[] getTileRegions() {
        return getRegions("tile");
    }

    // Screen corners

    public TextureAtlas.AtlasRegion getBottomLeftRegion() {
        return getRegion("bottomLeft");
    }

    public TextureAtlas.AtlasRegion getBottomRightRegion() {
        return getRegion("bottomRight");
    }

    public TextureAtlas.AtlasRegion getTopLeftRegion() {
        return getRegion("topLeft");
    }

    public TextureAtlas.AtlasRegion getTopRightRegion() {
        return getRegion("topRight");
    }
}
