/*
 * Checks that the options GameOptions saves are the ones it reads back, and that StringTable falls
 * back to the key itself. Each test stands alone. The first points the game's files at a temporary
 * folder through FakeGdx. The second parses the German language resource into a key-to-text map.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.enums.Language;
import pl.com.fennoria.speedwaychallengecareer.others.JsonHelper;

/**
 * What the options dialog saves and the next start reads, and the language tables it switches.
 */
public class OptionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the values saved on back are the ones read on the next start. */
    @Test
    public void savedOptionsAreReadBack() {
        // Every test gets an empty folder, so the defaults (music 100, quick start off) are what
        // an install with no saved settings reads.
        FakeGdx.install(folder.getRoot());
        GameOptions options = GameOptions.getInstance();
        assertEquals(100, options.getMusicVolume());
        assertFalse(options.isQuickStartEnabled());

        options.setLanguage(Language.GERMAN);
        // The assertions below map the arguments in order: camera width 111, trails false, dust
        // true, quick start true, music 0, sound 30.
        options.saveSettings(111, false, true, true, 0, 30);

        // each read goes to the stored file again, as a new start does
        assertEquals(Language.GERMAN, options.getLanguage());
        // Passes a delta of 0, so the camera width must come back exactly 111.
        assertEquals(111, options.getCameraWidth(), 0);
        assertFalse(options.isTrailsEnabled());
        assertTrue(options.isDustEnabled());
        assertTrue(options.isQuickStartEnabled());
        assertEquals(0, options.getMusicVolume());
        assertEquals(30, options.getSoundVolume());
    }

    @Test
    public void aKeyMissingFromTheLanguageTableShowsItself() throws IOException {
        StringTable strings = new StringTable();
        try (InputStream in = getClass().getResourceAsStream("/language/german.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // getClass() on a new HashMap gives the raw HashMap class, so the parsed JSON comes
            // back as a plain map of key to translated text.
            strings.setEntries(JsonHelper.fromJson(new HashMap<String, String>().getClass(), json, false));
        }
        assertEquals("Optionen", strings.translate("Options"));
        // When a key has no entry, translate returns the key unchanged instead of failing or
        // returning blank text.
        assertEquals("NoSuchKey", strings.translate("NoSuchKey"));
    }
}
