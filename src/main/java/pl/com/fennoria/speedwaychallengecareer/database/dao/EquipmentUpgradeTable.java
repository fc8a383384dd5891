package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

/**
 * Read-only DAO over the "equipment_upgrades" table, whose rows are mapped onto TeamStatsRecord.
 */
public class EquipmentUpgradeTable extends BaseDao {

    public EquipmentUpgradeTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "equipment_upgrades";
    }

    /**
     * Finds all upgrades parameters from database
     * @return list of upgrades parameters
     * @throws DatabaseException when error occurs
     */
    public ArrayList<TeamStatsRecord> findUpgrades() throws DatabaseException {
        ArrayList<TeamStatsRecord> list = new ArrayList<>();
        // LIKE with no wildcard acts as an equality match, which in SQLite ignores case for ASCII
        // letters. The enum constant's toString() is embedded inside quotes.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE value_type LIKE '"
                + UpgradeStat.UpgradeType + "'");
        if(database.moveToFirst()) {
            do {
                list.add(readUpgrade(database));
            } while (database.moveToNext());
        }
        database.close();
        return list;
    }

    /**
     * Finds upgrades for the given equipment with the given level
     * @param equipmentId - id of equipment to search
     * @param level - level of upgrade (matching equipment)
     * @return list of available upgrades
     * @throws DatabaseException when error occurs
     */
    public ArrayList<TeamStatsRecord> findByEquipmentAndLevel(int equipmentId, int level) throws DatabaseException {
        ArrayList<TeamStatsRecord> list = new ArrayList<>();
        // Both filters must match, so an equipment item with no upgrades at that level gives an
        // empty list.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE equipment_id = "
                + equipmentId + " AND level = " + level);
        if(database.moveToFirst()) {
            do {
                list.add(readUpgrade(database));
            } while (database.moveToNext());
        }
        database.close();
        return list;
    }

    private TeamStatsRecord readUpgrade(ConfigReader database) {
        TeamStatsRecord equipment = new TeamStatsRecord();
        // _id is not read, so these records cannot be used to update or delete a specific row.
        equipment.name = database.getString("value_type");
        equipment.wins = database.getInt("level");
        equipment.teamId = database.getInt("equipment_id");
        equipment.points = database.getInt("int_value_1");
        equipment.average = database.getFloat("float_value_1");
        equipment.best = database.getFloat("float_value_2");
        return equipment;
    }

}
