package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamDetailRecord;

/**
 * Read-only DAO over the "equipment" table, whose rows are mapped onto TeamDetailRecord.
 */
public class EquipmentTable extends BaseDao {

    public EquipmentTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "equipment";
    }

    /**
     * Finds all equipments in database
     * @return list of equipments or empty if none found in database
     * @throws DatabaseException when error occurs
     */
    public ArrayList<TeamDetailRecord> findAll() throws DatabaseException {
        ArrayList<TeamDetailRecord> list = new ArrayList<>();
        // The list is ordered by _id ascending, and it is empty rather than null when the table
        // has no rows.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " ORDER BY _id");
        if(database.moveToFirst()) {
            do {
                list.add(readEquipment(database));
            } while (database.moveToNext());
        }
        database.close();
        return list;
    }

    /**
     * Finds the equipment with the specified id from database
     * @param equipmentId equipment id to search for
     * @return team detail record or null if there is no item in database with the given id
     * @throws DatabaseException when error occurs
     */
    public TeamDetailRecord findById(int equipmentId) throws DatabaseException {
        TeamDetailRecord equipment = null;
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + equipmentId);
        // Returns null when the id is absent, so callers must check for it.
        if(database.moveToFirst()) {
            equipment = readEquipment(database);
        }
        database.close();
        return equipment;
    }

    private TeamDetailRecord readEquipment(ConfigReader database) {
        TeamDetailRecord equipment = new TeamDetailRecord();
        equipment.teamId = database.getInt("_id");
        equipment.name = database.getString("equipment_type");
        equipment.founded = database.getInt("cost");
        equipment.rank = database.getInt("styles_count");
        equipment.city = database.getString("name");
        equipment.sponsor = database.getString("file_name");
        equipment.budget = database.getFloat("one_lap_destruction");
        // The two generic float columns are copied as-is; their meaning depends on equipment_type.
        equipment.rating = database.getFloat("float_value_1");
        equipment.reputation = database.getFloat("float_value_2");
        return equipment;
    }

}
