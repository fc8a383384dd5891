/*
 * Maps rows of the divisions table into DivisionRecord objects using the Database held by BaseDao.
 * Both finders build a SELECT from getTableName, walk the returned ConfigReader cursor with
 * readDivision mapping the current row, and close the cursor before returning. Query errors reach
 * the caller as DatabaseException.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;

public class DivisionTable extends BaseDao {

    public DivisionTable(Database database) {
        super(database);
    }

    /**
     * Finds the division info in database
     * @param divisionId - number of division
     * @return instance of division record or {@code null} if not found
     * @throws DatabaseException when error occurs
     */
    public DivisionRecord findById(int divisionId) throws DatabaseException {
        DivisionRecord division = null;
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + divisionId);
        // Each matching row overwrites division, so the last row read is returned, and null stays
        // when the cursor is empty.
        if(database.moveToFirst()) {
            do {
                division = readDivision(database);
            } while (database.moveToNext());
        }
        database.close();
        return division;
    }

    /**
     * Finds all divisions in database
     * @return list of divisions or empty if not found
     * @throws DatabaseException when error occurs
     */
    public ArrayList<DivisionRecord> findAll() throws DatabaseException {
        ArrayList<DivisionRecord> divisions = new ArrayList<>();
        // ORDER BY _id returns divisions in ascending id order; with no rows the loop is skipped
        // and an empty list is returned.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName() + " ORDER BY _id");
        if(database.moveToFirst()) {
            do {
                divisions.add(readDivision(database));
            } while (database.moveToNext());
        }
        database.close();
        return divisions;
    }

    /**
     * Reads only the row the cursor currently points at, so callers must first position it with
     * moveToFirst or moveToNext; the four points columns are copied one to one.
     */
    private DivisionRecord readDivision(ConfigReader database) {
        DivisionRecord division = new DivisionRecord();
        division.id = database.getInt("_id");
        division.competitionRulesId = database.getInt("competition_rules_id");
        division.divisionNo = database.getInt("division_no");
        division.leagueId = database.getInt("league_id");
        division.maxTeamsCount = database.getInt("max_teams_count");
        division.prestige = database.getInt("prestige");
        division.name = database.getString("name");
        division.points1 = database.getInt("points_1");
        division.points2 = database.getInt("points_2");
        division.points3 = database.getInt("points_3");
        division.points4 = database.getInt("points_4");
        return division;
    }

    @Override
    public String getTableName() {
        // Both finders build their queries from this name.
        return "divisions";
    }
}
