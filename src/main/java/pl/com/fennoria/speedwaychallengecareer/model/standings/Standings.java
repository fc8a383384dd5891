/*
 * Groups meeting records by rider into RiderResult entries and by seasonId into ResultBuffer
 * groups. getEntries returns null until loadEntries has run, and each call starts both collections
 * afresh.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class Standings {
    protected ArrayList<RiderResult> entries;
    private HashMap<Integer, ResultBuffer> groups;
    private int number;

    public Standings(int number) {
        this.number = number;
    }

    public ArrayList<RiderResult> getEntries() { return entries; }
    public int getNumber() { return number; }

    public void loadEntries(ArrayList<MeetingRecord> records, PlayerRegistry tournament) {
        groups = new HashMap<>();
        entries = new ArrayList<RiderResult>();

        for(MeetingRecord record : records) {
            // The record's round field is used as the player id; records for unknown players are
            // skipped in both collections.
            Rider rider = tournament.getPlayerById(record.round);

            if(rider != null) {
                addEntry(rider, record);
                addGroupEntry(rider, record);
            }
        }
    }

    /**
     * One entry per rider object, found by identity, gathers every record for that rider.
     */
    private void addEntry(Rider rider, MeetingRecord record) {
        RiderResult entry = findEntry(rider);

        if(entry == null) {
            entry = new RiderResult(rider);
            entries.add(entry);
        }

        entry.addRecord(record);
    }

    /**
     * Creates the buffer for a seasonId on first use and reuses it for later records.
     */
    private void addGroupEntry(Rider rider, MeetingRecord record) {
        ResultBuffer group = groups.get(record.seasonId);

        if(group == null) {
            group = new ResultBuffer(record.seasonId);
            groups.put(record.seasonId, group);
        }

        // RiderStatus.valueOf throws IllegalArgumentException when trackName matches no constant,
        // which ends loadEntries with the collections partly filled.
        group.addEntry(rider, record.distance, RiderStatus.valueOf(record.trackName),
                record.heats, record.isFinished());
    }

    private RiderResult findEntry(Rider rider) {
        for(RiderResult entry : entries) {
            if(entry.getRider() == rider)
                return entry;
        }

        return null;
    }
}
