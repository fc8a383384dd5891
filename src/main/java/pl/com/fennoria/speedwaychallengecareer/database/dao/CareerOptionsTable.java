/*
 * Stores career settings as key/value rows in the career_options table, where text_key names the
 * setting and the value sits in int_value, real_value or text_value depending on its type. Typed
 * public getters and setters wrap the package-private helpers, each of which builds a query or an
 * update keyed on text_key. Rows must first be created by initializeCareer or a subclass
 * initializer, because the setters only update existing rows. On a missing key the getters return
 * -1 or null and the setters return false.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public abstract class CareerOptionsTable extends BaseDao {

    public CareerOptionsTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "career_options";
    }

    /**
     * Inserts one row per career setting. Calling it twice adds duplicate keys, and the getters
     * then read whichever matching row the cursor yields first.
     */
    public void initializeCareer(Difficulty diff, int currentYear) {
        insertTextOption("Difficulty", diff.name());
        insertIntOption("CurrentYear", currentYear);
        insertIntOption("CurrentDay", 1);
        insertIntOption("CashBalance", 0);
        // The sponsor meeting time is kept in int_value as a millisecond count; this 0 is later
        // read back through getLongValue and turned into a GameDate.
        insertIntOption("LastMeetingWithSponsorsMs", 0);
    }

    public int getCurrentYear() throws DatabaseException {
        return getIntValue("CurrentYear");
    }

    /**
     * Combines two separate rows into one GameDate; if either key is missing, its -1 is passed to
     * GameDate unchanged.
     */
    public GameDate getCurrentDate() throws DatabaseException {
        final int day = getIntValue("CurrentDay");
        final int year = getCurrentYear();
        return new GameDate(year, day);
    }

    public GameDate getLastSponsorMeetingDate() throws DatabaseException {
        // Read as a long because the value is a millisecond count; a missing row yields -1.
        final long ms = getLongValue("LastMeetingWithSponsorsMs");
        return new GameDate(ms);
    }

    public long getCashBalance() throws DatabaseException {
        // Reads the int_value column as an int and widens it to the long return type.
        return getIntValue("CashBalance");
    }

    public boolean setCashBalance(long money) {
        try {
            return setLongValue("CashBalance", money);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update user cash", e);
        }
        return false;
    }

    public Difficulty getDifficulty() throws DatabaseException {
        final String value = getTextValue("Difficulty");
        // A missing row gives null, while a stored name that matches no Difficulty constant makes
        // valueOf throw IllegalArgumentException.
        return value != null ? Difficulty.valueOf(value) : null;
    }

    public boolean setLastSponsorMeetingDate(GameDate date) {
        try {
            setLongValue("LastMeetingWithSponsorsMs", date.getMillis());
            return true;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update Last meeting with sponsors date", e);
        }
        return false;
    }

    public boolean setCurrentDate(GameDate value) {
        // The year is written before the day. If the year update matches no row the day is left
        // untouched; if only the day update fails, the year has already changed while false is
        // returned.
        if (setIntValue("CurrentYear", value.getYear())) {
            return setIntValue("CurrentDay", value.getDay());
        }
        return false;
    }


    float getRealValue(String key) throws DatabaseException {
        String sql = "SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'";
        ConfigReader cursor = database.query(sql);
        // -1 marks a missing key here and in the int and long getters, so a stored -1 can't be
        // told apart from an absent row.
        float value = -1;
        if (cursor.moveToFirst()) {
            value = cursor.getFloat("real_value");
        }
        cursor.close();
        return value;
    }

    int getIntValue(String key) throws DatabaseException {
        String sql = "SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'";
        ConfigReader cursor = database.query(sql);
        int value = -1;
        if (cursor.moveToFirst()) {
            value = cursor.getInt("int_value");
        }
        cursor.close();
        return value;
    }

    private long getLongValue(String key) throws DatabaseException {
        String sql = "SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'";
        ConfigReader cursor = database.query(sql);
        long value = -1;
        if (cursor.moveToFirst()) {
            // Reads int_value, the same column the int helpers use, but as a long so millisecond
            // values fit.
            value = cursor.getLong("int_value");
        }
        cursor.close();
        return value;
    }

    boolean setIntValue(String key, int value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("int_value", value);
        // Matches with LIKE rather than =, so the key acts as a pattern; the keys passed in this
        // code contain no pattern characters and therefore match exactly.
        String condition = "text_key LIKE '" + key + "'";
        // True only when at least one row changed, which is how callers detect a missing key.
        int numRows = database.update(getTableName(), values, condition);
        return numRows > 0;
    }

    boolean setLongValue(String key, long value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("int_value", value);
        String condition = "text_key LIKE '" + key + "'";
        return database.update(getTableName(), values, condition) > 0;
    }

    boolean setRealValue(String key, float value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("real_value", value);
        String condition = "text_key LIKE '" + key + "'";
        return database.update(getTableName(), values, condition) > 0;
    }

    String getTextValue(String key) throws DatabaseException {
        String sql = "SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'";
        ConfigReader cursor = database.query(sql);
        String value = null;
        if (cursor.moveToFirst()) {
            value = cursor.getString("text_value");
        }
        cursor.close();
        return value;
    }

    void insertIntOption(String key, int value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("text_key", key);
        values.put("int_value", value);
        // Only text_key and int_value are given; the other value columns are not set by this
        // insert.
        database.insert("career_options", values);
    }

    void insertTextOption(String key, String value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("text_key", key);
        values.put("text_value", value);
        database.insert("career_options", values);
    }

    void insertRealOption(String key, float value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("text_key", key);
        values.put("real_value", value);
        database.insert("career_options", values);
    }

}
