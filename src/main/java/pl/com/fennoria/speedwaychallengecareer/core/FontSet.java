package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game's fonts, made from the skin's font (DejaVu Sans, with the letters of the game's texts
 * and names) at several scales. They exist only after generateFonts, which needs the graphics
 * context.
 */
public class FontSet {
    private BitmapFont font;
    private BitmapFont smallFont;
    private BitmapFont smallBoldFont;
    private BitmapFont mediumFont;
    private BitmapFont largeFont;
    private BitmapFont hudFont;
    private BitmapFont bodyFont;

    public void generateFonts() {
        // Frees the fonts from an earlier call, so generating again does not leak their textures.
        dispose();
        font = createFont(2.5f);
        smallFont = createFont(2.0f);
        smallBoldFont = createFont(2.0f);
        mediumFont = createFont(2.5f);
        largeFont = createFont(3.0f);
        hudFont = createFont(3.0f);
        bodyFont = createFont(2.0f);
    }

    /**
     * Every font is its own instance, so scaling one leaves the others as they are.
     */
    private static BitmapFont createFont(float scale) {
        // Each call loads the font file and its page textures again.
        BitmapFont result = new BitmapFont(Gdx.files.internal("skin/dejavu-sans-15.fnt"));
        // A scale of 2.0 draws glyphs at twice the size given in the .fnt file.
        result.getData().setScale(scale);
        return result;
    }

    public BitmapFont getFont() {
        return font;
    }

    public BitmapFont getSmallFont() {
        return smallFont;
    }

    public BitmapFont getSmallBoldFont() {
        return smallBoldFont;
    }

    public BitmapFont getMediumFont() {
        return mediumFont;
    }

    public BitmapFont getLargeFont() {
        return largeFont;
    }

    public BitmapFont getHudFont() {
        return hudFont;
    }

    public BitmapFont getBodyFont() {
        return bodyFont;
    }

    public void dispose() {
        // The fields still hold the disposed fonts after this, so generateFonts must run again
        // before any of them is used.
        for (BitmapFont f : new BitmapFont[] {font, smallFont, smallBoldFont, mediumFont, largeFont, hudFont, bodyFont}) {
            if (f != null) {
                f.dispose();
            }
        }
    }
}
