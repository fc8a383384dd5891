/*
 * Saves and reads in-game messages in the messages table, each with a sender, text, year, day of
 * year and a read flag. insert writes a new unread message and stores the generated id back on the
 * Message. markAsRead sets the flag for one id, and findByYear returns a year's messages as
 * TeamRecord values through toEntity.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamRecord;
import pl.com.fennoria.speedwaychallengecareer.model.Message;

public class MessageDao extends BaseDao {

    public MessageDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "messages";
    }

    /**
     * Returns all of the year's messages, read or not, in whatever order the query yields, or an
     * empty list when there are none.
     */
    public ArrayList<TeamRecord> findByYear(int year) throws DatabaseException {
        ArrayList messages = new ArrayList();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE year = " + year);
        if(reader.moveToFirst()) {
            do {
                messages.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return messages;
    }

    /**
     * Maps _id to teamId, sender to name, text to code, year to width, day_of_year to height and
     * was_read to active.
     */
    private TeamRecord toEntity(ConfigReader reader) {
        TeamRecord message = new TeamRecord();
        message.teamId = reader.getInt("_id");
        message.name = reader.getString("sender");
        message.code = reader.getString("text");
        message.width = reader.getInt("year");
        message.height = reader.getInt("day_of_year");
        message.active = reader.getInt("was_read");
        return message;
    }

    /**
     * Sets was_read to 1. False means no row had that id, or the update threw and the error was
     * logged.
     */
    public boolean markAsRead(int messageId) {
        HashMap values = new HashMap();
        values.put("was_read", Integer.valueOf(1));

        try {
            return this.database.update("messages", values, "_id = " + messageId) > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to check message as read (message id:" + messageId + ")", e);
            return false;
        }
    }

    /**
     * The message title goes into sender and the body into text, and was_read starts at 0.
     * setOrder runs only when the returned id is above zero, so a false result leaves the Message
     * unchanged.
     */
    public boolean insert(Message message) {
        boolean inserted = false;
        HashMap values = new HashMap();
        values.put("sender", message.getTitle());
        values.put("text", message.getBody());
        values.put("year", Integer.valueOf(message.getDate().getYear()));
        values.put("day_of_year", Integer.valueOf(message.getDate().getDayOfYear()));
        values.put("was_read", Integer.valueOf(0));

        try {
            int id = this.database.insert("messages", values);
            if(id > 0) {
                message.setOrder(id);
                inserted = true;
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add message to base", e);
        }

        return inserted;
    }
}
