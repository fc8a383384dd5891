package pl.com.fennoria.speedwaychallengecareer.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A region drawn centered at a fixed point that shrinks each time it is drawn.
 * Call {@link #drawAndShrink} once per frame while the spot is active.
 */
public class ShrinkingSpot {

    private float x;

    private float y;

    private float radius;

    public void setCenterAndRadius(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /**
     * Whether the spot has shrunk down to {@code radius} or less.
     */
    public boolean isRadiusAtMost(float radius) {
        // Inclusive check, so a spot that lands exactly on the threshold already counts as done.
        return this.radius <= radius;
    }

    /**
     * Draws the spot at its current size, then shrinks it by
     * {@code delta * amount} for use on the next frame.
     */
    public void drawAndShrink(SpriteBatch batch, TextureRegion texture, float delta, float amount) {
        // The region is square with side equal to radius, so subtracting half of it centers the
        // square on (x, y).
        batch.draw(texture, x - (radius * 0.5f), y - (radius * 0.5f), radius, radius);
        // Nothing stops radius going negative; callers are expected to stop drawing once
        // isRadiusAtMost reports the threshold.
        radius -= (delta * amount);
    }

}
