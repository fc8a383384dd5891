package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

/**
 * Reads libGDX Json text into an object, optionally decoding it from base64 first.
 */
public class JsonHelper {

    /**
     * With base64 set, the text is decoded to a string first and then parsed; otherwise it is
     * parsed as given.
     */
    public static <T> T fromJson(Class<T> type, String json, boolean base64) {
        String content = base64 ? Base64Coder.decodeString(json) : json;
        return new Json().fromJson(type, content);
    }
}
