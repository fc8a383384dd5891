/*
 * Runs one meeting of speedway heats: it holds the riders by grid slot, builds the heats from the
 * league's stage rules, steps through them and totals each rider's results. Set-up needs the state
 * object from setState, filled rider slots and a stage index before initHeats reads the stage's
 * heat layout; initRandomState or restoreFromRecord supply the index and weather. heatIndex then
 * marks the next heat to run, advanceHeat moves it forward and notifies a MatchListener, and
 * runNextHeat and runUntilFinished drive that loop. Outcome events are kept in history and also
 * written into their heat by addEvent, and saved meetings are rebuilt through restoreFromRecord,
 * restoreRiders and applyHeatResults.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.listeners.MatchListener;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.race.RaceListScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;

public abstract class Round {
    protected GameDate settings;
    protected Rider selectedRider;
    protected Difficulty difficulty;
    /**
     * Every Outcome passed to addEvent is appended here as well as to its heat.
     */
    protected OutcomeList history;
    protected League league;
    protected boolean hardMode;
    protected int leagueIndex;
    /**
     * Null until initHeats runs; hasNoHeats reports that state.
     */
    protected Heat[] heats;
    /**
     * Grid slots: the rider at index i starts from place i + 1 in the stage's lane layout. A slot
     * may be null after removeRider or when a saved record names an unknown player.
     */
    protected Rider[] riders;
    /**
     * Set by tryLock or restored from a record; once set, isComplete reports true whatever heats
     * remain.
     */
    private boolean locked;
    protected int startOrder;
    private boolean aborted;
    private boolean paused;
    private pl.com.fennoria.speedwaychallengecareer.model.track.Rider state;
    private int roundNumber;
    protected Weather conditions;
    /**
     * Zero-based index of the next heat to run. It equals heats.length once all heats have run,
     * and getCurrentHeat then returns null.
     */
    private int heatIndex;

    protected Round(League league, boolean hardMode) {
        this.league = league;
        this.history = new OutcomeList();
        this.hardMode = hardMode;
    }

    /**
     * Shows the current heat's list when that heat has finished and its race screen otherwise;
     * with no heat left, it shows the round's results.
     */
    public Screen createScreen(GameSession session) {
        Heat heat = getCurrentHeat();

        if (heat != null) {
            return heat.isFinished() ? createHeatView(session, heat) : buildHeatScreen(session, heat);
        } else {
            return createResultsView(session);
        }
    }

    protected Screen buildHeatScreen(GameSession session, Heat heat) {
        return SpeedwayGame.getInstance().getScreenManager().createHeatScreen(session, heat);
    }

    public BaseScreen createHeatView(GameSession session, Heat forHeat) {
        return new RaceListScreen(session, forHeat);
    }

    public int getStartOrder() {
        return startOrder;
    }

    protected boolean hasSelectedRider() {
        return selectedRider != null;
    }

    public Rider[] getRiders() {
        return riders;
    }

    public boolean hasNoHeats() {
        return heats == null;
    }

    public boolean hasRiders() {
        return riders != null && riders.length > 0;
    }

    public ArrayList<GridRecord> getRiderEntries() {
        ArrayList<GridRecord> entries = new ArrayList();

        // Produces one record per slot, empty slots included, so restoreRiders can rebuild the
        // array at the same size.
        for (int i = 0; i < riders.length; ++i) {
            entries.add(buildEntry(i));
        }

        return entries;
    }

    /**
     * Compares by identity and leaves the slot null rather than shifting the array, so the other
     * riders keep their places; heats built earlier are not changed.
     */
    public boolean removeRider(Rider rider) {
        for (int i = 0; i < riders.length; ++i) {
            if (riders[i] == rider) {
                riders[i] = null;

                if (selectedRider == rider) {
                    selectedRider = null;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Rows are one-based: slot 0 holding rider number 7 gives row 1, column 7, and an empty slot
     * is stored with column -1.
     */
    protected GridRecord buildEntry(int number) {
        GridRecord entry = new GridRecord();
        entry.gridId = roundNumber;

        if (riders[number] != null) {
            entry.column = riders[number].getNumber();
        } else {
            entry.column = -1;
        }

        entry.row = number + 1;
        return entry;
    }

    /**
     * setState must have been called first, because the saved time is written into the state
     * object. heatIndex is restored from the saved lap and leagueIndex from the saved position.
     */
    public void restoreFromRecord(MeetingDetailRecord entry) {
        roundNumber = entry.detailId;
        state.setSpeed(entry.time);
        startOrder = entry.speed;
        heatIndex = entry.lap;
        conditions = entry.getStatus();
        locked = entry.isFinished();
        leagueIndex = entry.position;
        settings = entry.toPosition();
    }

    /**
     * Rebuilds a saved heat. It is marked finished when its number is not above the restored heat
     * index, so with heatIndex 3 heats 1 to 3 count as finished. Then every stored result is
     * applied, and each saved event is replayed through addEvent.
     */
    public void applyHeatResults(int heatId, ArrayList<MeetingRecord> fakes, ArrayList<RiderRecordExt> records) {
        Heat heat = this.getHeat(heatId);
        if (heat.getNumber() <= heatIndex) {
            heat.markFinished();
        }

        for (MeetingRecord fake : fakes) {
            heat.applyResult(fake);
        }

        for (RiderRecordExt record : records) {
            Rider player = PlayerRegistry.findPlayerById(riders, record.number);
            RiderStatus status = record.getStatus();
            Rider opponent = PlayerRegistry.findPlayerById(riders, record.age);
            Outcome event = new Outcome(record.teamId, TacticType.valueOf(record.nationality), record.rating, player, status, opponent);
            addEvent(event, heat);

            // After addEvent has put the opponent's entry in the lane, the first stored result
            // whose round field equals the opponent id is applied again.
            for (MeetingRecord fake : fakes) {
                if (fake.round == record.age) {
                    heat.applyResult(fake);
                    break;
                }
            }
        }

    }

    public int getRoundNumber() {
        return roundNumber;
    }

    /**
     * Each slot comes from its record's one-based row, so rows must lie between 1 and the record
     * count, which sets the array size. A record whose player is not found leaves its slot null.
     */
    public void restoreRiders(ArrayList<GridRecord> entries, PlayerRegistry registry) {
        this.riders = new Rider[entries.size()];

        for (GridRecord entry : entries) {
            Rider player = registry.getPlayerById(entry.column);
            if (player != null) {
                this.riders[entry.row - 1] = player;
            }
        }

    }

    public Heat[] getHeats() {
        return heats;
    }

    /**
     * Heat numbers are one-based: number 1 returns heats[0], and 0 or anything past the length
     * returns null.
     */
    public Heat getHeat(int number) {
        return number > 0 && number <= heats.length ? heats[number - 1] : null;
    }

    public boolean containsRider(Rider rider) {
        if (riders != null) {
            for (Rider r : riders) {
                if (r == rider) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Only the first call succeeds; later calls return false and leave the round locked.
     */
    public boolean tryLock() {
        if (!locked) {
            locked = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean isLocked() {
        return locked;
    }


    public Weather getConditions() {
        return conditions;
    }

    public League getLeague() {
        return league;
    }

    /**
     * Returns true once every heat has run. In manual mode it also returns false, leaving the
     * current heat unrun, when no rider is selected.
     */
    public boolean runUntilFinished(GameSession session, boolean manual) {
        while (this.heatIndex < heats.length) {
            Heat heat = getCurrentHeat();
            if (heat == null) {
                continue;
            }

            // In manual mode, stop before a heat the selected rider takes part in
            if (manual) {
                if (heat.containsBike(selectedRider) || selectedRider == null) {
                    return false;
                }
            }

            this.runNextHeat(session);
        }

        return true;
    }


    /**
     * Advances only when the current heat's start resolves, passing the session on as the listener
     * for advanceHeat. Otherwise it returns false without moving heatIndex.
     */
    public boolean runNextHeat(GameSession session) {
        Heat heat = getCurrentHeat();
        if (heat != null && heat.resolveStart(session, true)) {
            advanceHeat(session);
            return true;
        }

        return false;
    }

    public void setDifficulty(Rider rider, Difficulty difficulty) {
        this.selectedRider = rider;
        this.difficulty = difficulty;
    }

    public Rider getSelectedRider() {
        return this.selectedRider;
    }



    public GameDate getSettings() {
        return settings;
    }

    public pl.com.fennoria.speedwaychallengecareer.model.track.Rider getState() {
        return state;
    }

    public void setState(pl.com.fennoria.speedwaychallengecareer.model.track.Rider state) {
        this.state = state;
    }



    /**
     * Draws the stage index from 1 to the league's race count; with no stages the previous index
     * stays.
     */
    private void rerollStartOrder() {
        Random rnd = new Random();
        int count = league.getRaceCount();
        if (count > 0) {
            leagueIndex = rnd.nextInt(count) + 1;
        }

    }

    /**
     * Stage rules for leagueIndex; initHeats and addEvent read heat and lane layouts from them.
     */
    public Stage2 getCurrentRules() {
        return league.getRound(leagueIndex);
    }


    /**
     * Handles the heat at heatIndex first: onHeatStart runs for it, and if it has finished the
     * listener hears about it, and about this round too when the heat can start. heatIndex then
     * goes up by one even if it was out of range. The new current heat, if any, has its events
     * created and sent with the round number. Returns that heat, or null after the last.
     */
    public Heat advanceHeat(MatchListener listener) {
        Heat heat;
        if (heatIndex >= 0 && heatIndex < heats.length) {
            heat = heats[heatIndex];
            this.onHeatStart(heat);

            if (heat.isFinished() && listener != null) {
                listener.onRoundSelected(heat);

                if (heat.canStart()) {
                    listener.onItemChanged(this);
                }
            }
        }

        ++heatIndex;

        heat = getCurrentHeat();
        if (heat != null) {
            ArrayList<Outcome> events = createHeatEvents(heat);

            if (listener != null && events != null) {
                listener.onMatchesLoaded(roundNumber, events);
            }
        }

        return heat;
    }

    /**
     * Clears the state's trail only for heats the subclass accepts through isValidHeat.
     */
    protected void onHeatStart(Heat heat) {
        if (isValidHeat(heat.getNumber())) {
            state.clearTrail();
        }

    }

    public Heat getCurrentHeat() {
        return heats.length > heatIndex ? heats[heatIndex] : null;
    }

    /**
     * True once advanceHeat has moved past at least one heat.
     */
    public boolean hasStartedHeats() {
        return heatIndex > 0;
    }


    public boolean isLastHeat(Heat heat) {
        return heats[heats.length - 1] == heat;
    }

    /**
     * Also true when the round is locked, even if heats were never built.
     */
    public boolean isComplete() {
        return locked || heats != null && heatIndex >= heats.length;
    }


    /**
     * For stage heat i + 1 it creates one entry per lane whose place points to an occupied slot
     * and skips the rest, so a heat may hold fewer entries than lanes.
     */
    public void initHeats() {
        Stage2 day = getCurrentRules();
        heats = new Heat[day.getHeatCount()];

        for (int i = 0; i < heats.length; ++i) {
            Heat3 round = day.getHeat(i + 1);
            int count = round.getLaneCount();
            ArrayList<Rider2> results = new ArrayList();

            for (int lane = 0; lane < count; ++lane) {
                Lane laneInfo = round.getLane(lane);
                Rider2 result = createLaneEntry(laneInfo);
                if (result != null) {
                    results.add(result);
                }
            }

            heats[i] = createHeat(i + 1, results);
        }
    }

    /**
     * Lane places are one-based, so place 3 takes riders[2]. A place beyond the slots, or an empty
     * slot, yields null.
     */
    protected Rider2 createLaneEntry(Lane laneInfo) {
        int place = laneInfo.getPlace();
        int index = place - 1;
        Rider2 result = null;
        if (riders.length > index && riders[index] != null) {
            Rider rider = riders[index];
            result = createRiderEntry(rider, laneInfo.getColor(), laneInfo.getSeed());
        }

        return result;
    }

    /**
     * Once a rider is selected, every entry becomes a Motorcycle, with aid ignored only on Easy;
     * otherwise a plain Rider2 is made.
     */
    protected Rider2 createRiderEntry(Rider rider, Color color, int seed) {
        if (hasSelectedRider()) {
            boolean aidIgnored = difficulty == Difficulty.Easy;
            return new Motorcycle(rider, color, seed, aidIgnored, hardMode);
        }

        return new Rider2(rider, color, seed, hardMode);
    }

    public void setSettings(GameDate Settings) {
        this.settings = Settings;
    }

    /**
     * Needs setState first. getStartSlot must be positive, since Random.nextInt throws for a bound
     * of zero or less, and startOrder falls between 0 and one below that bound.
     */
    public void initRandomState() {
        Random rnd = new Random();
        this.conditions = Weather.randomWeather(rnd);
        this.startOrder = rnd.nextInt(state.getStartSlot());
        state.clearTrail();
        state.setSpeed(rnd.nextFloat());
        this.rerollStartOrder();
    }



    /**
     * Sums finish points from finished heats only, so a heat still to run adds nothing.
     */
    public int getPointsFor(Rider rider) {
        int sum = 0;

        for (Heat r : heats) {
            if (r.isFinished()) {
                Rider2 entry = r.findRiderByBike(rider);
                if (entry != null) {
                    sum += entry.getFinishPoints();
                }
            }
        }

        return sum;
    }

    // Compares the points both riders scored in the finished heats they both rode; null on a tie
    protected Rider pickBetterRider(Rider topRider, Rider rider) {
        // Heats where only one of the two rode are skipped. With 3 and 2 points in one shared heat
        // and 3 more for the first rider elsewhere, the totals are 3 and 2.
        int p1 = 0;
        int p2 = 0;

        for (Heat heat : heats) {
            if (heat.isFinished()) {
                Rider2 result1 = heat.findRiderByBike(topRider);
                Rider2 result2 = heat.findRiderByBike(rider);
                if (result1 != null && result2 != null) {
                    p1 += result1.getFinishPoints();
                    p2 += result2.getFinishPoints();
                }
            }
        }

        if (p1 > p2) {
            return topRider;
        } else if (p2 > p1) {
            return rider;
        } else {
            return null;
        }
    }

    /**
     * Counts finished heats in which the rider's entry has exactly the given status.
     */
    public int countPositions(Rider rider, RiderStatus position) {
        int sum = 0;

        for (Heat heat : heats) {
            if (heat.isFinished()) {
                Rider2 result = heat.findRiderByBike(rider);
                if (result != null && result.getStatus() == position) {
                    ++sum;
                }
            }
        }

        return sum;
    }


    /**
     * With finished false, every heat that lists the rider counts, including unfinished ones.
     */
    protected int countHeatsFor(Rider rider, boolean finished) {
        int sum = 0;

        for (Heat heat : heats) {
            if (heat.findRiderByBike(rider) != null) {
                if (finished) {
                    if (heat.isFinished()) {
                        ++sum;
                    }
                } else {
                    ++sum;
                }
            }
        }

        return sum;
    }

    /**
     * Falls back to the heat's Outcome entries when the rider has no entry. A false-start
     * exclusion shows that status, any other event shows a dash, and with neither the result is
     * empty.
     */
    protected String describeResult(Rider rider, Heat heat) {
        String result = "";
        Rider2 standing = heat.findRiderByBike(rider);
        if (standing != null) {
            result = "" + standing.getStatusDetail();
        } else {
            Outcome event = heat.findEntry(rider);
            if (event != null) {
                if (event.getReason() == RiderStatus.ExcludedForFalseStart) {
                    result = "" + RiderStatus.ExcludedForFalseStart.toString();
                } else {
                    result = "" + "-";
                }
            }
        }

        return result;
    }

    /**
     * Joins the non-empty results of finished heats with commas and drops the trailing comma, so
     * details a and b give (a,b). No details give an empty string.
     */
    public String describeResults(Rider rider) {
        String result = "";

        for (Heat heat : heats) {
            if (heat.isFinished()) {
                String detail = describeResult(rider, heat);
                if (detail.length() > 0) {
                    result = result + detail + ",";
                }
            }
        }

        if (result.length() > 0) {
            return "(" + result.substring(0, result.length() - 1) + ")";
        } else {
            return result;
        }
    }

    public abstract RaceInfoScreen createTable(GameSession game);

    public abstract ArrayList<Rider> selectRiders(PlayerRegistry league);

    public abstract CompetitionResultsBase createResultsView(GameSession game);

    public abstract Outcome createEvent(Heat heat, Rider2 holder);

    protected abstract boolean isValidHeat(int heatId);

    public abstract String getTitle();

    /**
     * With a selected rider the heat is a Heat2 with random cloud and rain drawn from conditions,
     * which initRandomState or restoreFromRecord must have set.
     */
    protected Heat createHeat(int heatId, ArrayList<Rider2> entries) {
        Heat heat;
        if (hasSelectedRider()) {
            Random rnd = new Random();
            heat = new Heat2(heatId, this, entries, conditions.randomCloud(rnd), conditions.randomRain(rnd));
        } else {
            heat = new Heat(heatId, this, entries);
        }

        return heat;
    }

    /**
     * Identity check: true only when the entry's team is the selected rider object.
     */
    public boolean isLeaderResult(Rider2 holder) {
        return holder.getTeam() == selectedRider;
    }

    /**
     * False when any heat is a plain Heat, which createHeat builds when no rider is selected, or
     * when a Heat2 has a ready rider but no leader.
     */
    public boolean hasAllPlayableHeats() {
        for (Heat heat : heats) {
            if (!(heat instanceof Heat2)) {
                return false;
            } else {
                Heat2 mh = (Heat2) heat;
                if (mh.hasReadyRider() && mh.getLeader() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Scale of the fine a rider pays for refusing to start in this round (Rider.calculateReward);
     * the same for every kind of round.
     */
    public float getRewardMultiplier() {
        return 1f;
    }

    public abstract int computeScore(AbstractItemRoster table, Rider rider);

    protected abstract ArrayList<Outcome> createHeatEvents(Heat heat);

    public abstract ArrayList<Outcome> createEvents(Heat heat, Rider2 holder);

    public abstract int getTypeCode();

    public abstract void assignRiders(ArrayList<Rider> riders);

    /**
     * Records the event in history, then puts an entry for the event's opponent into the heat at
     * the event's lane. The entry takes that lane's color from the stage's heat layout and uses
     * the lane number as its seed. Event lanes are one-based, so lane 2 reads getLane(1). Always
     * returns true.
     */
    public boolean addEvent(Outcome event, Heat inHeat) {
        history.addEntry(event);
        Stage2 day = getCurrentRules();
        Heat3 heatInRound = day.getHeat(inHeat.getNumber());
        Lane laneOut = heatInRound.getLane(event.getLane() - 1);
        Rider2 fakeResult = createRiderEntry(event.getOpponent(), laneOut.getColor(), event.getLane());
        fakeResult.setGear(inHeat);
        inHeat.replaceOrAddRider(event.getLane(), fakeResult);
        inHeat.addEntry(event);
        return true;
    }

    /**
     * Returns the one-based slot, or -1 when the rider is absent.
     */
    public int getRiderPosition(Rider rider) {
        for (int x = 0; x < riders.length; ++x) {
            if (riders[x] == rider) {
                return x + 1;
            }
        }

        return -1;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void abort() {
        aborted = true;
    }


    /**
     * A different rider with the same last name in another non-null slot counts as a duplicate.
     * getRiderLabel then calls getNameWithInitial with 3 instead of 1.
     */
    public boolean hasDuplicateName(Rider rider) {
        boolean duplicate = false;

        for (int x = 0; x < riders.length; ++x) {
            if (riders[x] != rider && riders[x] != null && riders[x].getLastName().equals(rider.getLastName())) {
                duplicate = true;
                break;
            }
        }

        return duplicate;
    }

    public String getRiderLabel(Rider rider) {
        return rider.getNameWithInitial(hasDuplicateName(rider) ? 3 : 1);
    }

    public String getHeatTitle(int heatNumber) {
        return SpeedwayGame.translate("Heat") + " " + heatNumber;
    }

}
