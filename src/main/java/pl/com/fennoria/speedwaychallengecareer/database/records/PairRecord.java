/*
 * Plain holder for two integers, named first and second.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class PairRecord {
    public int first;
    public int second;
}
