/*
 * Plain row holder with bank id, balance, currency, owner and status.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class BankRecord {
    public int bankId;
    public int balance;
    public String currency;
    public String owner;
    public int status;
}
