/*
 * Loads the rule sets for individual competitions, each naming a heat set, a rules type and rider
 * limits. findAllRules returns every rule keyed by its _id. findHeatSetId finds the heat set for a
 * license type by matching rules_type against the enum constant's name.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.IndividualRule;
import pl.com.fennoria.speedwaychallengecareer.enums.LicenseType;

public class IndividualRulesDao extends BaseDao {
    public IndividualRulesDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "individual_rules";
    }

    public HashMap<Integer, IndividualRule> findAllRules() throws DatabaseException {
        HashMap<Integer, IndividualRule> result = new HashMap<>();

        ConfigReader cursor = database.query("SELECT * FROM " + getTableName());
        if (cursor.moveToFirst()) {
            do {
                IndividualRule individualRules = new IndividualRule();
                individualRules.id = cursor.getInt("_id");
                individualRules.heatSetsId = cursor.getInt("heat_sets_id");
                individualRules.rulesType = cursor.getString("rules_type");
                individualRules.ridersCount = cursor.getInt("riders_count");
                individualRules.reserveRidersCount = cursor.getInt("reserve_riders_count");
                // only_natives and only_juniors are read and stored as ints, not booleans.
                individualRules.onlyNatives = cursor.getInt("only_natives");
                individualRules.onlyJuniors = cursor.getInt("only_juniors");
                individualRules.riderStarts = cursor.getInt("rider_starts");
                // The map is keyed by _id, so a repeated id keeps the last row read.
                result.put(individualRules.id, individualRules);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    public int findHeatSetId(LicenseType licenseType) throws DatabaseException {
        int result = -1;
        // The pattern is the enum constant's name placed inside quotes in the SQL text, with no
        // wildcard added.
        String sql = "SELECT heat_sets_id FROM " + getTableName() +
                " WHERE rules_type LIKE '" + licenseType.name() + "'";

        ConfigReader cursor = database.query(sql);
        // Only the first matching row counts; -1 means no rule has that type.
        if (cursor.moveToFirst()) {
            result = cursor.getInt("heat_sets_id");
        }
        cursor.close();

        return result;
    }
}
