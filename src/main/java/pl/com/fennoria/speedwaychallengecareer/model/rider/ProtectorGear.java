/*
 * Protective rider gear whose weight field holds its injury-protection value: loadUpgrade takes it
 * from the next upgrade, toStatValues saves it as a single InjuryProtection record, and
 * applyStatValue restores it. copy builds a new instance from the current fields, then re-applies
 * the level and each upgrade in order, and clone delegates to copy.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.InjuryProtectionPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;

public class ProtectorGear extends WeightedGear {
    @Override
    public Object clone() {
        return copy();
    }

    public ProtectorGear(int serial, String displayName, int cost, int stylesCount, String codePrefix, float wearPerUse, float weight, float wear) {
        super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, weight, wear);
    }

    @Override
    public Component copy() {
        var c = new ProtectorGear(getSerial(), getDisplayName(), getCost(), getStylesCount(), codePrefix, getWearPerUse(), getWeight(), getWear());
        c.setLevel(getLevel());
        for (Upgrade upgrade : upgrades)
            c.addUpgrade(upgrade);
        return c;
    }

    @Override
    public boolean loadUpgrade() {
        // The cast throws if the next upgrade is not an InjuryProtectionPart; otherwise the result
        // is always true.
        weight = ((InjuryProtectionPart) getNextUpgrade()).getInjuryProtection();
        return true;
    }

    @Override
    public ArrayList<SeasonEntryRecord> toStatValues() {
        var records = new ArrayList<SeasonEntryRecord>();
        records.add(new SeasonEntryRecord(getSerial(), UpgradeStat.InjuryProtection.name(), weight));
        return records;
    }

    @Override
    public void applyStatValue(SeasonEntryRecord record) {
        switch (record.getKind()) {
            // Records of any other kind leave the gear unchanged.
            case InjuryProtection -> weight = record.weight;
        }
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.Protectors;
    }
}
