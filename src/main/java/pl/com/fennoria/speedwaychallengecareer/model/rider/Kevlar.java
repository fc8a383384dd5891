/*
 * Kevlar piece of rider gear: it reports EquipmentPart.Kevlar, so EquipmentBag stores it in its
 * kevlar list. It has no upgrade or season statistics: loadUpgrade returns false, toStatValues
 * returns null and applyStatValue ignores the record.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

/**
 * Part of rider's gear worn on his body
 */
public class Kevlar extends BaseGear {
    public Kevlar(int serial, String name, int cost, int stylesCount, String code, float wearPerUse, float wear) {
        super(serial, name, cost, stylesCount, code, wearPerUse, wear);
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.Kevlar;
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
        // The copy keeps the current wear, so it duplicates this worn piece rather than a new
        // unworn one.
        return new Kevlar(getSerial(),getDisplayName(),getCost(),getStylesCount(), codePrefix, getWearPerUse(),getWear());
    }

    @Override
    public Object clone() {
        return copy();
    }
}
