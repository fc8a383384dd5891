/*
 * Plain holder for one individual competition rule row; every field is public and is set by
 * callers without any checks.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * An individual competition rule row (individual_rules).
 */
public class IndividualRule {
    public int id;
    public int heatSetsId;
    public String rulesType;
    public int ridersCount;
    public int reserveRidersCount;
    public int onlyNatives;
    public int onlyJuniors;
    public int riderStarts;
}
