/*
 * Reads the license exam schedule table and returns its rows as AchievementRecord objects, either
 * all at once or by id, closing each reader before returning.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.AchievementRecord;

public class ScheduleLicenseExamDao extends BaseDao {

    public ScheduleLicenseExamDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_license_exams";
    }

    /**
     * Returns every row in the order the database gives them, or an empty list when the table is
     * empty.
     */
    public ArrayList<AchievementRecord> getAll() throws DatabaseException {
        ArrayList<AchievementRecord> competitions = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName());

        if(cursor.moveToFirst()){
            do {
                AchievementRecord entry = readEntry(cursor);
                competitions.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return competitions;
    }

    /**
     * Returns the row with the given _id, or null if there is none.
     */
    public AchievementRecord findById(int ID) throws DatabaseException {
        AchievementRecord entry = null;
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + ID);

        if(cursor.moveToFirst()){
            entry = readEntry(cursor);
        }
        cursor.close();
        return entry;
    }

    /**
     * Maps _id to achievementId, week_no to riderId, week_day to title and country to description;
     * code reading exam data relies on this pairing.
     */
    private AchievementRecord readEntry(ConfigReader cursor){
        AchievementRecord entry = new AchievementRecord();
        entry.achievementId = cursor.getInt("_id");
        entry.riderId = cursor.getInt("week_no");
        entry.title = cursor.getString("week_day");
        entry.description = cursor.getString("country");

        return entry;
    }


}
