/*
 * Stores and reads rider substitutions made during a competition, held as RiderRecordExt objects.
 * readEntry and insert use the same column-to-field pairing, so a record written by insertAll
 * reads back through getByCompetition with the same field values. Reading goes through a
 * ConfigReader that is closed before returning, and writing goes through Database.insert with a
 * map of column values.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;

public class SubstitutionDao extends BaseDao{

    public SubstitutionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "substitutions";
    }

    /**
     * Returns every substitution row of the competition, or an empty list when there are none.
     */
    public ArrayList<RiderRecordExt> getByCompetition(int competitionId) throws DatabaseException {
        ArrayList<RiderRecordExt> entities = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() + " WHERE competition_id = " + competitionId);

        if(cursor.moveToFirst()){
            do {
                RiderRecordExt entry = readEntry(cursor);
                entities.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return entities;
    }

    /**
     * Maps competition_id to riderId and race_no to teamId. The old and new player ids go to
     * number and age, old_player_state to statusName, gate_no to rating and substitution_type to
     * nationality.
     */
    private RiderRecordExt readEntry(ConfigReader cursor){
        RiderRecordExt entity = new RiderRecordExt();
        entity.riderId = cursor.getInt("competition_id");
        entity.teamId = cursor.getInt("race_no");
        entity.number = cursor.getInt("old_player_id");
        entity.statusName = cursor.getString("old_player_state");
        entity.age = cursor.getInt("new_player_id");
        entity.rating = cursor.getInt("gate_no");
        entity.nationality = cursor.getString("substitution_type");

        return entity;
    }

    /**
     * Inserts records one by one and counts those whose insert returned a positive value. A row
     * that returns zero or less is left out of the count and the loop goes on, so three records
     * with one such row give 2.
     */
    public int insertAll(ArrayList<RiderRecordExt> entities){
        int inserted = 0;
        for(RiderRecordExt entity : entities){
            if(insert(entity) > 0){
                inserted++;
            }
        }
        return inserted;
    }

    /**
     * Uses the same column-to-field pairing as readEntry. The table name is written out literally
     * and has to stay equal to getTableName().
     */
    private int insert(RiderRecordExt entity){
        HashMap<String , Object> values = new HashMap<>();
        values.put("competition_id", entity.riderId);
        values.put("race_no",entity.teamId);
        values.put("old_player_id",entity.number);
        values.put("old_player_state",entity.statusName);
        values.put("new_player_id",entity.age);
        values.put("gate_no",entity.rating);
        values.put("substitution_type",entity.nationality);

        return database.insert("substitutions",values);
    }
}
