/*
 * Runs a team meeting on top of Round, where every rider belongs to one of the teams given to the
 * constructor and each team owns a fixed block of start slots. assignRiders or restoreRiders must
 * run first: they fill a roster per team, the flat riders array and a per-team queue of
 * RiderResult. applyResults keeps each queue sorted by points as heats finish. Once the heat
 * numbered one below getNativeCount has been processed, assignRoundPlayers fills the remaining
 * heats from spare riders in queue order. makeOffer and makeFixedOffer propose substitutes in a
 * fixed priority order, and registered pairings switch the flow to nomination dialogs.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.database.records.TripleIntRecord;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderResult;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.CupNominationDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.LeagueNominationDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.race.LineupScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.race.DuelScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.race.GridScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.race.RaceListScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.MatchResultsScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.TeamResultsScreen;

/**
 * The arrays teams, teamStates and teamQueues are parallel: index t in each refers to the same
 * team, and t also selects that team's slot block through getHeatStart(t).
 */
public abstract class TeamTournament extends Round {

    /**
     * The same rules object handed to super, kept here as LineupRules for slot layout, heat limits
     * and substitution limits.
     */
    private LineupRules league2;
    private Tournament[] teams;
    /**
     * Filled only by assignRiders, setTeamState or restoreRiders, so roster lookups such as
     * findTeamOf or getTeamState need one of those to have run.
     */
    private TeamRoster[] teamStates;
    /**
     * Each list is kept in descending order of total points by applyResults, so every candidate
     * list built from getAvailablePlayers comes out best scorer first.
     */
    private ArrayList<RiderResult>[] teamQueues;
    /**
     * Once this is non-empty, hasSelectedRider and isLeaderResult answer from it, and createScreen
     * can switch to a nomination dialog.
     */
    private ArrayList<SlotSchedule> pairings;

    /**
     * The order of teamArray fixes each team's index and so its start-slot block; both per-team
     * arrays are sized to it and start with null entries.
     */
    protected TeamTournament(LineupRules rules, Tournament[] teamArray) {
        super(rules, true);
        this.league2 = rules;
        this.teams = teamArray;
        teamStates = new TeamRoster[teams.length];
        teamQueues = new ArrayList[teams.length];
        pairings = new ArrayList<>();
    }

    @Override
    protected boolean hasSelectedRider()
    {
        // Any registered pairing counts as a selection, without asking the base class.
        return pairings.size() > 0 ? true : super.hasSelectedRider();
    }

    @Override
    protected String describeResult(Rider rider, Heat heat)
    {
        String s = super.describeResult(rider, heat);
        // An apostrophe marks a result in a heat where canAdvance holds for the rider.
        if(heat.canAdvance(rider))
            s += "'";
        return s;
    }

    @Override
    protected GridRecord buildEntry(int nr)
    {
        // nr is zero-based and start slots are one-based, so nr + 1 is tested against each team's
        // block [heatStart, heatStart + heatLength). Example: with length 8 and team 1 starting at
        // 9, nr 10 gives no 11, which falls in team 1's block.
        GridRecord entry = super.buildEntry(nr);
        int no = nr + 1;
        int id = -1;
        for(int i = 0; i < teams.length; ++i) {
            int h = league2.getHeatStart(i);
            if(no >= h && no < h + league2.getHeatLength()) {
                id = teams[i].getId();
                break;
            }
        }
        // The team id travels in the size field, and restoreRiders matches it back to a team. It
        // stays -1 when no block contains the slot.
        entry.size = id;
        return entry;
    }

    @Override
    public BaseScreen createHeatView(GameSession cycle, Heat event)
    {
        return createEngineView(cycle, event);
    }

    /**
     * Counts every heat in heats, finished or not, in which canAdvance holds for the rider.
     */
    public int countPlayerRounds(Rider rider)
    {
        int n = 0;
        for(Heat heat : heats)
            if(heat.canAdvance(rider))
                ++n;
        return n;
    }

    /**
     * Builds one record per team, in team index order, holding the round number and the team's
     * current score.
     */
    public TripleIntRecord[] getTeamSummaries()
    {
        TripleIntRecord[] entries = new TripleIntRecord[teams.length];
        for(int i = 0; i < teams.length; ++i) {
            TripleIntRecord sum = new TripleIntRecord();
            sum.competitionId = getRoundNumber();
            sum.teamId = teams[i].getId();
            sum.teamPoints = getTeamScore(teams[i]);
            entries[i] = sum;
        }
        return entries;
    }

    public Tournament getLeadingTeam()
    {
        // Uses a strict comparison, so on a tie the team with the lower index is returned.
        // Example: scores 45 and 45 return teams[0].
        Tournament best = teams[0];
        for(int i = 1; i < teams.length; ++i) {
            if(getTeamScore(teams[i]) > getTeamScore(best))
                best = teams[i];
        }
        return best;
    }

