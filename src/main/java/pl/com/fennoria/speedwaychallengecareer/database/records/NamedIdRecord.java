/*
 * Plain holder pairing an integer id with a name string.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class NamedIdRecord {
    public int id;
    public String name;
}
