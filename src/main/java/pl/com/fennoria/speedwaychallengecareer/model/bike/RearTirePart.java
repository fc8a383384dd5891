/*
 * Models the rear tire as a wearable bike part of kind EquipmentPart.RearTire. It adds one value,
 * tireSize, set by the constructor and carried over by copy. Like the other parts, its upgrade and
 * stat hooks are inert and clone goes through copy.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class RearTirePart extends Wearable {

    /**
     * Set only in the constructor and never changed afterwards. Both copy and tireSizeFor read it.
     */
    private float tireSize;

    public RearTirePart(int serial, String displayName, int cost, int stylesCount,
                        String codePrefix, float maxWearPerRace, float maxWearPerHour,
                        float injuryRisk, float tireSize) {
        super(serial, displayName, cost, stylesCount, codePrefix,
                maxWearPerRace, maxWearPerHour, injuryRisk);
        // Set after super because Wearable does not take the size.
        this.tireSize = tireSize;
    }

    /**
     * Always false, so no upgrade is ever loaded for the rear tire.
     */
    @Override
    public boolean loadUpgrade() {
        return false;
    }

    /**
     * Returns null, not an empty list, so callers must test for null.
     */
    @Override
    public ArrayList<SeasonEntryRecord> toStatValues() {
        return null;
    }

    /**
     * The record is ignored and the tire is unchanged.
     */
    @Override
    public void applyStatValue(SeasonEntryRecord record) {

    }

    /**
     * Delegates to copy, so clone yields a new RearTirePart with the same tireSize.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * getMaxDurability() gives the cost, passed back as cost, and tireSize is carried over so the
     * copy keeps the same size.
     */
    @Override
    public Component copy() {
        return new RearTirePart(this.getSerial(), this.getDisplayName(), getMaxDurability(), this.getStylesCount(), this.codePrefix,
                this.getMaxWearPerRace(), this.getMaxWearPerHour(), this.getInjuryRisk(), this.tireSize);
    }

    // The same size is returned for every track grip.
    public float tireSizeFor(TrackGrip grip) {
        return tireSize;
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.RearTire;
    }


}
