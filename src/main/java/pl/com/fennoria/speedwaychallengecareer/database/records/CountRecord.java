/*
 * Plain holder wrapping a single integer count field, with nothing else.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class CountRecord {
    public int count;
}
