/*
 * Loads schedule_grand_prix rows as BankRecord objects, either every row or one by _id, with
 * readGrandPrix turning the cursor's current row into a record.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.BankRecord;

public class GrandPrixScheduleTable extends BaseDao {


    public GrandPrixScheduleTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "schedule_grand_prix";
    }

    public ArrayList<BankRecord> getAllGrandPrix()
            throws DatabaseException {
        ArrayList<BankRecord> grandPrix = new ArrayList<>();

        String sql = "SELECT * FROM " + getTableName();
        ConfigReader cursor = database.query(sql);
        // Guarded loop: an empty table leaves the list empty instead of reading a row that doesn't
        // exist.
        if (cursor.moveToFirst()) {
            do {
                BankRecord gp = readGrandPrix(cursor);
                grandPrix.add(gp);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return grandPrix;
    }

    public BankRecord getGrandPrix(int id)
            throws DatabaseException {
        BankRecord gp = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + id;
        ConfigReader cursor = database.query(sql);
        // Stays null when no row has the id.
        if (cursor.moveToFirst()) {
            gp = readGrandPrix(cursor);
        }
        cursor.close();

        return gp;
    }

    /**
     * Reads five columns: country and week_day fill the string fields owner and currency, while
     * week_no and round_no fill the int fields balance and status.
     */
    private BankRecord readGrandPrix(ConfigReader cursor) {
        BankRecord gp = new BankRecord();
        gp.bankId = cursor.getInt("_id");
        gp.owner = cursor.getString("country");
        gp.balance = cursor.getInt("week_no");
        gp.currency = cursor.getString("week_day");
        gp.status = cursor.getInt("round_no");
        return gp;
    }

}