    public boolean isFirstTeamLeading()
    {
        return isTeamLeading(teams[0]);
    }

    public boolean isFirstTeamLeadingBy(int n)
    {
        return isTeamLeadingBy(teams[0], n);
    }

    public boolean isSecondTeamLeading()
    {
        return isTeamLeading(teams[1]);
    }

    public boolean isSecondTeamLeadingBy(int n)
    {
        return isTeamLeadingBy(teams[1], n);
    }

    /**
     * A tie still counts as leading, because only a strictly higher score from another team gives
     * false. Example: with 45 against 45, both teams report true.
     */
    public boolean isTeamLeading(Tournament team)
    {
        int total = getTeamScore(team);
        for(Tournament other : teams) {
            if(other == team)
                continue;
            if(getTeamScore(other) > total)
                return false;
        }
        return true;
    }

    /**
     * True when the team is ahead of every other team by at least n. Example: 46 against 42 with n
     * = 4 gives 42 + 4 = 46, which is not above 46, so the result is true. With n = 5 it is false.
     */
    public boolean isTeamLeadingBy(Tournament team, int n)
    {
        int total = getTeamScore(team);
        for(Tournament other : teams) {
            if(other == team)
                continue;
            if((getTeamScore(other) + n) > total)
                return false;
        }
        return true;
    }

    /**
     * With one team there is nothing to compare, so the result is true.
     */
    public boolean allTeamsTied()
    {
        int total = getTeamScore(teams[0]);
        for(int i = 1; i < teams.length; ++i) {
            if(getTeamScore(teams[i]) != total)
                return false;
        }
        return true;
    }

    public int getTeamScore(Tournament team)
    {
        int total = 0;
        // Only finished heats add points, and a null heats array gives 0.
        if(heats != null) {
            for(Heat heat : heats) {
                if(heat.isFinished())
                    total += heat.getTeamPoints(team);
            }
        }
        return total;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry registry)
    {
        // Returns all riders of every team, in team order.
        ArrayList<Rider> selected = new ArrayList<>();
        for(int i = 0; i < getTeamCount(); ++i) {
            Tournament team = getTeamAt(i);
            selected.addAll(team.getRiders());
        }
        return selected;
    }

    /**
     * Each call replaces the round's difficulty, so the value from the last call wins.
     */
    public void addPairing(Tournament team, Difficulty d,Integer... ids)
    {
        pairings.add(new SlotSchedule(team, ids));
        difficulty = d;
    }

    public SlotSchedule findPairing(Tournament team)
    {
        // Teams are matched by reference, and the first matching pairing is returned.
        for(SlotSchedule pairing : pairings)
            if(pairing.getRider() == team)
                return pairing;
        return null;
    }

    public boolean hasPairing(Tournament team)
    {
        return findPairing(team) != null;
    }

    public LineupRules getLeague2()
    {
        return league2;
    }

    public Tournament getFirstTeam()
    {
        return teams[0];
    }

    public int getTeamCount()
    {
        return teams.length;
    }

    /**
     * Rebuilding the start order recreates all queues with fresh RiderResult objects, so the
     * points already gathered by every team are dropped.
     */
    public void setTeamState(Tournament team, TeamRoster state)
    {
        int u = getTeamIndex(team);
        teamStates[u] = state;
        rerollStartOrder();
    }

