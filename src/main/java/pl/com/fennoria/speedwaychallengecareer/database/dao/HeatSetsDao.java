/*
 * Reads the heat_sets table, where each row describes one heat of a numbered heat set. The row has
 * four gates, A to D, and each gate gives a rider number, helmet colour and team number. findAll
 * loads every row into HeatRecord2 objects, while countMatching and countDistinctSets run COUNT
 * queries filtered on _id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.HeatRecord2;

public class HeatSetsDao extends BaseDao {
    public HeatSetsDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "heat_sets";
    }

    public ArrayList<HeatRecord2> findAll() throws DatabaseException {
        ArrayList<HeatRecord2> result = new ArrayList<>();

        // There is no WHERE or ORDER BY, so every row comes back in whatever order the database
        // returns.
        String sql = "SELECT * FROM "+getTableName();

        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            do {
                // A fresh record is built per row; helmet colours are read as strings and every
                // other column as an int.
                HeatRecord2 heat = new HeatRecord2();

                heat.id = cursor.getInt("_id");
                heat.heatsSetNo = cursor.getInt("heats_set_no");
                heat.heatNo = cursor.getInt("heat_no");

                heat.aRiderNo = cursor.getInt("A_rider_no");
                heat.aHelmetColor = cursor.getString("A_helmet_color");
                heat.aTeamNo = cursor.getInt("A_team_no");

                heat.bRiderNo = cursor.getInt("B_rider_no");
                heat.bHelmetColor = cursor.getString("B_helmet_color");
                heat.bTeamNo = cursor.getInt("B_team_no");

                heat.cRiderNo = cursor.getInt("C_rider_no");
                heat.cHelmetColor = cursor.getString("C_helmet_color");
                heat.cTeamNo = cursor.getInt("C_team_no");

                heat.dRiderNo = cursor.getInt("D_rider_no");
                heat.dHelmetColor = cursor.getString("D_helmet_color");
                heat.dTeamNo = cursor.getInt("D_team_no");

                result.add(heat);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Counts rows with this _id in the given heat set, returning -1 only when the cursor has no
     * first row.
     */
    public int countMatching(int id, int set) throws DatabaseException {
        String sql = "SELECT COUNT( * ) FROM " +getTableName()+
                " WHERE _id = " + id+
                " AND heats_set_no = " + set;

        int result = -1;
        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            // The COUNT column has no name, so its value is read by index 0.
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns how many different heat set numbers appear among rows with this _id, or -1 when the
     * cursor is empty.
     */
    public int countDistinctSets(int id) throws DatabaseException {
        String sql = "SELECT COUNT( DISTINCT heats_set_no) FROM "+getTableName()+
                " WHERE _id = " + id;

        int result = -1;
        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }
}
