/*
 * Looks up the junior division row for one division id. It returns a record with the senior
 * division id in height and the division id in width.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SizePairRecord;

public class JuniorDivisionTable extends BaseDao {
    public JuniorDivisionTable(Database database) {
        super(database);
    }

    public SizePairRecord getJuniorDivision(int divisionId) throws DatabaseException{
        // The id is joined straight into the SQL text; for example, 3 gives SELECT * FROM
        // junior_divisions WHERE division_id = 3.
        ConfigReader reader = database.query("SELECT * FROM " + getTableName() + " WHERE division_id = " + divisionId);

        SizePairRecord juniorDivision = null;

        // Only the first matching row is read. With no match the method returns null, so callers
        // must check for it.
        if(reader.moveToFirst()) {
            juniorDivision = readJuniorDivision(reader);
        }

        reader.close();
        return juniorDivision;
    }

    private SizePairRecord readJuniorDivision(ConfigReader reader) {
        SizePairRecord record = new SizePairRecord();
        record.height = reader.getInt("senior_division_id");
        record.width = reader.getInt("division_id");
        return record;
    }

    @Override
    public String getTableName() {
        return "junior_divisions";
    }
}
