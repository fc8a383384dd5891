package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.ContractRecord;

/**
 * DAO over the "contracts" table. Boolean-like columns such as accepted and refuse_junior_starts
 * are stored as 0 or 1 ints.
 */
public class ContractTable extends BaseDao {

    public ContractTable(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "contracts";
    }

    /**
     * Finds all available contracts
     * @return array list of found records or empty if none found
     * @throws DatabaseException - on database error
     */
    public ArrayList<ContractRecord> findAll() throws DatabaseException {
        ArrayList<ContractRecord> list = new ArrayList<>();
        // Rows come back in whatever order the database gives, since there is no ORDER BY.
        ConfigReader database = super.database.query("SELECT * FROM " + getTableName());
        // With no rows the loop body never runs, and an empty list is returned instead of null.
        if(database.moveToFirst()) {
            do {
                list.add(readContract(database));
            } while (database.moveToNext());
        }
        database.close();
        return list;
    }

    private ContractRecord readContract(ConfigReader database) {
        ContractRecord contract = new ContractRecord();
        contract.id = database.getInt("_id");
        contract.teamId = database.getInt("team_id");
        contract.cashForPoint = database.getInt("cash_for_point");
        contract.cashForWin = database.getInt("cash_for_win");
        contract.startingSeasonFee = database.getInt("starting_season_fee");
        contract.juniorCashForPoint = database.getInt("junior_cash_for_point");
        contract.juniorCashForWin = database.getInt("junior_cash_for_win");
        // This stays an int copy of the 0/1 column; it is not converted to a boolean.
        contract.refuseJuniorStarts = database.getInt("refuse_junior_starts");
        contract.accepted = database.getInt("accepted");
        return contract;
    }

    /**
     * Accepts the contract
     * @param contractId - id of contract to accept
     * @return {@code true} if accepted
     */
    public boolean acceptContract(int contractId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("accepted", 1);
        try {
            // Updating 0 rows is reported as an error, unlike in the competition updates, which
            // stay silent. A DatabaseException is only logged.
            if(database.update("contracts", values, "_id = " + contractId) > 0) {
                return true;
            } else {
                SpeedwayGame.reportError(getClass(), "Unable to find contract (id: " + contractId + ") while accepting contract");
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to accept contract (id: " + contractId + ")", e);
        }
        return false;
    }

    /**
     * Sets or resets refusing junior starts in contract
     * @param contractId - id of contract to change
     * @param refuseJunior - should junior is excluded from competition or not (change)
     * @return {@code true} if change was applied
     */
    public boolean setRefuseJuniorStarts(int contractId, boolean refuseJunior) {
        HashMap<String, Object> values = new HashMap<>();
        // true is stored as 1 and false as 0, matching how insertContract writes the default.
        values.put("refuse_junior_starts", refuseJunior ? 1:0);
        try {
            if(database.update("contracts", values, "_id = " + contractId) > 0) {
                return true;
            } else {
                SpeedwayGame.reportError(getClass(), "Unable to find contract (id: " + contractId + ") while changing junior starts");
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to change junior starts in contract (id: " + contractId + ")", e);
        }
        return false;
    }

    /**
     * Removes this contract
     * @param contractId - id of contract to remove
     * @return {@code true} if contract has been deleted
     */
    public boolean deleteContract(int contractId) {
        try {
            // Deleting an id that does not exist returns false and logs nothing.
            if(database.delete("contracts", "_id = " + contractId) > 0) {
                return true;
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to remove contract from base (id:" + contractId + ")", e);
        }
        return false;
    }

    /**
     * Inserts contract to database
     * @param teamId - id of team
     * @param cashForPoint - cash for point earned for senior
     * @param cashForWin - cash for win for senior
     * @param startingSeasonFee - basic fee for senior
     * @param juniorCashForPoint - junior cash for point (if any)
     * @param juniorCashForWin - junior cash for win (if any)
     * @return id of inserted contract or {@code -1} when an error occurred
     */
    public int insertContract(int teamId, int cashForPoint, int cashForWin, int startingSeasonFee,
                                  int juniorCashForPoint, int juniorCashForWin) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("team_id", teamId);
        values.put("cash_for_point", cashForPoint);
        values.put("cash_for_win", cashForWin);
        values.put("starting_season_fee", startingSeasonFee);
        values.put("junior_cash_for_point", juniorCashForPoint);
        values.put("junior_cash_for_win", juniorCashForWin);
        // New contracts always start unaccepted and without refusing junior starts. Those flags
        // change only through acceptContract and setRefuseJuniorStarts.
        values.put("refuse_junior_starts", 0);
        values.put("accepted", 0);
        try {
            return database.insert("contracts", values);
        } catch (DatabaseException ex) {
            SpeedwayGame.logError(getClass(), "Unable to insert contract to DB", ex);
        }
        return -1;
    }

}
