/*
 * Creates, updates and reads rows of the players table, using SponsorRecord as the in-memory
 * carrier for a player. insertPlayer and getAllPlayers map the same six columns onto the same
 * record fields, so the two mappings must change together; on read, sponsorId is taken from _id.
 * Insert and update failures are logged and reported through a -1 id or false instead of being
 * thrown.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;

public class PlayersTable extends BaseDao {

    public PlayersTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "players";
    }

    /**
     * Returns the id given by database.insert, or -1 after logging if the insert throws. The
     * record's sponsorId is not written.
     */
    public int insertPlayer(SponsorRecord player) {
        int playerId;

        HashMap<String, Object> values = new HashMap<>();
        values.put("first_name", player.name);
        values.put("last_name", player.category);
        values.put("birth_year", player.tier);
        values.put("country", player.logo);
        values.put("starting_skills", player.minValue);
        values.put("riding_skills", player.maxValue);

        try {
            playerId = database.insert("players", values);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to add player to database", e);
            playerId = -1;
        }

        return playerId;
    }

    /**
     * Updates only the two skill columns, matched on _id. True means at least one row changed, so
     * an unknown id gives false with nothing logged.
     */
    public boolean updatePlayerSkills(int playerId, float startingSkills, float ridingSkills) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("starting_skills", startingSkills);
        values.put("riding_skills", ridingSkills);

        int numRows = 0;
        try {
            numRows = database.update(getTableName(), values, "_id = " + playerId);
            if (numRows > 0) {
                return true;
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update player skills - playerId: " + playerId, e);
        }
        return false;
    }

    public String getPlayerName(int playerId) throws DatabaseException {
        // Starts as an empty string, which is what an unknown id returns.
        String result = "";
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + playerId;
        ConfigReader cursor = database.query(sql);
        if (cursor.moveToFirst()) {
            // Joins the two names with one space; for example, first_name A and last_name B give
            // "A B".
            result = cursor.getString("first_name") + " " + cursor.getString("last_name");
        }
        cursor.close();
        return result;
    }

    public ArrayList<SponsorRecord> getAllPlayers()
            throws DatabaseException {
        ArrayList<SponsorRecord> players = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        ConfigReader cursor = database.query(sql);

        // Each row becomes a new SponsorRecord, and an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                SponsorRecord player = new SponsorRecord();
                player.sponsorId = cursor.getInt("_id");
                player.name = cursor.getString("first_name");
                player.category = cursor.getString("last_name");
                player.tier = cursor.getInt("birth_year");
                player.logo = cursor.getString("country");
                player.minValue = cursor.getFloat("starting_skills");
                player.maxValue = cursor.getFloat("riding_skills");
                players.add(player);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return players;
    }

}
