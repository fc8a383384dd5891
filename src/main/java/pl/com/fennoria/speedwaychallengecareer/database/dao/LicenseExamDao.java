/*
 * Keeps the link between a competition row and a scheduled license exam in license_exams.
 * findByYear joins competitions to pick the exams whose competition falls in a given year, and
 * toEntity maps each row to an IntPairRecord. insert adds one link and reports its id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.IntPairRecord;

public class LicenseExamDao extends BaseDao {

    public LicenseExamDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "license_exams";
    }

    /**
     * Returns an empty list when that year has no exams. The do/while maps the row that
     * moveToFirst positioned before it advances.
     */
    public ArrayList<IntPairRecord> findByYear(int year) throws DatabaseException {
        ArrayList exams = new ArrayList();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " INNER JOIN competitions ON competitions._id = license_exams.competition_id WHERE competitions.year = " + year);
        if(reader.moveToFirst()) {
            do {
                exams.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return exams;
    }

    /**
     * first holds competition_id and second holds schedule_license_exam_id.
     */
    private IntPairRecord toEntity(ConfigReader reader) {
        IntPairRecord exam = new IntPairRecord();
        exam.first = reader.getInt("competition_id");
        exam.second = reader.getInt("schedule_license_exam_id");
        return exam;
    }

    /**
     * Returns the id given by Database.insert, or -1 after logging the exception when the insert
     * fails.
     */
    public int insert(int competitionId, int scheduleLicenseExamId) {
        HashMap values = new HashMap();
        values.put("competition_id", Integer.valueOf(competitionId));
        values.put("schedule_license_exam_id", Integer.valueOf(scheduleLicenseExamId));

        try {
            return this.database.insert("license_exams", values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add license exam to database", e);
            return -1;
        }
    }
}
