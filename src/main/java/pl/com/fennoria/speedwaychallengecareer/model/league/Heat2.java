/*
 * Holds the race-time state of one heat: slot assignments binding motorcycles to slot numbers, the
 * heat's RaceStage, the leading group, a running score and a best-time record. Slots are filled or
 * cleared with assignSlot first, because prepareHeat then checks each ready rider and uses
 * findTeammate to see whether that rider holds a slot before applying difficulty. During the race,
 * addLeader and addScore update the leaders and the score, and setState turns a Stopped heat into
 * Over once a rider has a finishing status. After the race, computeBestRecord and getBonus read
 * the slots to derive the fastest finish and a bonus.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Assignment;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

/**
 * A heat whose riders are placed in numbered slots. Keeps the stage of the heat,
 * the leading riders and the best finish time.
 */
public class Heat2 extends Heat {
    /**
     * Grows through addScore and is reset to 0 by prepareHeat.
     */
    private float score;
    /**
     * Tracks the leading group
     */

    private ArrayList<Motorcycle> leaders;
    /**
     * What is the best time on the track
     */
    private TrackRecord bestRecord;
    /**
     * The distance given at construction, returned by getDistance.
     */
    private float distance2;
    /**
     * hasTrackLength treats any value at or below 0.1 as no length at all.
     */
    private float trackLength;
    /**
     * NotSet after construction and again after prepareHeat; setState may replace a Stopped value
     * with Over.
     */
    private RaceStage state;

    /**
     * Kept in insertion order, which getLeader relies on; assignSlot reuses an existing entry for
     * a slot number, so it never adds a second entry for the same slot.
     */
    private ArrayList<Assignment> slots;

    /**
     * The leaders list is left null here; addLeader and getLeaderRank need prepareHeat to have
     * created it.
     */
    public Heat2(int number, Round round, ArrayList<Rider2> riders, float distance, float trackLength) {
        super(number, round, riders);
        this.distance2 = distance;
        this.trackLength = trackLength;
        this.state = RaceStage.NotSet;
        this.slots = new ArrayList<>();
    }

    public void prepareHeat() {
        score = 0f;
        state = RaceStage.NotSet;
        leaders = new ArrayList<>();
        // Null entries and riders not in ReadyForStart are left untouched, so each call only acts
        // on riders still waiting to start.
        for (Rider2 rider : riders) {
            if (rider != null && rider.getStatus() == RiderStatus.ReadyForStart) {
                if (rider.isInjured()) {
                    rider.setStatus(RiderStatus.ExcludedDidNotStart);
                } else {
                    // A rider whose team machine is not reliable, or whose team is not for sale,
                    // is given ExcludedFor2Minutes instead of having difficulty applied.
                    if (rider.getTeam().getMachine().isReliable() && rider.getTeam().isForSale()) {
                        boolean findTeammate = findTeammate(rider);
                        boolean conflict = false;
                        // The conflict flag is raised only in a TeamTournament round, when the
                        // rider's getMotorcycle result is not the same object as the round's first
                        // team.
                        if (round instanceof TeamTournament) {
                            Tournament a = rider.getMotorcycle();
                            TeamTournament tournamentRound = (TeamTournament) round;
                            if (tournamentRound.getFirstTeam() != a) {
                                conflict = true;
                            }
                        }
                        rider.getTeam().getMachine().applyDifficulty(findTeammate, round.getDifficulty(), conflict);
                    } else {
                        rider.setStatus(RiderStatus.ExcludedFor2Minutes);
                    }
                }
            }
        }
    }

