/*
 * Holds one ledger entry with no setters: the game date it belongs to, the career event that
 * caused it, and a signed amount, where debits are stored as negative values.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class Transaction2 {
	private GameDate source;
	private CareerEvent reason;
	private int amount;
	
	public Transaction2(GameDate source, CareerEvent reason, int amount) {
		this.source = source;
		this.reason = reason;
		this.amount = amount;
	}
	
	public GameDate getSource() {
		return source;
	}
	
	public CareerEvent getReason() {
		return reason;
	}

	public int getAmount() {
		return amount;
	}
}