    @Override
    public boolean removeRider(Rider rider)
    {
        // The team is found before the roster entry is removed, because findTeamOf searches the
        // rosters. The result is true only when the base class, the roster and the queue all drop
        // the rider.
        if(super.removeRider(rider)) {
            Tournament team = findTeamOf(rider);
            int u = getTeamIndex(team);
            TeamRoster state = teamStates[u];
            if(state.removePlayer(rider)) {
                ArrayList<RiderResult> queue = teamQueues[u];
                for(int i = 0; i < queue.size(); ++i) {
                    if(queue.get(i).getRider() == rider) {
                        queue.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void assignRiders(ArrayList<Rider> selectedRiders)
    {
        // Teams are filled in index order, and each team's chosen riders are removed from the
        // caller's list so no rider lands in two rosters. The caller's list is changed.
        for(int t = 0; t < teams.length; t++) {
            TeamRoster state = buildTeamState(league2, teams[t], selectedRiders, settings.getYear());
            teamStates[t] = state;
            selectedRiders.removeAll(state.getPlayers());
        }
        rerollStartOrder();
    }

    /**
     * Lays the rosters into the flat riders array and starts each queue in roster order with no
     * points.
     */
    private void rerollStartOrder()
    {
        riders = new Rider[teams.length * league2.getHeatLength()];
        for(int t = 0; t < teams.length; ++t) {
            TeamRoster state = teamStates[t];
            ArrayList<RiderResult> queue = new ArrayList<>();
            for(int no = 1; no <= state.getPlayerCount(); no++) {
                // Roster slot no of team t goes to the one-based start slot heatStart(t) + no - 1,
                // which is array index one lower. Example: heatStart 9 and no 1 give riders[8].
                int n = league2.getHeatStart(t) + no - 1;
                Rider rider = state.getPlayerAt(no);
                riders[n - 1] = rider;
                // An empty roster slot leaves null in riders and adds nothing to the queue.
                if(rider != null)
                    queue.add(new RiderResult(rider));
            }
            teamQueues[t] = queue;
        }
    }

    @Override
    public void restoreRiders(ArrayList<GridRecord> gridList, PlayerRegistry registry)
    {
        super.restoreRiders(gridList, registry);
        // Rosters and queues are rebuilt from scratch. Queues come back in grid order without
        // points, and points are added later through applyResults.
        int size = getLeague2().getHeatLength();
        for(int t = 0; t < teams.length; ++t) {
            TeamRoster st = new TeamRoster(size);
            teamStates[t] = st;
            teamQueues[t] = new ArrayList<>();
        }
        for(GridRecord entry : gridList) {
            // A grid entry stores the rider id in column, the team id in size and the start slot
            // in row. Entries whose rider the registry cannot find are skipped.
            Rider rider = registry.getPlayerById(entry.column);
            if(rider != null) {
                for(int i = 0; i < teams.length; ++i) {
                    if(teams[i].getId() == entry.size) {
                        // The one-based start slot is turned into the rider's place inside its
                        // team's roster.
                        int index = league2.getSlotInHeat(entry.row);
                        teamStates[i].setPlayerAt(rider, index);
                        ArrayList<RiderResult> queue = teamQueues[i];
                        if(rider != null)
                            queue.add(new RiderResult(rider));
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onHeatStart(Heat heat)
    {
        super.onHeatStart(heat);
        // Queues are updated first, so the heats built just below draw on the latest points order.
        applyResults(heat);
        // Spare riders are assigned when the heat numbered one below getNativeCount is handled.
        // Example: nativeCount 14 triggers this at heat 13.
        if((heat.getNumber() + 1) == league2.getNativeCount())
            assignRoundPlayers();
    }

    private void applyResults(Heat heat)
    {
        for(Rider2 r : heat.getRiders()) {
            // getMotorcycle holds the team set by createRiderEntry, and getTeam holds the Rider
            // the entry stands for.
            int u = getTeamIndex(r.getMotorcycle());
            ArrayList<RiderResult> queue = teamQueues[u];
            for(int row = 0; row < queue.size(); ++row) {
                RiderResult st = queue.get(row);
                if(r.getTeam() == st.getRider()) {
                    // Adds this heat's finish points, whether canAdvance holds for the rider, and
                    // the rider's status to the running result.
                    st.addRound(r.getFinishPoints(), heat.canAdvance(r.getTeam()), r.getStatus());
                    //position changing algorithm
                    queue.remove(st);
                    // The updated result is placed in front of the first entry with strictly fewer
                    // points, or last if there is none, so equal totals keep their earlier order.
                    // Example: totals [7,5,5,2] with one 5 rising to 6 become [7,6,5,2].
                    boolean moved = false;
                    for(int n = 0; n < queue.size(); ++n) {
                        if(st.getTotalPoints() > queue.get(n).getTotalPoints()) {
                            queue.add(n, st);
                            moved = true;
                            break;
                        }
                    }
                    if(!moved)
                        queue.add(st);
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isValidHeat(int heatNo)
    {
        // With two teams only heats 4, 7, 10 and 13 pass. With any other team count every multiple
        // of 4 passes.
        return teams.length == 2 ? heatNo == 4 || heatNo == 7 || heatNo == 10 || heatNo == 13 : heatNo % 4 == 0;
    }

    @Override
    public boolean isLeaderResult(Rider2 r)
    {
        Rider st = r.getTeam();
        // When pairings exist, a result counts only if its rider is in the roster of a paired
        // team, and the base rule is not used.
        if(pairings.size() > 0) {
            for(SlotSchedule pairing : pairings)
                if(containsPlayer(pairing.getRider(), st))
                    return true;
            return false;
        }
        return super.isLeaderResult(r);
    }

    @Override
    public void applyHeatResults(int heatNo, ArrayList<MeetingRecord> meetings, ArrayList<RiderRecordExt> riders)
    {
        // Mirrors onHeatStart for restored results: the queues are updated, and spare riders are
        // assigned at the same heat number.
        super.applyHeatResults(heatNo, meetings, riders);
        Heat heat = getHeat(heatNo);
        applyResults(heat);
        if(heatNo == (league2.getNativeCount() - 1))
            assignRoundPlayers();
    }

    @Override
    public ArrayList<Outcome> createEvents(Heat heat, Rider2 r)
    {
        // Returns a list with no entry or one entry.
        ArrayList<Outcome> events = new ArrayList<>();
        Outcome event = makeOffer(heat, r);
        if(event != null) {
            events.add(event);
        }
        return events;
    }

    @Override
    public Outcome createEvent(Heat heat, Rider2 r)
    {
        return makeOffer(heat, r);
    }

    private Outcome makeOffer(Heat heat, Rider2 r)
    {
        Outcome event = null;
        // A team with a registered pairing gets no automatic offer, so null is returned.
        Tournament team = findTeamOf(r.getTeam());
        if(!hasPairing(team)) {
            TeamRoster state = getTeamState(team);
            // no is the rider's roster place, n is the entry's number in the heat, and ignor with
            // pri are the rider being replaced and that rider's status.
            int no = state.indexOfPlayer(r.getTeam());
            int n = r.getNumber();
            Rider ignor = r.getTeam();
            RiderStatus pri = r.getStatus();
            //priority 1 - junior reserve
            Rider rider = findReservePlayer(team, no, r);
            if(rider != null) {
                event = new Outcome(heat.getNumber(), TacticType.Normal, n, ignor, pri, rider);
                addEvent(event, heat);
            } else {
                //priority 2 - other riders
                ArrayList<Rider> eligilbe = findBackupPlayers(team, heat, no, r);
                if(eligilbe.size() > 0) {
                    // Backups come in queue order, so the replacement is the highest scorer among
                    // them.
                    Rider alt = eligilbe.get(0);
                    event = new Outcome(heat.getNumber(), TacticType.Normal, n, ignor, pri, alt);
                    addEvent(event, heat);
                }
            }
        }
        return event;
    }

    @Override
    protected ArrayList<Outcome> createHeatEvents(Heat heat)
    {
        ArrayList<Outcome> events = new ArrayList<>();
        // Each lane of the stage's heat template names its team by one-based source rank, the
        // roster place it needs, and a seed used as the entry id.
        Stage2 stage = getCurrentRules();
        Heat3 h = stage.getHeat(heat.getNumber());
        for(int i = 0; i < h.getLaneCount(); ++i) {
            DependentLane lane = (DependentLane)h.getLane(i);
            Tournament team = getTeamAt(lane.getSourceRank() - 1);
            Outcome event = makeFixedOffer(heat, lane.getSeed(), lane.getPlace(), team);
            if(event != null)
                events.add(event);
        }
        return events;
    }

    /**
     * Tries four sources in turn and stops at the first offer made: a tactical swap from the team,
     * the junior reserve, another backup, and finally a free rider for an empty place. Each offer
     * made is also recorded with addEvent.
     */
    private Outcome makeFixedOffer(Heat heat, int id, int place,  Tournament team)
    {
        Outcome event = null;
        if(!hasPairing(team)) {
            int no = place;
            Rider ignor = null;
            RiderStatus pri = null;
            Rider2 r = heat.getRiderById(id);
            if(r != null) {
                ignor = r.getTeam();
                pri = r.getStatus();
            }
            // With no rider in the lane, currentPoints and currentCount stay 0.
            int currentPoints = 0;
            if(ignor != null)
                currentPoints = getPointsFor(ignor);
            int currentCount = 0;
            if(ignor != null)
                currentCount = countHeatsFor(ignor, true);
            /** tactical substitution from the team */
            ArrayList<Rider> teamList = findEligiblePlayers(team, heat, no, r);
            for(Rider rider : teamList) {
                int points = getPointsFor(rider);
                // By operator precedence, an empty lane or an injured rider accepts the first
                // candidate at once. Otherwise the candidate needs more than twice the current
                // points after more than one heat. Example: 5 points beats 2 points from 3 heats.
                // The list is empty unless needsRest holds.
                if(points > (currentPoints * 2) && currentCount > 1 || (r == null || r.isInjured())) {
                    event = new Outcome(heat.getNumber(), TacticType.Tactical, id, ignor, pri, rider);
                    addEvent(event, heat);
                    return event;
                }
            }
            /** priority 1 - junior reserve */
            Rider rider = findReservePlayer(team, place, r);
            if(rider != null) {
                boolean dangerOk = false;
                if(r == null || r.isInjured())
                    dangerOk = true;
                else if(currentCount > 1 || (currentCount == 1 && rider.getAverageRating() > r.getTeam().getAverageRating())) {
                    float avg = ((float)currentPoints / (float)currentCount);
                    int pointsRide = countHeatsFor(rider, true);
                    if(pointsRide == 0) {
                        // A reserve with no heats yet is used only when the current rider averages
                        // under 0.6 per heat. Example: 2 points from 4 heats is 0.5, so the
                        // reserve is accepted.
                        if(avg < 0.6f)
                            dangerOk = true;
                    } else {
                        // Otherwise per-heat averages are compared. Example: 3 points from 2 heats
                        // is 1.5, which beats 0.5.
                        float avgg = ((float)getPointsFor(rider) / (float)pointsRide);
                        if(avgg > avg)
                            dangerOk = true;
                    }
                }
                if(dangerOk) {
                    event = new Outcome(heat.getNumber(), TacticType.Normal, id, ignor, pri, rider);
                    addEvent(event, heat);
                }
            }
            if(event == null) {
                ArrayList<Rider> eligilbe = findBackupPlayers(team, heat, no, r);
                /** priority 2 - other riders */
                for(Rider r1 : eligilbe) {
                    boolean dangerOk = false;
                    int candidate = getPointsFor(r1);
                    if(r == null || r.isInjured())
                        dangerOk = true;
                    else if((candidate > (currentPoints * 2)) && candidate >= 3 && currentCount > 1) {
                        float overall = r1.getAverageRating() - r.getTeam().getAverageRating();
                        if(overall > -0.3)
                            dangerOk = true;
                    }
                    if(dangerOk) {
                        event = new Outcome(heat.getNumber(), TacticType.Normal, id, ignor, pri, r1);
                        addEvent(event, heat);
                        break;
                    }
                }
                if(event == null) {
                    // Free riders are used only when the lane has no rider at all. The offer has
                    // no rider being replaced and no status.
                    if(r == null) {
                        /** priority 3 - free riders for an empty place */
                        ArrayList<Rider> free = findFreePlayers(team, heat, no);
                        if(free.size() > 0) {
                            Rider freeRider = free.get(0);
                            event = new Outcome(heat.getNumber(), TacticType.ZZ, id, null, null, freeRider);
                            addEvent(event, heat);
                        }
                    }
                }
            }
        }
        return event;
    }

    /**
     * Candidates come in queue order, without riders injured on the current settings and without
     * riders already on the heat's bikes. When the lane's place is an allowed position, the
     * candidate's own roster place must be allowed too. A rider with a ZZ entry in history is
     * skipped.
     */
    public ArrayList<Rider> findFreePlayers(Tournament team, Heat heat, int ability)
    {
        ArrayList<Rider> eligible = new ArrayList<>();
        TeamRoster current = getTeamState(team);
        ArrayList<Rider> options = getAvailablePlayers(team);
        options.removeAll(current.getInjuredOn(settings));
        options.removeAll(heat.getBikes());
        boolean matches = league2.getAllowedPositions().contains(ability);
        for(Rider rider : options) {
            if(isNormalCandidate(rider)) {
                if(matches) {
                    int index = current.indexOfPlayer(rider);
                    if(league2.getAllowedPositions().contains(index))
                        eligible.add(rider);
                } else
                    eligible.add(rider);
            }
        }
        return eligible;
    }

    public ArrayList<Rider> findEligiblePlayers(Tournament team, Heat heat, int ability, Rider2 leader)
    {
        ArrayList<Rider> eligible = new ArrayList<>();
        TeamRoster current = getTeamState(team);
        // The list stays empty unless the team trails as needsRest measures.
        if(needsRest(team)) {
            ArrayList<Rider> options = getAvailablePlayers(team);
            options.removeAll(current.getInjuredOn(settings));
            options.removeAll(heat.getBikes());
            // Without an optional slot, riders already in the lineup cannot be tactical
            // substitutes.
            if(league2.hasOptionalSlot() == false)
                options.removeAll(current.getLineupPlayers(league2));
            boolean matches = league2.getAllowedPositions().contains(ability);
            for(Rider rider : options) {
                boolean qualify = false;
                // With no rider in the lane, any candidate qualifies. For an allowed place, the
                // candidate needs an allowed roster place, or must be young and of the team's
                // league nationality when holding the junior slot.
                if(leader == null)
                    qualify = true;
                else if(matches) {
                    int index = current.indexOfPlayer(rider);
                    if(league2.getAllowedPositions().contains(index))
                        qualify = true;
                    else if(league2.isYoungRequired() && index == LineupRules.JUNIOR_SLOT)
                        qualify = rider.isYoung(settings.getYear()) && rider.getNationality() == team.getLeague();
                } else
                    qualify = true;
                if(qualify && isTacticalCandidate(rider))
                    eligible.add(rider);
            }
        }
        return eligible;
    }

    public ArrayList<Rider> findBackupPlayers(Tournament team, Heat heat, int ability, Rider2 leader)
    {
        ArrayList<Rider> eligible = new ArrayList<>();
        TeamRoster current = getTeamState(team);
        ArrayList<Rider> options = getAvailablePlayers(team);
        options.removeAll(current.getInjuredOn(settings));
        options.removeAll(heat.getBikes());
        ArrayList<Rider> candidates = new ArrayList<>(options);
        // Bench riders are never backups.
        candidates.removeAll(current.getBenchPlayers(league2));
        // For an allowed place held by a healthy rider the list stays empty. Otherwise candidates
        // under the Normal-entry limit of getMaxPlayers are kept.
        if(league2.getAllowedPositions().contains(ability) == false || leader == null || leader.isInjured()) {
            for(Rider rider : candidates)
                if(isAffordable(rider))
                    eligible.add(rider);
        }
        return eligible;
    }

    public Rider findReservePlayer(Tournament team, int ability, Rider2 opp)
    {
        // Applies only when the rules require a young rider, and then only the rider in the junior
        // slot is considered.
        if(league2.isYoungRequired()) {
            Rider blue = getPlayerAt(team, LineupRules.JUNIOR_SLOT);
            if(blue != null) {
                boolean anyPass = true;
                if(opp != null) {
                    // For an allowed place with a rider in the lane, the junior must be young in
                    // the settings year and share the team's league nationality.
                    if(league2.getAllowedPositions().contains(ability) && (blue.isYoung(settings.getYear()) == false || blue.getNationality() != team.getLeague()))
                        anyPass = false;
                }
                // The junior must also be below SWAP_SLOT earlier Normal entries, besides the
                // shared health and heat checks.
                if(anyPass && isLowCostCandidate(blue))
                    return blue;
            }
        }
        return null;
    }

    private void assignRoundPlayers()
    {
        // Each team's spares are its queue riders in points order, without lineup riders, the
        // junior and the injured.
        HashMap<Tournament, ArrayList<Rider>> spareList = new HashMap<>();
        for(Tournament team : teams) {
            TeamRoster state = getTeamState(team);
            ArrayList<Rider> free =  getAvailablePlayers(team);
            free.removeAll(state.getLineupPlayers(league2));
            Rider junior = state.getYoungPlayer(league2);
            if(junior != null)
                free.remove(junior);
            free.removeAll(state.getInjuredOn(settings));
            spareList.put(team, free);
        }
        Stage2 stage = getCurrentRules();
        // Heats are built from the last one down to getNativeCount, so the top spare of each team
        // goes into the last heat. Example: with heatCount 15 and nativeCount 14, heat 15 takes
        // each team's first spare and heat 14 takes the next.
        for(int i = stage.getHeatCount(); i >= league2.getNativeCount(); --i) {
            Heat3 h = stage.getHeat(i);
            ArrayList<Rider2> event = new ArrayList<>();
            for(int n = 0; n < h.getLaneCount(); ++n) {
                DependentLane lane = (DependentLane)h.getLane(n);
                Tournament team = getTeamAt(lane.getSourceRank() - 1);
                ArrayList<Rider> team2 = spareList.get(team);
                // A lane whose team has run out of spares is left out, so the heat can hold fewer
                // riders than lanes.
                if(team2.size() > 0) {
                    Rider rider = team2.remove(0);
                    if(rider != null) {
                        Rider2 r = createRiderEntry(rider, lane.getColor(), n + 1);
                        event.add(r);
                    }
                }
            }
            Heat heat = createHeat(i, event);
            // Heat numbers are one-based, and the heats array is zero-based.
            heats[i - 1] = heat;
        }
    }

    public void setLineup(Tournament team, Rider[] riders)
    {
        // The riders array is consumed in heat order, one element per lane of this team, from heat
        // nativeCount up to and including heatCount. It needs at least that many entries.
        int t = league2.getNativeCount();
        int n = 0;
        for(; t <= getCurrentRules().getHeatCount(); ++t) {
            Heat event = getHeat(t);
            for(int i = 0; i < event.getRiders().size(); i++) {
                Rider2 r = event.getRiders().get(i);
                // Entries belong to a team through the motorcycle set in createRiderEntry. Each
                // replacement keeps the old entry's color, number and place in the heat.
                if(r.getMotorcycle() == team) {
                    Rider2 o = createRiderEntry(riders[n], r.getColor(), r.getNumber());
                    o.setGear(event);
                    event.setRider(o, i);
                    ++n;
                }
            }
        }
    }

    private ArrayList<Rider> getAvailablePlayers(Tournament team)
    {
        int u = getTeamIndex(team);
        ArrayList<RiderResult> queue = teamQueues[u];
        // A copy of the queue's riders in points order, so callers can remove riders without
        // changing the queue.
        ArrayList<Rider> riders = new ArrayList<>(queue.size());
        for(RiderResult st : queue) {
            riders.add(st.getRider());
        }
        return riders;
    }

    public TeamRoster getTeamState(Tournament team)
    {
        int u = getTeamIndex(team);
        return teamStates[u];
    }

    /**
     * Teams are compared by reference, and -1 is returned for a team not in this meeting.
     */
    public int getTeamIndex(Tournament team)
    {
        for(int t = 0; t < teams.length; ++t) {
            if(teams[t] == team)
                return t;
        }
        return -1;
    }

    public Tournament getTeamAt(int n)
    {
        return teams[n];
    }

    public Tournament[] getTeams()
    {
        return teams;
    }

    public Tournament findTeamOf(Rider rider)
    {
        // The first roster holding the rider decides the team, and null is returned when no roster
        // holds it.
        for(int t = 0; t < teamStates.length; ++t) {
            if(teamStates[t].containsPlayer(rider))
                return teams[t];
        }
        return null;
    }

    public boolean hasTeam(Tournament team)
    {
        for(Tournament t : teams)
            if(t == team)
                return true;
        return false;
    }

    @Override
    protected Rider2 createLaneEntry(Lane lane)
    {
        DependentLane cLane = (DependentLane)lane;
        // The source rank is a one-based team index, the place is a roster place and the seed
        // becomes the entry number. An empty roster place gives null.
        Tournament team = getTeamAt(cLane.getSourceRank() - 1);
        Rider rider = getPlayerAt(team, cLane.getPlace());
        return rider != null ? createRiderEntry(rider, cLane.getColor(), cLane.getSeed()) : null;
    }

    @Override
    protected Rider2 createRiderEntry(Rider rider, Color color, int number)
    {
        Rider2 o = super.createRiderEntry(rider, color, number);
        // Tags the entry with the team whose roster holds the rider. applyResults and setLineup
        // rely on this tag.
        for(int t = 0; t < teams.length; ++t) {
            if(teamStates[t].containsPlayer(rider)) {
                o.setMotorcycle(teams[t]);
                break;
            }
        }
        return o;
    }

    @Override
    public String toString()
    {
        // Builds the settings text, then each team with its score once heats have started, joined
        // by " - ". Example: teams A and B with 46 and 44 give "A 46 - B 44" after the settings
        // text.
        String name = "";
        if(settings != null)
            name = settings.toString() + " ";
        if(teams != null) {
            for(Tournament team : teams) {
                name += team.toString();
                if(hasStartedHeats())
                    name += " " + getTeamScore(team);
                name += " - ";
            }
            // Removes the trailing separator added after the last team.
            if(teams.length > 0)
                name = name.substring(0, name.length() - 3);
        }
        return name;
    }

    /**
     * eventNo is a heat number and laneNo is a one-based lane.
     */
    public boolean hasOffers(int eventNo, int laneNo)
    {
        ArrayList<Rider> offerList = collectOffers(eventNo, laneNo);
        return offerList.size() > 0;
    }

    private ArrayList<Rider> collectOffers(int heatNo, int no)
    {
        Heat event = getHeat(heatNo);
        Stage2 stage = getCurrentRules();
        Heat3 h = stage.getHeat(heatNo);
        DependentLane lane = (DependentLane)h.getLane(no - 1);
        Tournament team = getTeamAt(lane.getSourceRank() - 1);
        int ability = lane.getPlace();
        Rider2 opp = event.getRiderById(no);
        ArrayList<Rider> list = new ArrayList<>();
        // An empty lane offers only free riders. Otherwise tactical candidates, the junior reserve
        // and backups are merged in that order without duplicates.
        if(opp == null) {
            list.addAll(findFreePlayers(team, event, ability));
        } else {
            list.addAll(findEligiblePlayers(team, event, ability, opp));
            Rider rider = findReservePlayer(team, ability, opp);
            if(rider != null && list.contains(rider) == false)
                list.add(rider);
            ArrayList<Rider> eligilbe = findBackupPlayers(team, event, ability, opp);
            for(Rider r1 : eligilbe) {
                if(list.contains(r1) == false)
                    list.add(r1);
            }
        }
        return list;
    }

    private boolean needsRest(Tournament team)
    {
        // The check applies only while the current heat number lies between getMaxSubstitutes and
        // getRequiredPlayers inclusive. Then it is true when the best other team leads by at least
        // getYoungCount. Example: 20 against 26 with a threshold of 6 gives true.
        int nextHeatNo = getCurrentHeat().getNumber();
        if(nextHeatNo >= league2.getMaxSubstitutes() && nextHeatNo <= league2.getRequiredPlayers()) {
            int total = getTeamScore(team);
            int maxTotal = 0;
            for(Tournament t : teams) {
                if(team != t) {
                    int itotal = getTeamScore(t);
                    if(itotal > maxTotal)
                        maxTotal = itotal;
                }
            }
            int diff = maxTotal - total;
            return diff >= league2.getYoungCount();
        }
        return false;
    }

    private boolean isTacticalCandidate(Rider r)
    {
        // A rider for whom isInjuredOn returns true is excluded. This is the first of the checks
        // shared by the four candidate filters below.
        if(r.isInjuredOn(settings))
            return false;
        Heat heat = getCurrentHeat();
        if(heat.containsBike(r) || heat.findEntry(r) != null)
            return false;
        // A rider can make at most one tactical swap, because any earlier Tactical entry in
        // history rules the rider out.
        if(history.hasEntry(r, TacticType.Tactical))
            return false;
        return true;
    }

    private boolean isNormalCandidate(Rider r)
    {
        if(r.isInjuredOn(settings))
            return false;
        Heat heat = getCurrentHeat();
        if(heat.containsBike(r) || heat.findEntry(r) != null)
            return false;
        // A rider with an earlier ZZ entry cannot fill an empty place again.
        if(history.hasEntry(r, TacticType.ZZ))
            return false;
        return true;
    }

    private boolean isLowCostCandidate(Rider r)
    {
        if(r.isInjuredOn(settings))
            return false;
        Heat heat = getCurrentHeat();
        if(heat.containsBike(r) || heat.findEntry(r) != null)
            return false;
        // The junior reserve is capped at SWAP_SLOT Normal entries.
        if(history.countEntries(r, TacticType.Normal) >= LineupRules.SWAP_SLOT)
            return false;
        return true;
    }

    private boolean isAffordable(Rider r)
    {
        if(r.isInjuredOn(settings))
            return false;
        Heat heat = getCurrentHeat();
        if(heat.containsBike(r) || heat.findEntry(r) != null)
            return false;
        // Backups are capped by the rules' getMaxPlayers count of Normal entries.
        if(history.countEntries(r, TacticType.Normal) >= league2.getMaxPlayers())
            return false;
        return true;
    }

    public static TeamRoster buildTeamState(LineupRules rules, Tournament team, ArrayList<Rider> selectedRiders, int set)
    {
        ArrayList<Rider> list = new ArrayList<>(team.getRiders());
        for(int i = 0; i < list.size(); ++i) {
            if(selectedRiders.contains(list.get(i)) == false) {
                list.remove(i);
                // Steps back after a removal so that the element shifted into index i is still
                // checked.
                --i;
            }
        }
        Collections.sort(list, Rider.BY_RATING);
        TeamRoster state = new TeamRoster(rules.getHeatLength());
        state.arrange(rules, list, team.getLeague(), set);
        return state;
    }

    public boolean containsPlayer(Tournament team, Rider rider)
    {
        TeamRoster state = getTeamState(team);
        return state.containsPlayer(rider);
    }

    public Rider getPlayerAt(Tournament team, int no)
    {
        TeamRoster state = getTeamState(team);
        // no is one-based. When the roster holds fewer than no riders, an error is reported and
        // null is returned. Example: 7 riders and no 8 fail.
        if(state.getPlayerCount() > no - 1)
            return state.getPlayerAt(no);
        else {
            SpeedwayGame.reportError(getClass(), "Cannot find player for position: " + no + " in team: " + team.getName());
            return null;
        }
    }

    public float getTeamAverage(Tournament team)
    {
        TeamRoster state = getTeamState(team);
        return state.getAverageRating();
    }

    @Override
    public int getRiderPosition(Rider rider)
    {
        // Combines the one-based team number with the rider's place inside that team's block.
        int n = getTeamIndex(findTeamOf(rider)) + 1;
        int pos = league2.getSlotInHeat(super.getRiderPosition(rider));
        return league2.getSlotIndex(n, pos);
    }

    /** [SCREEN] */

    @Override
    public RaceInfoScreen createTable(GameSession cycle)
    {
        return new LineupScreen(cycle, this);
    }

    @Override
    public Screen createScreen(GameSession  cycle)
    {
        boolean manual = false;
        Heat event = getCurrentHeat();
        if(event != null && event.isFinished() == false) {
            // A nomination dialog is shown only at the unfinished heat numbered getNativeCount,
            // only while pairings exist, and not while that heat is a stopped Heat2.
            if(event.getNumber() == league2.getNativeCount() && pairings.size() > 0) {
                if((event instanceof Heat2 && ((Heat2)event).getState() == RaceStage.Stopped) == false)
                    manual = true;
            }
        }
        if(manual == false)
            return super.createScreen(cycle);
        return createSpecialScreen(cycle);
    }

    private BaseScreen createSpecialScreen(GameSession cycle)
    {
        // The dialog starts from the first pairing, and getNextPairing walks the rest.
        SlotSchedule slot = pairings.get(0);
        return teams.length == 2 ? new LeagueNominationDialog(cycle, this, slot) : new CupNominationDialog(cycle, this, slot);
    }

    public SlotSchedule getNextPairing(SlotSchedule pairing)
    {
        // Returns null for the last pairing or for one that is not registered.
        for(int i = 0; i < pairings.size() - 1; ++i) {
            if(pairings.get(i) == pairing)
                return pairings.get(i + 1);
        }
        return null;
    }

    public RaceListScreen createEngineView(GameSession cycle, Heat event)
    {
        return teams.length == 2 ? new DuelScreen(cycle, event) : new GridScreen(cycle, event);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession cycle)
    {
        return teams.length == 2 ? new MatchResultsScreen(cycle, this) : new TeamResultsScreen(cycle, this);
    }

    /**
     * Unlike getTeamScore, unfinished heats count too. The sum runs up to and including event, or
     * over all heats when event is not among them.
     */
    public int getTeamPointsUpTo(Tournament team, Heat event)
    {
        int sum = 0;
        for(Heat e : heats) {
            sum += e.getTeamPoints(team);
            if(e == event)
                break;
        }
        return sum;
    }

}
