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

    /** A whole number with its thousands set apart by spaces, for example 12 500. */
    public static String format(int value) {
        String digits = Integer.toString(Math.abs(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) out.append(' ');
            out.append(digits.charAt(i));
        }
        return (value < 0 ? "-" : "") + out;
    }

    /** Writes the unit vector of an angle in radians into out. */
    public static Vector2 angleToVector(Vector2 out, float angle) {
        out.x = (float) Math.cos(angle);
        out.y = (float) Math.sin(angle);
        return out;
    }
}
