/*
 * Runs one round of a world championship series. After the regular heats, heats 21 and 22 are
 * built as semifinals from the standings, and heat 23 is built as the final from the top two of
 * each semifinal. This building is triggered from both onHeatStart and applyHeatResults.
 * rerollStartOrder, which reads heats 21–23, turns standings and knockout results into positions
 * and stores each rider's points in seeds. sortedFinalists writes those points out as records, and
 * restoreResults reads them back.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.database.records.VectorRecord;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.ui.race.FinalRaceScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.GrandPrixResultsScreen;

public class WorldChampionship extends Session {

    /**
     * Points of each rider, stored by the rider's index in riders.
     */
    private int[] seeds;

    /**
     * Series round object given to the constructor; it supplies the riders and the round count.
     */
    private WorldChampionshipRound season;
    /**
     * Round number shown in the title and compared with the round count in isComplete2.
     */
    private int round;
    private Country rules;

    public WorldChampionship(WorldChampionshipRound season, Country rules, int round, pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule) {
        super(season.getCompetition().getSeason(), schedule, season);
        this.season = season;
        this.round = round;
        this.rules = rules;
    }

    /**
     * Returns the round object given to the constructor unchanged.
     */
    public WorldChampionshipRound rebuildFinalists() {
        return season;
    }

    @Override
    public void rerollStartOrder() {
        // Rebuilds positions and seeds from scratch. The first loop leaves the top eight at 0, and
        // they are filled afterwards from heats 21–23, so those heats must already hold results.
        ArrayList<Rider> previous = getRiders2();
        positions = new int[riders.length];
        seeds = new int[riders.length];
        //Compute
        for (int i = 0; i < positions.length; i++) {//For all riders
            Rider rider = riders[i];
            seeds[i] = getPointsFor(rider);
            int winnerPosition = previous.indexOf(rider) + 1;//Position in the standings
            if (winnerPosition == 0) {//Not in the standings
                positions[i] = riders.length;//Ranked last
            } else if (winnerPosition > 8) {//Ranked beyond the top eight
                positions[i] = winnerPosition;
            }
        }
        //Set final position
        ArrayList<Rider2> sortedFinalists = getHeat(23).getOrderedRiders();
        // Final order gives places 1 to 4: the heat 23 winner gets 1 and the fourth finisher gets
        // 4.
        for (int p = 1; p <= sortedFinalists.size(); p++) {//For each position
            Rider2 finalist = sortedFinalists.get(p - 1);
            int i = indexOfRider(finalist.getTeam());
            positions[i] = p;
        }
        //Set semifinal eliminated places
        ArrayList<Rider2> sf1 = getHeat(21).getOrderedRiders();
        ArrayList<Rider2> sf2 = getHeat(22).getOrderedRiders();
        // The third and fourth of each semifinal are ranked together by sortRiders and get places
        // 5 to 8, so the first of the four gets 5 and the last gets 8.
        ArrayList<Rider> eliminationRound = sortRiders(new Rider[]{
                sf1.get(2).getTeam(),
                sf1.get(3).getTeam(),
                sf2.get(2).getTeam(),
                sf2.get(3).getTeam()
        });
        for (int p = 0; p < eliminationRound.size(); p++) {//For each place
            Rider rider = eliminationRound.get(p);
            int i = indexOfRider(rider);
            positions[i] = p + 5;
        }
    }

    /**
     * @return stored points of the rider, or -1 if the rider does not take part
     */
    public int getSeed(Rider rider) {
        // Matches by reference and reads seeds, so rerollStartOrder or restoreResults must have
        // filled seeds first.
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == rider) {
                return seeds[i];
            }
        }
        return -1;
    }

    public ArrayList<VectorRecord> sortedFinalists() {
        // Writes one record per non-null rider: y holds the rider number, x the round number and z
        // the stored points.
        ArrayList<VectorRecord> resList = new ArrayList<VectorRecord>();
        for (int i = 0; i < riders.length; i++) {
            VectorRecord cr = new VectorRecord();
            if (riders[i]!=null) {
                cr.y = riders[i].getNumber();
                cr.x = getRoundNumber();
                cr.z = seeds[i];
                resList.add(cr);
            }
        }
        return resList;
    }

    public void restoreResults(ArrayList<VectorRecord> regList, PlayerRegistry stats) {
        // Resets riders to the round's list and seeds to zeros, then copies each record's points
        // to the rider found by id. A record whose id finds no rider is skipped, and that rider
        // keeps 0.
        this.riders = season.getRiders();
        this.seeds = new int[riders.length];
        for (VectorRecord reg : regList) {
            Rider rider = stats.getPlayerById(reg.y);
            if (rider != null) {
                int j = indexOfRider(rider);
                this.seeds[j] = reg.z;
            }
        }
    }

    @Override
    public int getTypeCode() {
        return 107;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry stats) {
        // Takes every rider of the round in its array order.
        ArrayList<Rider> selRiders = new ArrayList<Rider>();
        Rider[] rides = season.getRiders();
        for (Rider r : rides) {
            selRiders.add(r);
        }
        return selRiders;
    }

    @Override
    protected void onHeatStart(Heat heat) {
        super.onHeatStart(heat);
        // When getNumber()+1 is 21 both semifinals are built, and when it is 23 the final is
        // built; any other heat builds nothing.
        int heatNumber = heat.getNumber() + 1;
        if (heatNumber == 21) {
            buildSemifinals();
        } else if (heatNumber == 23) {
            buildFinal();
        }
    }

    private void buildSemifinals() {
        //Divide remaining riders
        ArrayList<Rider> remainingRiders = getRiders2();
        TeamRoster matchup = new TeamRoster(remainingRiders);
        // Lane places index into the standings from getRiders2 after riders injured under the
        // current settings are dropped.
        remainingRiders.removeAll(matchup.getInjuredOn(settings));
        Stage2 stages = getCurrentRules();
        buildStage(remainingRiders, stages, 21);
        buildStage(remainingRiders, stages, 22);
    }

    private void buildStage(ArrayList<Rider> riders, Stage2 stages, int heatNo) {
        Heat3 heatDefinition = stages.getHeat(heatNo);
        ArrayList<Rider2> heatRiders = new ArrayList<Rider2>();
        // Place 1 takes the first rider of the list and place 4 the fourth; lane numbers passed on
        // are l+1, so the first lane is 1.
        for (int l = 0; l < heatDefinition.getLaneCount(); l++) {//For all lanes
            Lane lane = heatDefinition.getLane(l);
            int place = lane.getPlace();
            Rider rider = riders.get(place - 1);
            if (rider!=null) {
                heatRiders.add(createRiderEntry(rider, lane.getColor(), l + 1));
            }
        }
        // Stored at index heatNo-1, so heat 21 lands in heats[20].
        heats[heatNo - 1] = createHeat(heatNo, heatRiders);
    }

    private void buildFinal() {
        Heat3 stages = getCurrentRules().getHeat(23);
        Heat sf1 = getHeat(21);
        Heat sf2 = getHeat(22);
        ArrayList<Rider2> heatRiders = new ArrayList<>();
        // Lanes 1 to 4 take both semifinal winners, then both runners-up, alternating semifinals;
        // lanes past the fourth get no rider.
        for (int l = 0; l < stages.getLaneCount(); l++) {//For all lanes
            Lane lane = stages.getLane(l);
            Rider rider = null;
            if (l == 0) {//Winner of semifinal 1
                rider = sf1.getOrderedRiders().get(0).getTeam();
            } else if (l == 1) {//Winner of semifinal 2
                rider = sf2.getOrderedRiders().get(0).getTeam();
            } else if (l == 2) {//Runner-up of semifinal 1
                rider = sf1.getOrderedRiders().get(1).getTeam();
            } else if (l == 3) {//Runner-up of semifinal 2
                rider = sf2.getOrderedRiders().get(1).getTeam();
            }
            if (rider!=null) {
                heatRiders.add(createRiderEntry(rider, lane.getColor(), l + 1));
            }
        }
        // heats[22] is the slot for heat 23.
        heats[22] = createHeat(23, heatRiders);
    }

    public int getRound() {
        return round;
    }

    @Override
    public void assignRiders(ArrayList<Rider> rides) {
        super.assignRiders(rides);
        shuffleRiders();
    }

    //Shuffles the riders placed before the finalists
    private void shuffleRiders() {
        int start = 0;
        int end = riders.length - finalists.length;
        for (int i = start; i < end; i++) {
            // Fisher–Yates over indices 0 to end-1: each i swaps with a random j in [i, end). With
            // 20 riders and 4 finalists, only indices 0–15 move and the last four stay put.
            int j = (int) (Math.random() * (end - i)) + i;
            Rider p = riders[j];
            riders[j] = riders[i];
            riders[i] = p;
        }
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("IWC_Short") + " - " + SpeedwayGame.translate("Round")
                + " " + round + " - " + getState();
    }

    @Override
    public int computeScore(AbstractItemRoster winner, Rider rider) {
        // Example: 12 points at position 2 gives 3600 + 5000 + 20000 = 28600, while the same
        // points at position 9 give just 3600.
        int score = 300 * getPointsFor(rider);
        int r = getPosition(rider);
        if (r<=8) {
            score += 5000;
            if (r == 1) {
                score += 30000;
            } else if (r == 2) {
                score += 20000;
            } else if (r == 3) {
                score += 10000;
            }
        }
        return score;
    }

    @Override
    public RaceInfoScreen createTable(GameSession session) {
        return new FinalRaceScreen(session, this);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession session) {
        return new GrandPrixResultsScreen(session, this);
    }

    @Override
    public void applyHeatResults(int heatNumber, ArrayList<MeetingRecord> points, ArrayList<RiderRecordExt> results) {
        super.applyHeatResults(heatNumber, points, results);
        // Repeats the onHeatStart check after results are applied, so results for heat 20 or 22
        // also lead to the semifinals or final being built.
        int nextHeat = heatNumber + 1;
        if (nextHeat == 21) {
            buildSemifinals();
        } else if (nextHeat == 23) {
            buildFinal();
        }
    }

    @Override
    public boolean isComplete2() {
        // True only for the meeting whose round equals the series' round count.
        return round == season.roundCount();
    }

    @Override
    public String getHeatTitle(int number) {
        // Heats 21 and 22 are titled as semifinals and heat 23 as the final; every other number
        // uses the generic heat title.
        switch (number) {
            case 21:
                return SpeedwayGame.translate("Semifinal") + " 1";
            case 22:
                return SpeedwayGame.translate("Semifinal") + " 2";
            case 23:
                return SpeedwayGame.translate("Final");
            default:
                return SpeedwayGame.translate("Heat") + " " + number;
        }
    }
}
