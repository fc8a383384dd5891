package pl.com.fennoria.speedwaychallengecareer.others;

import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;

/**
 * Data kept per device rather than per profile; written as Json by DeviceDataStore.
 */
public class DeviceData {

    private GDPRConsent gdprConsent;

    public GDPRConsent getGdprConsent() {
        return gdprConsent;
    }

    public void setPersonalization(Personalization personalization) {
        // Each call replaces the whole consent; getGdprConsent returns null until the first call.
        gdprConsent = new GDPRConsent(personalization);
    }
}
