/*
 * Holds the shared logic of individual standings competitions. It ranks riders by points with
 * place-count tie-breaks and caches each rider's 1-based position. It saves and restores riders
 * with those positions as colour records. It also brings in reserve riders when a rider cannot
 * ride. The reserves are the riders in the last reserve slots of the start list, rebuilt whenever
 * riders are assigned or restored. scheduleRides and findRide hand them heats while each stays
 * under the settings' heat cutoff.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.ColorRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

public abstract class Standings extends Round
{
    protected int[] positions;              // 1-based standing of each rider
    protected Rider[] finalists;            // riders of the reserve slots, used as substitutes
    /**
     * The same Settings passed to the superclass, kept with its concrete type for slots, reserves,
     * cutoff and final-round checks.
     */
    protected Settings settings2;

    public Standings(Settings settings, pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule)
    {
        super(settings, true);
        this.settings2 = settings;
        setState(schedule);
    }

    public boolean isNotFinal()
    {
        return !settings2.isFinalRound();
    }

    /**
     * Rebuilds positions from the current ranking: each rider gets its 1-based index in
     * sortRiders' list. A rider not found there, such as a null slot, gets the array length, so
     * with 6 slots the leader gets 1 and an empty slot gets 6.
     */
    public void rerollStartOrder()
    {
        ArrayList<Rider> sorted = getRiders2();
        int size = riders.length;
        int index;
        positions = new int[riders.length];
        for (int i = 0; i < positions.length; i++)
        {
            index = sorted.indexOf(riders[i]) + 1;
            positions[i] = index != 0 ? index : size;
        }
    }

    public ArrayList<Rider> getRiders2()
    {
        return sortRiders(riders);
    }

    /**
     * Matches by identity and returns -1 when the rider is absent.
     */
    protected int indexOfRider(Rider player)
    {
        for (int i = 0; i < riders.length; i++)
        {
            if (riders[i] == player)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the ranking by insertion: each rider is placed before the first listed rider it
     * beats, or appended if it beats none. Riders tied on every criterion therefore keep their
     * array order; nulls and repeated riders are skipped.
     */
    protected ArrayList<Rider> sortRiders(Rider[] riders)
    {
        int pointsP;
        ArrayList<Rider> players = new ArrayList<>();
        ArrayList<Integer> results = new ArrayList<>();
        if (riders.length > 0)
        {
            Rider accessRider = null;
            for (Rider temp : riders)
            {
                if (temp != null)
                {
                    accessRider = temp;
                    break;
                }
            }
            if (accessRider == null)
            {
                return players;
            }
            int resultP, result1, result2, result3, result4;
            int result1P, result2P, result3P, result4P;
            // The first non-null rider seeds the list unconditionally; the loop below skips riders
            // already listed, so that rider is never compared a second time.
            resultP = getPointsFor(accessRider);
            players.add(accessRider);
            results.add(resultP);
            for (int k = 1; k < riders.length; k++)
            {
                accessRider = riders[k];
                if (accessRider != null && !players.contains(accessRider))
                {

                    resultP = getPointsFor(accessRider);
                    result1 = countPositions(accessRider, RiderStatus.Finish1);
                    result2 = countPositions(accessRider, RiderStatus.Finish2);
                    result3 = countPositions(accessRider, RiderStatus.Finish3);
                    result4 = countPositions(accessRider, RiderStatus.Finish4);
                    Rider victor;
                    boolean valid;
                    int resultT = countHeatsFor(accessRider, true);
                    // A rider beats a listed one with more points. On equal points it compares
                    // counts of first, then second, third and fourth places, then pickBetterRider.
                    // Only when pickBetterRider returns null does the higher count from
                    // countHeatsFor(rider, true) win.
                    for (int j = 0; j < players.size(); j++)
                    {
                        pointsP = results.get(j);
                        if (resultP > pointsP)
                        {
                            valid = true;
                        } else if (resultP == pointsP)
                        {
                            victor = players.get(j);
                            result1P = countPositions(victor, RiderStatus.Finish1);
                            result2P = countPositions(victor, RiderStatus.Finish2);
                            result3P = countPositions(victor, RiderStatus.Finish3);
                            result4P = countPositions(victor, RiderStatus.Finish4);
                            int resultTP = countHeatsFor(victor, true);
                            valid = false;
                            if (result1 > result1P)
                            {
                                valid = true;
                            } else if (result1 == result1P)
                            {
                                if (result2 > result2P)
                                {
                                    valid = true;
                                } else if (result2 == result2P)
                                {
                                    if (result3 > result3P)
                                    {
                                        valid = true;
                                    } else if (result3 == result3P)
                                    {
                                        if (result4 > result4P)
                                        {
                                            valid = true;
                                        } else if (result4 == result4P)
                                        {
                                            // If pickBetterRider names the listed rider, valid
                                            // stays false and the new rider keeps looking further
                                            // down the list.
                                            Rider better = pickBetterRider(accessRider, victor);
                                            if (better == accessRider)
                                            {
                                                valid = true;
                                            } else if (better == null)
                                            {
                                                valid = resultT > resultTP;
                                            }
                                        }
                                    }
                                }
                            }
                        } else
                        {
                            valid = false;
                        }
                        if (valid)
                        {
                            players.add(j, accessRider);
                            results.add(j, resultP);
                            break;
                        }
                    }
                    // Reached when the rider beat no one already listed, so it goes to the end.
                    if (!players.contains(accessRider))
                    {
                        players.add(accessRider);
                        results.add(resultP);
                    }
                }
            }
        }
        return players;
    }

    public ArrayList<Rider> getRankedRiders()
    {
        // A limit of 0 means no limit, so this returns every non-null rider ordered by position.
        return getTopRiders(0);
    }

    /**
     * Reads the cached positions array, so positions must be filled first; getTopRiders does that
     * when it is null.
     */
    public int getPosition(Rider item)
    {
        for (int i = 0; i < riders.length; i++)
        {
            if (riders[i] == item)
            {
                return positions[i];
            }
        }
        return -1;
    }

    /**
     * Orders the non-null riders by cached position, lowest first, computing positions on the
     * first call. Ties keep array order, because a rider is placed only before a strictly greater
     * position.
     */
    public ArrayList<Rider> getTopRiders(int limit)
    {
        if (positions == null)
        {
            rerollStartOrder();
        }
        int pAccess, pCurrent;
        ArrayList<Rider> riders = new ArrayList<>();
        ArrayList<Integer> results = new ArrayList<>();
        if (this.riders.length > 0)
        {
            Rider access = null;
            for (Rider temp : this.riders)
            {
                if (temp != null)
                {
                    access = temp;
                    break;
                }
            }
            if (access == null)
            {
                return riders;
            }
            pAccess = getPosition(access);
            riders.add(access);
            results.add(pAccess);
            for (int k = 1; k < this.riders.length; k++)
            {
                access = this.riders[k];
                if (access != null && !riders.contains(access))
                {
                    pAccess = getPosition(access);
                    int positionToInsert = -1;
                    for (int i = 0; i < riders.size(); i++)
                    {
                        pCurrent = results.get(i);
                        if (pAccess >= pCurrent)
                        {
                            continue;
                        }
                        positionToInsert = i;
                        break;
                    }
                    if (positionToInsert != -1)
                    {
                        riders.add(positionToInsert, access);
                        results.add(positionToInsert, pAccess);
                    } else
                    {
                        riders.add(access);
                        results.add(pAccess);
                    }
                }
            }
        }
        // A positive limit keeps the first limit riders, or fewer if the list is shorter; limit 3
        // of 5 riders keeps positions 1 to 3. Zero or a negative limit returns the whole list.
        if (limit > 0)
        {
            ArrayList<Rider> okRiders = new ArrayList<>();
            if (riders.size() < limit)
            {
                limit = riders.size();
            }
            for (int i = 0; i < limit; i++)
            {
                okRiders.add(riders.get(i));
            }
            return okRiders;
        }
        return riders;
    }

    /**
     * Writes one record per non-null rider: green is the rider's number, blue its cached position
     * and red this round's number. positions must already be set. Empty slots get no record, so a
     * later restore packs the riders to the front.
     */
    public ArrayList<ColorRecord> toRecords()
    {
        ArrayList<ColorRecord> records = new ArrayList<>();
        ColorRecord cr;
        for (int i = 0; i < riders.length; i++)
        {
            cr = new ColorRecord();
            if (riders[i] != null)
            {
                cr.green = riders[i].getNumber();
                cr.blue = positions[i];
                cr.red = getRoundNumber();
                records.add(cr);
            }
        }
        return records;
    }


    /**
     * Allocates size slots, each with the default position size (last place), and fills them from
     * the records in order. The records must not outnumber size, and slots past the records stay
     * null.
     */
    public void restoreRiders(ArrayList<ColorRecord> colorRecords, PlayerRegistry roster, int size)
    {
        riders = new Rider[size];
        positions = new int[size];
        for (int i = 0; i < positions.length; i++)
        {
            positions[i] = size;
        }
        for (int i = 0; i < colorRecords.size(); i++)
        {
            ColorRecord cr = colorRecords.get(i);
            riders[i] = roster.getPlayerById(cr.green);
            positions[i] = cr.blue;
        }
    }

    @Override
    protected boolean isValidHeat(int number)
    {
        // Heat numbers divisible by four pass, including 0: 0, 4, 8 and so on.
        return number % 4 == 0;
    }

    @Override
    public ArrayList<Outcome> createEvents(Heat category, Rider2 event)
    {
        return scheduleRides(event);
    }

    @Override
    public Outcome createEvent(Heat category, Rider2 event)
    {
        return findRide(category, event);
    }

    @Override
    public boolean removeRider(Rider player)
    {
        // A successful removal also clears the first reserve slot holding that rider, leaving a
        // null that the reserve loops skip; the array keeps its length.
        if (super.removeRider(player))
        {
            for (int i = 0; i < finalists.length; i++)
            {
                if (finalists[i] == player)
                {
                    finalists[i] = null;
                    break;
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void assignRiders(ArrayList<Rider> roster)
    {
        // finalists is derived from riders, so it is rebuilt right after the start list changes.
        riders = roster.toArray(new Rider[0]);
        rebuildFinalists();
    }

    @Override
    public void restoreRiders(ArrayList<GridRecord> gridRecords, PlayerRegistry roster)
    {
        super.restoreRiders(gridRecords, roster);
        rebuildFinalists();
    }

    /**
     * Takes the riders in slots slots - reserves up to slots - 1, for example slots 14 and 15 when
     * slots is 16 and reserves is 2. Slots beyond the array and empty slots are skipped.
     */
    private void rebuildFinalists()
    {
        ArrayList<Rider> finalists = new ArrayList<>();
        Rider access2;
        for (int i = settings2.getSlots() - settings2.getReserves(); i < settings2.getSlots(); i++)
        {
            if (riders.length > i)
            {
                access2 = riders[i];
                if (access2 != null)
                {
                    finalists.add(access2);
                }
            }
        }
        this.finalists = finalists.toArray(new Rider[0]);
    }

    /**
     * Tries the reserves from fewest heats ridden upward and takes the first one not already in
     * the heat. It records that reserve against the participant's number and rider, with the
     * status copied, and returns null when no reserve qualifies.
     */
    private Outcome findRide(Heat heat, Rider2 participant)
    {
        int count;
        for (Rider access : sortedFinalists())
        {
            // The list is sorted by this same count, so once one reserve is at or over the cutoff,
            // all the rest are too and the search stops.
            count = countHeatsFor(access, false);
            if (count >= settings2.getCutoff())
            {
                break;
            }
            if (!heat.containsBike(access))
            {
                Outcome rideData = new Outcome(heat.getNumber(), TacticType.Normal, participant.getNumber(),
                        participant.getTeam(), participant.getStatus(), access);
                addEvent(rideData, heat);
                return rideData;
            }
        }
        return null;
    }

    // replaces the participant's rider in the remaining heats, rotating through the reserves
    private ArrayList<Outcome> scheduleRides(Rider2 participant)
    {
        ArrayList<Outcome> events = new ArrayList<>();
        Rider bike = participant.getTeam();
        int offset = -1;
        Heat category;
        int counter;
        // Walks every heat from the current heat's number to the end, and substitutes one reserve
        // in each heat that holds the participant's rider.
        for (int i = getCurrentHeat().getNumber(); i < heats.length; i++)
        {
            category = getHeat(i);
            if (category.containsBike(bike))
            {
                // offset carries over between heats, so reserves take turns: with two reserves,
                // the first matching heat tries reserve 0 first and the next tries reserve 1
                // first. Each heat tries every reserve at most once and is left unchanged if none
                // is eligible.
                for (counter = 0; counter < finalists.length; counter++)
                {
                    offset++;
                    if (offset >= finalists.length)
                    {
                        offset = 0;
                    }
                    Rider accessRider = finalists[offset];
                    // A reserve is eligible when present, below the heat cutoff and not already
                    // riding in that heat.
                    if (accessRider != null && countHeatsFor(accessRider, false) < settings2.getCutoff() &&
                            !category.containsBike(accessRider))
                    {
                        // Non-null here because containsBike just found the rider in this heat.
                        Rider2 entry = category.findRiderByBike(bike);
                        Outcome rideData = new Outcome(category.getNumber(), TacticType.Normal, entry.getNumber(),
                                bike, participant.getStatus(), accessRider);
                        events.add(rideData);
                        addEvent(rideData, category);
                        break;
                    }
                }
            }
        }
        return events;
    }

    @Override
    protected ArrayList<Outcome> createHeatEvents(Heat category)
    {
        // Acts only when the heat reports a withdrawal, and replaces only the first injured rider
        // found in it; otherwise the method returns null.
        if (category.hasWithdrawn((Tournament) null))
        {
            for (Rider2 event : category.getRiders())
            {
                if (event.isInjured())
                {
                    return scheduleRides(event);
                }
            }
        }
        return null;
    }

    /**
     * Orders the non-null reserves by heats ridden, fewest first, with ties keeping their slot
     * order.
     */
    private ArrayList<Rider> sortedFinalists()
    {
        ArrayList<Rider> riders = new ArrayList<>();
        Rider current;
        int count;
        int currentCount;
        boolean flag;
        for (int i = 0; i < finalists.length; i++)
        {
            current = finalists[i];
            if (current != null)
            {
                count = countHeatsFor(current, false);
                flag = false;
                for (int j = 0; j < riders.size(); j++)
                {
                    currentCount = countHeatsFor(riders.get(j), false);
                    if (count >= currentCount)
                    {
                        continue;
                    }
                    riders.add(j, current);
                    flag = true;
                    break;
                }
                if (!flag)
                {
                    riders.add(current);
                }
            }
        }
        return riders;
    }
}