    /**
     * Puts the first rider whose getTeam equals searchedRider into the slot, casting it to
     * Motorcycle, and either replaces the slot's item or appends a new assignment; if no rider
     * matches, nothing changes. A null searchedRider clears the slot instead.
     */
    public void assignSlot(Rider searchedRider, int slot) {
        if (searchedRider != null) {
            for (Rider2 rider : riders) {
                if (rider.getTeam().equals(searchedRider)) {

                    Motorcycle bike = (Motorcycle) rider;
                    Assignment assignment = findSlot(slot);
                    if (assignment != null) {
                        assignment.setItem(bike);
                    } else {
                        slots.add(new Assignment(bike, slot));
                    }
                    break;
                }
            }
        } else {
            Assignment assignment = findSlot(slot);
            if (assignment != null) {
                slots.remove(assignment);
            }
        }
    }

    /**
     * Removes the assignment of the given slot, if any
     */
    public void findRiderByBikeId(int i) {
        Assignment assignment = findSlot(i);
        if (assignment != null) {
            slots.remove(assignment);
        }
    }

    public void clearSlots() {
        slots.clear();
    }

    /**
     * Only slotted motorcycles in the Finish phase with a positive time count. Seconds are
     * truncated to whole milliseconds, e.g. 59.8765 s becomes 59876 ms. The strict comparison
     * keeps the earlier slot on a tie. It returns null when nothing qualifies and does not store
     * the result; pass it to setBestRecord for that.
     */
    public TrackRecord computeBestRecord() {
        TrackRecord trackRecord = null;
        for (Assignment slot : slots) {
            Motorcycle take = slot.getItem();
            if (take.getRiderState() == RidePhase.Finish) {
                int finishTimeInMS = (int) (take.getBestTimeFromStart() * 1000f);
                if (finishTimeInMS > 0) {
                    Difficulty record = round.getDifficulty();
                    // The record's track id is read from the round's state through getRiderId, and
                    // its difficulty comes from the round.
                    int trackId = round.getState().getRiderId();
                    TrackRecord trackRecord1 = new TrackRecord(record, trackId, take.getTeam(), finishTimeInMS);
                    if (trackRecord == null || trackRecord1.getFinishTimeInMS() < trackRecord.getFinishTimeInMS()) {
                        trackRecord = trackRecord1;
                    }
                }
            }
        }

        return trackRecord;
    }

    public void setBestRecord(TrackRecord bestRecord) {
        this.bestRecord = bestRecord;
    }

    public TrackRecord getBestRecord() {
       return bestRecord;
    }

    /**
     * Scans linearly and matches on the assignment's getCount, returning the first match or null.
     */
    private Assignment findSlot(int slot) {
        Assignment assignment = null;
        for (Assignment a : slots) {
            if (a.getCount() == slot) {
                assignment = a;
                break;
            }
        }
        return assignment;
    }

