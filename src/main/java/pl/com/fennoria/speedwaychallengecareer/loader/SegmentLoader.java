/*
 * Provides an account whose balance and season transactions are read from the database, and whose
 * credits and debits are stored before they reach the in-memory account. loadSeason must run
 * before credit or debit so that balance holds the stored cash.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.BudgetIncomeDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CareerOptionsTable;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.model.Account;
import pl.com.fennoria.speedwaychallengecareer.model.Transaction2;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class SegmentLoader extends Account{

    private CareerOptionsTable lengthSource;
    private BudgetIncomeDao segmentSource;

    public SegmentLoader(CareerOptionsTable cashSource, BudgetIncomeDao segmentSource){
        super();
        this.lengthSource = cashSource;
        this.segmentSource = segmentSource;
    }

    public void loadSeason(int season) throws DatabaseException {
        this.balance = this.lengthSource.getCashBalance();
        // A fresh list is made on each call, so loading another season replaces the earlier
        // transactions instead of appending to them.
        transactions = new ArrayList<Transaction2>();
        for(RiderRecord record : segmentSource.findByYear(season)){
            Transaction2 segment = new Transaction2(record.toSize(),record.getKind(), record.teamId);
            this.transactions.add(segment);
        }
    }

    @Override
    public void credit(GameDate timeStamp, CareerEvent source, int cash){
        // The new balance is computed before super.credit changes it. With a balance of 1000 and
        // cash 250, the row stores 250 and the saved balance is 1250.
        if (this.segmentSource.insert(timeStamp,source,cash) && this.lengthSource.setCashBalance(balance+cash))
            super.credit(timeStamp,source,cash);
    }
    @Override
    public void debit(GameDate timeStamp, CareerEvent source, int cash){
        // Debits are stored as negative amounts. Cash 250 from a balance of 1000 inserts -250 and
        // saves 750. If either write fails, the in-memory account is left unchanged.
        if (this.segmentSource.insert(timeStamp, source, -cash) && this.lengthSource.setCashBalance(balance - cash))
            super.debit(timeStamp,source,cash);
    }
}
