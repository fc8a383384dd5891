package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.math.Vector2;

/**
 * Conversions and number formats shared by the game.
 */
public final class Formatter {
    private Formatter() {
    }

    /** The angle of a vector in radians, counted from the x axis. */
    public static float vectorToAngle(Vector2 vector) {
        return (float) Math.atan2(vector.y, vector.x);
    }

    /** Writes the unit vector of an angle in radians into out. */
    public static Vector2 angleToVector(Vector2 out, float angle) {
        out.x = (float) Math.cos(angle);
        out.y = (float) Math.sin(angle);
        return out;
    }
}
