/*
 * Plain holder of two integer ids, named leftId and rightId.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class PairIdRecord {
    public int leftId;
    public int rightId;
}
