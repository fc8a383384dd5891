/*
 * Plain row holder for an entry with a stat name and a float weight.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

public class SeasonEntryRecord {
    public int entryId;
    public String kind;
    public float weight;

    public SeasonEntryRecord(){}

    /**
     * Fills entryId, kind and weight; for getKind to work, the stat name must match an UpgradeStat
     * constant.
     */
    public SeasonEntryRecord(int id, String stat, float change){
        entryId = id;
        kind = stat;
        weight = change;
    }

    public UpgradeStat getKind() {
        return UpgradeStat.valueOf(kind);
    }

}
