/*
 * Stores the user's bike components in user_equipment: it reads them all, inserts a new one from a
 * Component, and updates its bike number, wear or upgrade level by row _id. Every bike-number
 * change goes through updateBikeNo, with -1 written by unassignBike and clearBike and 0 by
 * resetBikeNo. Writes log failures and signal them through their return value, while findAll lets
 * DatabaseException reach the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.CareerStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

public class UserEquipmentTable extends BaseDao {

    @Override
    public String getTableName() {
        return "user_equipment";
    }

    public UserEquipmentTable(Database database) {
        super(database);
    }

    public ArrayList<CareerStatsRecord> findAll() throws DatabaseException {
        ArrayList<CareerStatsRecord> equipmentList = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                CareerStatsRecord equipment = mapRow(configReader);
                equipmentList.add(equipment);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return equipmentList;
    }

    /**
     * Column mapping: wins is the row _id, losses is equipment_id, races is bike_no, podiums is
     * style_no, crashes is upgrade_level_no, and average is destruction read as a float.
     */
    private CareerStatsRecord mapRow(ConfigReader configReader) {
        CareerStatsRecord equipment = new CareerStatsRecord();
        equipment.wins = configReader.getInt("_id");
        equipment.losses = configReader.getInt("equipment_id");
        equipment.races = configReader.getInt("bike_no");
        equipment.podiums = configReader.getInt("style_no");
        equipment.crashes = configReader.getInt("upgrade_level_no");
        equipment.average = configReader.getFloat("destruction");
        return equipment;
    }

    public boolean setBikeNo(int equipmentId, int bikeNo) {
        return updateBikeNo(equipmentId, bikeNo);
    }

    /**
     * Writes -1, the same value insertEquipment gives a new component, so a part taken off a bike
     * looks the same as one never fitted.
     */
    public boolean unassignBike(int equipmentId) {
        return updateBikeNo(equipmentId, -1);
    }

    /**
     * Writes 0, which differs from the -1 written by unassignBike and clearBike.
     */
    public boolean resetBikeNo(int equipmentId) {
        return updateBikeNo(equipmentId, 0);
    }

    /**
     * Same effect as unassignBike: bike_no becomes -1.
     */
    public boolean clearBike(int equipmentId) {
        return updateBikeNo(equipmentId, -1);
    }

    /**
     * Shared by the four bike-number setters. Returns true only if a row with this _id changed,
     * and false if none matched or the update threw.
     */
    private boolean updateBikeNo(int equipmentId, int bikeNo) {
        boolean result = false;
        HashMap<String, Object> values = new HashMap<>();
        values.put("bike_no", bikeNo);
        try {
            int affectedRows = database.update("user_equipment", values, "_id = " + equipmentId);
            result = affectedRows > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to update set no for equipment " + equipmentId, e);
        }
        return result;
    }

    /**
     * Stores the wear value as a float; an id with no matching row gives false.
     */
    public boolean updateDestruction(int equipmentId, float destruction) {
        boolean result = false;
        HashMap<String, Object> values = new HashMap<>();
        values.put("destruction", destruction);
        try {
            int affectedRows = database.update("user_equipment", values, "_id = " + equipmentId);
            result = affectedRows > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to update destruction for equipment " + equipmentId, e);
        }
        return result;
    }

    public boolean updateUpgradeLevel(int equipmentId, int upgradeLevelNo) {
        boolean result = false;
        HashMap<String, Object> values = new HashMap<>();
        values.put("upgrade_level_no", upgradeLevelNo);
        try {
            int affectedRows = database.update("user_equipment", values, "_id = " + equipmentId);
            result = affectedRows > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to update upgrade level no for equipment " + equipmentId, e);
        }
        return result;
    }

    /**
     * Returns true whenever delete does not throw, even if no row had this id, because the
     * affected count is not read. Rows in user_equipment_upgrades for this id are not touched
     * here.
     */
    public boolean deleteEquipment(int equipmentId) {
        boolean result = false;
        try {
            database.delete("user_equipment", "_id = " + equipmentId);
            result = true;
        } catch (DatabaseException e) {
            SpeedwayGame.reportError(this.getClass(), "Unable to delete user equipment - id: " + equipmentId);
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 when the insert threw; a new component starts with bike_no -1.
     * The component's serial goes to equipment_id, its slot to style_no, its level to
     * upgrade_level_no and its wear to destruction.
     */
    public int insertEquipment(Component component) {
        int equipmentId = -1;
        HashMap<String, Object> values = new HashMap<>();
        values.put("equipment_id", component.getSerial());
        values.put("bike_no", -1);
        values.put("style_no", component.getSlot());
        values.put("upgrade_level_no", component.getLevel());
        values.put("destruction", component.getWear());
        try {
            equipmentId = database.insert("user_equipment", values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add equipment to database", e);
        }
        return equipmentId;
    }
}
