package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the ad service's publisher-vendors reply, which tells whether the request comes from the
 * EEA (or an unknown place), where consent must be asked for.
 */
public class AdVendorParser {

    private boolean requiresConsent;

    public AdVendorParser(String response) {
        try {
            JsonValue root = new JsonReader().parse(response);
            // A null root or a missing field counts as outside the EEA, so no consent is asked.
            requiresConsent = root != null && root.getBoolean("is_request_in_eea_or_unknown", false);
        } catch (Exception e) {
            // An unreadable reply asks for no consent.
            requiresConsent = false;
        }
    }

    public boolean requiresConsent() {
        return requiresConsent;
    }
}