    /**
     * Tells whether the rider is assigned to one of the slots
     */
    public boolean findTeammate(Rider2 rider) {
        if (rider != null) {
            for (Assignment a : slots) {
                if (a.getItem() == rider) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns the slot index position of the assigned rider on the track
     * @param rider - the rider to be searched for
     * @return slot index or -1 if not found
     */
    public int getSlotIndex(Rider2 rider) {
        int index = -1;
        for (Assignment a : slots) {
            if(a.getItem() == rider) {
                index = a.getCount();
                break;
            }
        }
        return index;
    }

    /**
     * Returns the rider assigned to the given slot
     * @param slot slot index
     * @return rider or null
     */
    public Motorcycle getRiderAt(int slot) {
        Motorcycle bike = null;
        Assignment assignment = findSlot(slot);
        if (assignment != null) {
            bike = assignment.getItem();
        }
        return bike;
    }

    /**
     * Returns the item of the first-added assignment, not the one with the lowest slot number, and
     * returns null when no slot is filled.
     */
    public Motorcycle getLeader() {
        if (slots.size() > 0) {
            return slots.get(0).getItem();
        } else {
            return null;
        }
    }

    public int getSlotCount() {
        return slots.size();
    }

    public float getDistance() {
        return distance2;
    }

    public boolean hasTrackLength() {
        return trackLength > 0.1f;
    }
    public float getTrackLength() {
        return trackLength;
    }
    /**
     * Returns ahead riders, can be the same with 2 and more rider at once
     * @return list of ahead riders
     */

    public ArrayList<Motorcycle> getLeaders() {
        return leaders;
    }

    /**
     * Keeps the riders that share the highest lane index seen so far. Trace: with [A lane 2], B at
     * lane 3 gives [B], then C at lane 3 gives [B, C], and A at lane 2 is then ignored. Passing
     * the current first leader again resets the list to just that rider.
     */
    public void addLeader(Motorcycle rider) {
        if (leaders.size() == 0) {
            leaders.add(rider);
        } else {
            Motorcycle a = leaders.get(0);
            if (a.getLaneIndex() == rider.getLaneIndex() && a == rider) {
                leaders = new ArrayList<>();
                leaders.add(rider);
            } else if (a.getLaneIndex() < rider.getLaneIndex() && a != rider) {
                leaders = new ArrayList<>();
                leaders.add(rider);
            } else if (a.getLaneIndex() == rider.getLaneIndex()) {
                leaders.add(rider);
            }
        }
    }
    /**
     * The lane index of the first leader, or 0 when there are no leaders.
     */
    public int getLeaderRank() {
        return leaders.size() > 0 ? leaders.get(0).getLaneIndex() : 0;
    }

    /**
     * Each distance is weighted by 1.3, so adding 10 raises the score by 13.
     */
    public void addScore(float computeDistance) {
        score += computeDistance * 1.3f;

    }

    public RaceStage getState() {
        return state;
    }

    /**
     * A Stopped heat becomes Over as soon as any single rider has a status from Finish1 to
     * Finish4, despite the flag's name; a heat that reaches Over also sets the parent's finished
     * flag.
     */
    public void setState(RaceStage state) {
        this.state = state;
        if (this.state == RaceStage.Stopped) {
            boolean all = false;
            for (Rider2 rider : riders) {
                RiderStatus riderState = rider.getStatus();
                if (riderState == RiderStatus.Finish1 ||
                        riderState == RiderStatus.Finish2 ||
                        riderState == RiderStatus.Finish3 ||
                        riderState == RiderStatus.Finish4) {
                    all = true;
                    break;
                }
            }
            if (all) {
                this.state = RaceStage.Over;
            }
        }
        if (this.state == RaceStage.Over) {
            super.finished = true;
        }
    }

    /**
     * Besides the start status and the injury check, the round must also accept the rider through
     * isLeaderResult.
     */
    public boolean isReadyForStart(Rider2 rider) {
        return rider != null &&
                rider.getStatus() == RiderStatus.ReadyForStart && round.isLeaderResult(rider) && !rider.isInjured();
    }

    public boolean hasReadyRider() {
        boolean ready = false;
        for (Rider2 rider : riders) {
            if (isReadyForStart(rider)) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    public float getScore() {
        return score;
    }

    /**
     * Only applies when exactly one slot is filled and that rider finished first to third. For
     * each rider for which canFinishAfter holds, it adds 200 per point by which the player's team
     * average rating exceeds that rider's, truncated, plus 5 per finish point. Example: ratings
     * 4.0 against 3.5 give 100, and 3 finish points add 15, for 115.
     */
    public int getBonus() {
        int bonus = 0;
        if (slots.size() == 1) {
            Motorcycle player = getLeader();
            RiderStatus status = player.getStatus();
            if (status == RiderStatus.Finish1 || status == RiderStatus.Finish2 || status == RiderStatus.Finish3) {
                for (Rider2 rider : riders) {
                    if (status.canFinishAfter(rider.getStatus())) {
                        float cords = player.getTeam().getAverageRating() - rider.getTeam().getAverageRating();
                        if (cords > 0) {
                            bonus += (int) (cords * 200);
                        }
                    }
                }
                bonus += player.getFinishPoints() * 5;
            }
        }
        return bonus;
    }

}
