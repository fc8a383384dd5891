package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.CoordRecord;

/**
 * DAO over the lineup table. A row is identified by the triple of championship, player and year,
 * not by _id.
 */
public class CountryChampionshipLineupTable extends BaseDao {

    public CountryChampionshipLineupTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "country_championships_lineup";
    }

    /**
     * Inserts collection of coord records to database
     * @param records - entire collection to insert
     */
    public void insertLineup(ArrayList<CoordRecord> records) {
        // Each entry is inserted on its own, with no transaction. A failure is logged and skipped,
        // so the lineup can end up partly inserted.
        for (CoordRecord coord : records) {
            insertLineupEntry(coord.playerId, coord.year, coord.countryChampionshipId, coord.startPosition);
        }
    }

    /**
     * Updates final position in championships lineup table
     * @param year - year of championship
     * @param championshipId - championship to search
     * @param playerId - pleyer to search
     * @param finalPosition - place to update
     * @return {@code true} if position is updated in database
     */
    public boolean updateFinalPosition(int year, int championshipId, int playerId, int finalPosition) {
        HashMap<String, Object> values = new HashMap<>();
        // final_position is never written at insert time. Rows read back before this update get
        // whatever default getInt yields for that column.
        values.put("final_position", finalPosition);
        try {
            // This matches on all three keys. If duplicate triples exist, every one of them is
            // updated and the call still returns true.
            if(database.update(getTableName(), values, "country_championship_id = " + championshipId
                    + " AND player_id = " + playerId + " AND year = " + year) > 0) {
                return true;
            }
        } catch (DatabaseException ex) {
            SpeedwayGame.logError(getClass(), "Unable to update final position in year: " + year + " to player: "
                    + playerId + " in country championships id:" + championshipId, ex);
        }
        return false;
    }

    /**
     * Inserts entry into country championship lineup table
     * @param playerId - id of player to insert
     * @param year - year of championships
     * @param championshipId - championship to search
     * @param startPosition - position in lineup
     * @return {@code true} if entry is added to table
     */
    private boolean insertLineupEntry(int playerId, int year, int championshipId, int startPosition) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("player_id", playerId);
        values.put("country_championship_id", championshipId);
        values.put("start_position", startPosition);
        values.put("year", year);
        try {
            // Only a row id greater than zero counts as success. Nothing checks the result,
            // because insertLineup ignores it.
            if(database.insert("country_championships_lineup", values) > 0) {
                return true;
            }
        } catch (DatabaseException dbEx) {
            SpeedwayGame.logError(getClass(), "Unable to add player to country championship in database", dbEx);
        }
        return false;
    }

    /**
     * Finds players in championships in selected year
     * @param year - competition year
     * @param championshipId - competition type
     * @return array list of found records or empty if none found
     * @throws DatabaseException if database connection problem occurs
     */
    public ArrayList<CoordRecord> findByChampionshipAndYear(int year, int championshipId) throws DatabaseException {
        ArrayList<CoordRecord> lineup = new ArrayList<>();
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName()
                + " WHERE country_championship_id = " + championshipId + " AND year = " + year);
        if(database.moveToFirst()) {
            do {
                lineup.add(readLineupEntry(database));
            } while (database.moveToNext());
        }
        database.close();
        return lineup;
    }

    /**
     * Returns every championship the player entered in that year; the list is empty if there are
     * none.
     */
    public ArrayList<CoordRecord> findByPlayerAndYear(int year, int playerId) throws DatabaseException {
        ArrayList<CoordRecord> args = new ArrayList<>();
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName()
                + " WHERE player_id = " + playerId + " AND year = " + year);
        if(database.moveToFirst()) {
            do {
                args.add(readLineupEntry(database));
            } while (database.moveToNext());
        }
        database.close();
        return args;
    }

    private CoordRecord readLineupEntry(ConfigReader database) {
        CoordRecord coord = new CoordRecord();
        coord.playerId = database.getInt("player_id");
        coord.countryChampionshipId = database.getInt("country_championship_id");
        coord.startPosition = database.getInt("start_position");
        coord.finalPosition = database.getInt("final_position");
        coord.year = database.getInt("year");
        return coord;
    }

}
