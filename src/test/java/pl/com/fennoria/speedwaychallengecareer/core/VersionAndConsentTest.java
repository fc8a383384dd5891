/*
 * Tests two network-facing paths with fake libGDX backends rooted in a temporary folder: the
 * version check, whose HTTP call a proxy answers at once while keeping the request for inspection,
 * and the ad vendor's consent reply, with the Base64 device file the player's choice is written
 * to. Each test starts from the fresh fake install made in setUp. checkAnswered builds a desktop
 * game, loads its profile and runs the check, so the result can be read as soon as it returns. The
 * last test clears the store's singleton so that it rereads a damaged file.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.desktop.DesktopGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;
import pl.com.fennoria.speedwaychallengecareer.others.AdVendorParser;

/**
 * The version server's reply behind "NewVersionAvailable", and the ad vendor's reply behind the
 * consent dialog with the choice it stores.
 */
public class VersionAndConsentTest {
    /**
     * A fresh folder for each test, so device data written by one test is not seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The request the fake Net last received; checkAnswered's handler sets it, and the test reads
     * it after the check returns.
     */
    private Net.HttpRequest request;

    @Before
    public void setUp() {
        FakeGdx.install(folder.getRoot());
    }

    /** Runs the game's version check against a server that gives the reply; the desktop build knows id 147. */
    private SpeedwayGame checkAnswered(String reply) {
        // Every method of this response returns the reply, so whichever accessor the game reads
        // gets the same string.
        Net.HttpResponse response = (Net.HttpResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Net.HttpResponse.class}, (proxy, method, args) -> reply);
        Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> {
                    // The listener runs before the send returns, so checkServerMessages has
                    // finished its whole check by the time it returns.
                    request = (Net.HttpRequest) args[0];
                    ((Net.HttpResponseListener) args[1]).handleHttpResponse(response);
                    return null;
                });
        SpeedwayGame game = new DesktopGame();
        // The profile must load before the check; otherwise the known id the reply is compared
        // with is not set up.
        assertTrue(game.getGameState().loadProfile());
        game.checkServerMessages();
        return game;
    }

    /** a newer message id raises the notice; the request carries its check number. */
    @Test
    public void aNewerMessageRaisesTheNotice() {
        assertTrue(checkAnswered("{\"id\":148,\"isNew\":true}").hasUpdateAvailable());

        assertEquals("http://game-updates.example/sc/webService/SCCGetCurrentVersion.php", request.getUrl());
        Map<String, String> parameters = new HashMap<>();
        // Splits each pair at its first '=', so a value that contains '=' stays whole.
        for (String pair : request.getContent().split("&")) {
            parameters.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        int first = Integer.parseInt(parameters.get("firstNo"));
        // For example, firstNo 1 gives 0x0F0F ^ 1 = 3854, so secondNo must be 3855.
        assertEquals((0x0F0F ^ first) + 1, Integer.parseInt(parameters.get("secondNo")));
        assertEquals("Desktop", parameters.get("operatingSystem"));
    }

    @Test
    public void theKnownMessageAnOldOneOrAnErrorRaiseNothing() {
        // Id 147 is the one already known, so even isNew true raises nothing, and a reply that is
        // not JSON is treated as no notice.
        assertFalse(checkAnswered("{\"id\":147,\"isNew\":true}").hasUpdateAvailable());
        assertFalse(checkAnswered("{\"id\":148,\"isNew\":false}").hasUpdateAvailable());
        assertFalse(checkAnswered("ERROR").hasUpdateAvailable());
    }

    @Test
    public void consentIsAskedOnlyWhenTheVendorSaysSoAndTheChoiceIsKept() {
        assertTrue(new AdVendorParser("{\"is_request_in_eea_or_unknown\":true}").requiresConsent());
        assertFalse(new AdVendorParser("{\"is_request_in_eea_or_unknown\":false}").requiresConsent());
        assertFalse(new AdVendorParser("<html>").requiresConsent());

        DeviceDataStore.getInstance().recordConsent(Personalization.NonPersonalized);
        assertEquals("{gdprConsent:{adsType:NonPersonalized}}",
                Base64Coder.decodeString(Gdx.files.local("SpeedwayChallengeDeviceData").readString()));
    }

    /** a device file cut short is no longer Base64: the store starts from defaults and writes them back. */
    @Test
    public void anUnreadableDeviceFileGivesWayToDefaults() throws Exception {
        new DesktopGame();
        Gdx.files.local("SpeedwayChallengeDeviceData").writeString("eyJnZHByQ29uc2VudCI6e2Fkc1R5cGU6Tm9uUGVyc29", false);
        // Clearing the singleton's field makes the next getInstance build a new store from the
        // damaged file instead of returning an earlier instance.
        Field instance = DeviceDataStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        assertNull(DeviceDataStore.getInstance().getGdprConsent());
        assertEquals("{}", Base64Coder.decodeString(Gdx.files.local("SpeedwayChallengeDeviceData").readString()));
    }
}
