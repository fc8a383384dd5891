package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;

import java.util.Locale;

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
        // The digits come from the absolute value, so the sign goes before the first group: -12500
        // gives -12 500.
        String digits = Integer.toString(Math.abs(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes where the remaining digit count is a multiple of three: 1234567 gets
            // spaces before its 2nd and 5th digits, giving 1 234 567.
            if (i > 0 && (digits.length() - i) % 3 == 0) out.append(' ');
            out.append(digits.charAt(i));
        }
        return (value < 0 ? "-" : "") + out;
    }

    /**
     * A number with the given count of decimals and a point as separator, for example 61.23; width
     * is the digit count the caller's column is sized for and does not pad the text.
     */
    public static String format(double value, int width, int decimals) {
        return format(value, width, decimals, false);
    }

    /** As above; with grouping the thousands are set apart by spaces, for example 12 500. */
    public static String format(double value, int width, int decimals, boolean grouping) {
        // Locale.US fixes the decimal point and the comma grouping that the next line turns into
        // spaces, whatever the device locale is.
        String text = String.format(Locale.US, (grouping ? "%,." : "%.") + decimals + "f", value);
        return text.replace(',', ' ');
    }

    /** A time in seconds, for example 61.23. */
    public static String formatTime(float seconds, int width, int decimals) {
        return format(seconds, width, decimals);
    }

    /** An amount of money with its thousands set apart by spaces, for example 12 500. */
    public static String formatMoney(long amount) {
        return format(amount, 0, 0, true);
    }

    public static String formatCoins(int coins) {
        return format(coins);
    }

    public static String formatGems(int gems) {
        return format(gems);
    }

    /**
     * A colour by its name as the heat sets store it (red, blue, WHITE, ...), from libGDX's named
     * colours; an unknown name gives null.
     */
    public static Color parseColor(String name) {
        // Upper-casing lets "red" and "RED" find the same entry.
        return Colors.get(name.toUpperCase());
    }

    /** Writes the unit vector of an angle in radians into out. */
    public static Vector2 angleToVector(Vector2 out, float angle) {
        out.x = (float) Math.cos(angle);
        out.y = (float) Math.sin(angle);
        return out;
    }
}
