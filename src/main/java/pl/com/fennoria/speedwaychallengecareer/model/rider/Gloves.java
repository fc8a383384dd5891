package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

/**
 * Part of rider gear worn on his hands
 */
public class Gloves extends BaseGear {
    public Gloves(int serial, String name, int price, int durability, String code, float costPerRace, float wearPerSecond) {
        super(serial, name, price, durability, code, costPerRace, wearPerSecond);
    }

    @Override
    public EquipmentPart getType() {
        return EquipmentPart.Gloves;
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
        return new Gloves(getSerial(),getDisplayName(),getBaseDurability(),getPrice(), codePrefix, getWearPerUse(),getWear());
    }

    @Override
    public Object clone() {
        return copy();
    }
}
