/*
 * Models the rear wheel cover as a BikePart rather than a Wearable, of kind
 * EquipmentPart.RearWheelCover. Its constructor therefore takes no wear-per-hour value and passes
 * seven values up. The upgrade and stat hooks are inert, and clone goes through copy.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;

public class RearWheelCoverPart extends BikePart {


    public RearWheelCoverPart(int serial, String displayName, int cost, int stylesCount,
                              String codePrefix, float maxWearPerRace, float injuryRisk) {
        super(serial, displayName, cost, stylesCount, codePrefix,
                maxWearPerRace, injuryRisk);
    }

    /**
     * Always false, so no upgrade is ever loaded for the cover.
     */
    @Override
    public boolean loadUpgrade() {
        return false;
    }

    /**
     * Gives null rather than a list, so callers must check before iterating.
     */
    @Override
    public ArrayList<SeasonEntryRecord> toStatValues() {
        return null;
    }

    /**
     * Ignores the record and leaves the cover unchanged.
     */
    @Override
    public void applyStatValue(SeasonEntryRecord record) {

    }

    /**
     * Delegates to copy, so clone returns a new RearWheelCoverPart.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * getMaxDurability() gives the cost, passed back as cost; only wear per race and injury risk are
     * carried over.
     */
    @Override
    public Component copy() {
        return new RearWheelCoverPart(this.getSerial(), this.getDisplayName(), getMaxDurability(), this.getStylesCount(), this.codePrefix,
                this.getMaxWearPerRace(), this.getInjuryRisk());
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.RearWheelCover;
    }


}
