/*
 * Helmet piece of rider gear with a weight: it reports EquipmentPart.Helmet, so EquipmentBag
 * stores it in its helmet list. It has no upgrade or season statistics: loadUpgrade returns false,
 * toStatValues returns null and applyStatValue does nothing.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

/**
 * Part of rider gear worn on his head
 */
public class Helmet extends WeightedGear {
    public Helmet(int serial, String name, int cost, int stylesCount, String code, float wearPerUse, float weight, float wear) {
        super(serial, name, cost, stylesCount, code, wearPerUse, weight, wear);
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.Helmet;
    }

    @Override
    public boolean loadUpgrade() {
        return false;
    }

    @Override
    public ArrayList<SeasonEntryRecord> toStatValues() {
        return null;
    }

    @Override
    public void applyStatValue(SeasonEntryRecord record) {

    }

    @Override
    public Component copy() {
        // Weight and current wear are both carried over, so the copy matches this piece as it
        // stands now.
        return new Helmet(getSerial(),getDisplayName(),getCost(),getStylesCount(), codePrefix, getWearPerUse(),getWeight(),getWear());
    }

    @Override
    public Object clone() {
        return copy();
    }
}
