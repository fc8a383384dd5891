/*
 * Wraps one Personalization choice; the no-argument constructor leaves it null.
 */
package pl.com.fennoria.speedwaychallengecareer.others;

import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;

/**
 * The ad consent the user gave, stored with the device data.
 */
public class GDPRConsent {

    private Personalization adsType;

    public GDPRConsent() {
    }

    public GDPRConsent(Personalization adsType) {
        this.adsType = adsType;
    }

    public Personalization getAdsType() {
        return adsType;
    }

    /**
     * Only Personalized gives true; null or any other choice gives false.
     */
    public boolean isAdsTypePersonalized() {
        return adsType == Personalization.Personalized;
    }

    @Override
    public String toString() {
        // A null choice prints as a dash.
        return adsType != null ? adsType.toString() : "-";
    }
}
