/*
 * Keeps per-equipment upgrade values in user_equipment_upgrades, each row holding a type name and
 * a float value tied to a user_equipment_id. findAll maps every row to a SeasonEntryRecord.
 * replaceUpgrades rewrites the whole set for one piece of equipment by deleting its rows before
 * inserting the new ones.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;

public class UserEquipmentUpgradeTable extends BaseDao {

    @Override
    public String getTableName() {
        return "user_equipment_upgrades";
    }

    public UserEquipmentUpgradeTable(Database database) {
        super(database);
    }

    public ArrayList<SeasonEntryRecord> findAll() throws DatabaseException {
        ArrayList<SeasonEntryRecord> equipmentList = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                SeasonEntryRecord equipment = mapRow(configReader);
                equipmentList.add(equipment);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return equipmentList;
    }

    /**
     * kind holds value_type, entryId holds user_equipment_id and weight holds float_value.
     */
    private SeasonEntryRecord mapRow(ConfigReader configReader) {
        SeasonEntryRecord upgrade = new SeasonEntryRecord();
        upgrade.kind = configReader.getString("value_type");
        upgrade.entryId = configReader.getInt("user_equipment_id");
        upgrade.weight = configReader.getFloat("float_value");
        return upgrade;
    }

    /**
     * Removes all upgrade rows for this equipment. Returns true whenever delete does not throw,
     * even if there were no rows to remove.
     */
    public boolean deleteUpgradesFor(int equipmentId) {
        boolean result = false;
        try {
            database.delete("user_equipment_upgrades", "user_equipment_id = " + equipmentId);
            result = true;
        } catch (DatabaseException e) {
            SpeedwayGame.reportError(this.getClass(), "Unable to delete upgrade for user equipment id: " + equipmentId);
        }
        return result;
    }

    /**
     * The delete must come first, or old and new values for the same equipment would sit side by
     * side. Its boolean result is ignored, and insert errors are not caught here. The equipmentId
     * argument is written in place of any entryId in the records, and an empty list just clears
     * the upgrades.
     */
    public void replaceUpgrades(int equipmentId, ArrayList<SeasonEntryRecord> upgrades) {
        deleteUpgradesFor(equipmentId);
        for (SeasonEntryRecord upgrade : upgrades) {
            HashMap<String, Object> values = new HashMap<>();
            values.put("user_equipment_id", equipmentId);
            values.put("value_type", upgrade.kind);
            values.put("float_value", upgrade.weight);
            database.insert("user_equipment_upgrades", values);
        }
    }
}
