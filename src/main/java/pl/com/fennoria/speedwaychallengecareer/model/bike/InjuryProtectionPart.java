/*
 * Upgrade that keeps an injury protection value. applyStat first lets Upgrade handle every stat.
 * It then stores range in injuryProtection only for UpgradeStat.InjuryProtection, so the field
 * stays 0 until that stat arrives.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

public class InjuryProtectionPart extends Upgrade {

    public InjuryProtectionPart(int serial, int price) {
        super(serial, price);
    }

    private float injuryProtection;

    public float getInjuryProtection() {
        return injuryProtection;
    }

    @Override
    public void applyStat(UpgradeStat s, int type, float range, float mean) {
        super.applyStat(s, type, range, mean);
        switch (s) {
            case InjuryProtection:
                // Range is stored as the protection; mean is not used here.
                injuryProtection = range;
                break;
            default:
                break;
        }
    }


}
