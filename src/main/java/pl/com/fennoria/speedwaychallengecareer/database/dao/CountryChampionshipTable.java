package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TypeRecord;

/**
 * Read-only DAO over the "country_championships" table.
 */
public class CountryChampionshipTable extends BaseDao {

    public CountryChampionshipTable(Database databaseInstance) {
        super(databaseInstance);
    }

    @Override
    public String getTableName() {
        return "country_championships";
    }

    /**
     * Finds championship by id in database
     * @param championshipId - id of championship
     * @return instance of type record if championship exists or {@code null} if record does not exist
     * @throws DatabaseException when database errors occurs
     */
    public TypeRecord findById(int championshipId) throws DatabaseException {
        TypeRecord type = null;
        // Only the first matching row is read; null is returned when there is none.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + championshipId);
        if (database.moveToFirst()) {
            type = readChampionship(database);
        }
        database.close();
        return type;
    }

    /**
     * Finds all championships in database
     * @return list of championships or empty if none found
     * @throws DatabaseException on database error
     */
    public ArrayList<TypeRecord> findAll() throws DatabaseException {
        ArrayList<TypeRecord> args = new ArrayList<>();
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName());
        if(database.moveToFirst()) {
            do {
                args.add(readChampionship(database));
            } while(database.moveToNext());
        }
        database.close();
        return args;
    }

    /**
     * The country column goes into typeName, and junior_championships is stored in the priority
     * field.
     */
    private TypeRecord readChampionship(ConfigReader database) {
        TypeRecord type = new TypeRecord();
        type.typeName = database.getString("country");
        type.typeId = database.getInt("_id");
        type.priority = database.getInt("junior_championships");
        return type;
    }

}
