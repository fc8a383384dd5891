/*
 * Plain holder wrapping a single integer id, with no other fields.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class IdRecord {
    public int id;
}
