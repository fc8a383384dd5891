/*
 * Keeps a long balance together with a ledger of dated transactions, each with a reason. credit
 * and debit each add a signed entry and then change the balance by the same amount. paySalary
 * turns a round's computed score into a credit. getTotalFor sums the ledger entries for one
 * season.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class Account {
	protected long balance;
	protected ArrayList<Transaction2> transactions = new ArrayList<>();

	public long getBalance() {
		return balance;
	}
	
	public ArrayList<Transaction2> getTransactions() {
		return transactions;
	}

	public boolean canAfford(long amount) {
		// A balance exactly equal to the amount counts as affordable.
		return amount<=balance;
	}

	public void credit(GameDate source, CareerEvent reason, int amount) {
		Transaction2 t = new Transaction2(source, reason, amount);
		transactions.add(t);
		balance+=amount;
	}

	public void debit(GameDate source, CareerEvent reason, int amount) {
		// The ledger stores the negated amount, so summing entries tracks the balance. A negative
		// argument is not rejected and would raise the balance.
		Transaction2 t = new Transaction2(source, reason, -amount);
		transactions.add(t);
		balance-=amount;
	}
	
	public void paySalary(AbstractItemRoster playerSponsors, Round round, RiderWithEquipment rider) {
		int salary = round.computeScore(playerSponsors, rider);
		// A score of zero or below records nothing, so no zero-value entries appear in the ledger.
		if (salary>0) credit(round.getSettings(), CareerEvent.SalaryForCompetition, salary);
	}
	
	public int getTotalFor(int year) {
		int sum = 0;
		for (Transaction2 t: transactions) {
			// Amounts are signed, so debits in that season lower the total. For example, a credit
			// of 100 and a debit of 30 give 70.
			if (t.getSource().getSeason()==year) sum+=t.getAmount();
		}
		return sum;
	}
}
