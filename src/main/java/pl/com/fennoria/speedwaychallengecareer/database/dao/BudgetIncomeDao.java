/*
 * Stores and reads budget income entries in the budget_incomes table, each tagged with a game year
 * and day of year. insert writes one row from a GameDate, a CareerEvent and an amount. findByYear
 * reads back every row of one year, and toEntity copies each row's columns into a RiderRecord.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class BudgetIncomeDao extends BaseDao {

    public BudgetIncomeDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "budget_incomes";
    }

    /**
     * Returns an empty list when the year has no rows. The do/while maps the row moveToFirst
     * landed on before it advances, so the first row is not skipped.
     */
    public ArrayList<RiderRecord> findByYear(int year) throws DatabaseException {
        ArrayList incomes = new ArrayList();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE year = " + year);
        if(reader.moveToFirst()) {
            do {
                incomes.add(this.toEntity(reader));
            } while(reader.moveToNext());
        }

        reader.close();
        return incomes;
    }

    /**
     * Maps _id to riderId, day_of_year to height, income_type to kind, income_value to teamId and
     * year to width, so callers must read the record's fields by this mapping.
     */
    private RiderRecord toEntity(ConfigReader reader) {
        RiderRecord income = new RiderRecord();
        income.riderId = reader.getInt("_id");
        income.height = reader.getInt("day_of_year");
        income.kind = reader.getString("income_type");
        income.teamId = reader.getInt("income_value");
        income.width = reader.getInt("year");
        return income;
    }

    public boolean insert(GameDate date, CareerEvent incomeType, int value) {
        HashMap values = new HashMap();
        // The type is stored as the enum constant's name, so renaming a constant changes the text
        // written for new rows.
        values.put("income_type", incomeType.name());
        values.put("income_value", Integer.valueOf(value));
        values.put("year", Integer.valueOf(date.getYear()));
        values.put("day_of_year", Integer.valueOf(date.getDayOfYear()));

        try {
            // A failed insert is logged and reported as false instead of thrown, so callers learn
            // of success only from the return value.
            return this.database.insert("budget_incomes", values) > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to insert contract to DB", e);
            return false;
        }
    }
}
