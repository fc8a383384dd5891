/*
 * Models the ignition as a wearable bike part of kind EquipmentPart.Ignition. It stores nothing
 * beyond what Wearable keeps from the constructor. The upgrade and stat hooks are inert, and clone
 * uses copy to create a new instance from the getters.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class IgnitionPart extends Wearable {

    public IgnitionPart(int serial, String displayName, int cost, int stylesCount,
                        String codePrefix, float maxWearPerRace, float maxWearPerHour, float injuryRisk) {
        super(serial, displayName, cost, stylesCount, codePrefix,
                maxWearPerRace, maxWearPerHour, injuryRisk);
    }

    /**
     * Always false, so no upgrade is ever loaded for the ignition.
     */
    @Override
    public boolean loadUpgrade() {
        return false;
    }

    /**
     * Null is returned instead of a list, so callers need a null check.
     */
    @Override
    public ArrayList<SeasonEntryRecord> toStatValues() {
        return null;
    }

    /**
     * The record is not read and nothing changes.
     */
    @Override
    public void applyStatValue(SeasonEntryRecord record) {

    }

    /**
     * Delegates to copy, so clone and copy return the same kind of new object.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * getMaxDurability() gives the cost, passed back as the cost argument, so the copy keeps the
     * part's cost.
     */
    @Override
    public Component copy() {
        return new IgnitionPart(this.getSerial(), this.getDisplayName(), getMaxDurability(), this.getStylesCount(), this.codePrefix,
                this.getMaxWearPerRace(), this.getMaxWearPerHour(), this.getInjuryRisk());
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.Ignition;
    }


}
