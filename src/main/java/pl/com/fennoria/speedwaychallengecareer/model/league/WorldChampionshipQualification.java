/*
 * Runs one qualifying meeting of a world championship. In the earliest round, selectRiders takes
 * riders by stride from the round's rider list; in later rounds it merges the riders of two
 * meetings from the previous round. After the regular heats, heats 21 and 22 are built as
 * semifinals from the standings and heat 23 as the final, triggered from both onHeatStart and
 * applyHeatResults. rerollStartOrder then ranks every rider, and toRecords writes each rider
 * number with its position.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.records.ColorRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualificationRound;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.ui.race.HeatRaceScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.GrandPrixChallengeResultsScreen;

public class WorldChampionshipQualification extends Bracket {
    /**
     * Qualification round object; it supplies riders, meeting numbers and round sizes.
     */
    private WorldChampionshipQualificationRound season;
    /**
     * This meeting's round within the qualification; it picks first-round or semifinal selection
     * and appears in the title.
     */
    private TournamentRound division;

    public WorldChampionshipQualification(WorldChampionshipQualificationRound season, TournamentRound division, pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule) {
        super(season.getCompetition().getSeason(), schedule, division, season);
        this.season = season;
        this.division = division;
    }

    @Override
    public void rerollStartOrder() {
        // Positions are rebuilt from scratch. The top eight stay 0 after the first loop and are
        // set from heats 21–23 afterwards, so those heats must already hold results.
        ArrayList<Rider> previous = getRiders2();
        positions = new int[riders.length];
        //Positions of riders outside the top eight
        for (int i = 0; i < positions.length; i++) {//For all riders
            Rider rider = riders[i];
            int winnerPosition = previous.indexOf(rider) + 1;//Position in the standings
            if (winnerPosition == 0) {//Not in the standings
                positions[i] = riders.length;//Ranked last
            } else if (winnerPosition > 8) {//Ranked beyond the top eight
                positions[i] = winnerPosition;
            }
        }
        //Set final position
        ArrayList<Rider2> sortedFinalists = getHeat(23).getOrderedRiders();
        // The heat 23 finishing order gives places 1 to 4, winner first.
        for (int p = 1; p <= sortedFinalists.size(); p++) {//For each position
            Rider2 finalist = sortedFinalists.get(p - 1);
            int i = indexOfRider(finalist.getTeam());
            positions[i] = p;
        }
        //Set semifinal eliminated places
        ArrayList<Rider2> sf1 = getHeat(21).getOrderedRiders();
        ArrayList<Rider2> sf2 = getHeat(22).getOrderedRiders();
        // Both semifinals' third and fourth finishers are ranked together by sortRiders and take
        // places 5, 6, 7 and 8 in that order.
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

    @Override
    public ArrayList<ColorRecord> toRecords() {
        // green holds the rider number, blue the position filled by rerollStartOrder and red the
        // round number; null rider slots produce no record.
        ArrayList<ColorRecord> r = new ArrayList<ColorRecord>();
        for (int i = 0; i < riders.length; i++) {
            ColorRecord cr = new ColorRecord();
            if (riders[i]!=null) {
                cr.green = riders[i].getNumber();
                cr.blue = positions[i];
                cr.red = getRoundNumber();
                r.add(cr);
            }
        }
        return r;
    }

    @Override
    public int getTypeCode() {
        return 106;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry stats) {
        // Meetings of the earliest round draw by stride, and any later round merges two
        // previous-round meetings.
        if (season.earliestRound() == division) {
            return firstRoundRiders();
        } else {
            return semiFinalRiders();
        }
    }

    private ArrayList<Rider> firstRoundRiders() {
        int drawSize = season.firstRoundSize();
        int groupNumber = season.matchNumber(this);
        int groupCount = season.getCompetition().getSeason().getSlots();
        Rider[] riders = season.getRiders();
        ArrayList<Rider> selRiders = new ArrayList<>();
        // Meeting numbers outside 1 to drawSize are reported as errors and give an empty list.
        if (groupNumber > 0 && groupNumber <= drawSize) {
            for (int g = 0; g < groupCount; g++) {
                // With drawSize 4 and meeting 2, groups 0, 1 and 2 pick indices 1, 5 and 9;
                // indices past the array end are skipped.
                int riderNumber = g * drawSize + groupNumber - 1;
                if (riderNumber < riders.length) {
                    selRiders.add(riders[riderNumber]);
                }
            }
        } else {
            SpeedwayGame.reportError(this.getClass(), "Wrong first round competition no: " + groupNumber);
        }
        return selRiders;
    }

    private ArrayList<Rider> semiFinalRiders() {
        // Both counts are halved, so 16 slots give 8 and 4 reserves give 2.
        int fCompCount = season.getCompetition().getSeason().getSlots() / 2;
        int fPlayerCount = season.getCompetition().getSeason().getReserves() / 2;
        TournamentRound group = division.previous();
        // Meeting 1 draws from previous-round meetings 1 and 2, meeting 2 from 3 and 4, and so on.
        int i = (season.matchNumber(this) - 1) * 2 + 1;
        ArrayList<Rider> riders1 = season.ridersOfMatch(group, i, fCompCount);
        ArrayList<Rider> riders2 = season.ridersOfMatch(group, i + 1, fCompCount);
        ArrayList<Rider> selRiders = new ArrayList<>();
        selRiders.addAll(riders1);
        // riders2 is inserted at index fCompCount - fPlayerCount, ahead of the tail of riders1;
        // with 8 and 2 it starts at index 6.
        selRiders.addAll(fCompCount - fPlayerCount, riders2);
        return selRiders;
    }

    @Override
    protected void onHeatStart(Heat heat) {
        super.onHeatStart(heat);
        // The heat passed in has just been run; heat numbers are 1-based, so adding one gives the
        // number of the next heat.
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
        // Injured riders are removed from the standings first, so lane places count only the
        // remaining riders.
        remainingRiders.removeAll(matchup.getInjuredOn(settings));
        Stage2 stages = getCurrentRules();
        buildStage(remainingRiders, stages, 21);
        buildStage(remainingRiders, stages, 22);
    }

    private void buildStage(ArrayList<Rider> riders, Stage2 stages, int heatNo) {
        Heat3 heatDefinition = stages.getHeat(heatNo);
        ArrayList<Rider2> heatRiders = new ArrayList<Rider2>();
        for (int l = 0; l < heatDefinition.getLaneCount(); l++) {//For all lanes
            Lane lane = heatDefinition.getLane(l);
            int place = lane.getPlace();
            // Place 1 takes the first remaining rider; the lane number passed on is l+1, so the
            // first lane is 1.
            Rider rider = riders.get(place - 1);
            if (rider!=null) {
                heatRiders.add(createRiderEntry(rider, lane.getColor(), l + 1));
            }
        }
        // Heat numbers are 1-based, so heat 22 is stored at heats[21].
        heats[heatNo - 1] = createHeat(heatNo, heatRiders);
    }

    private void buildFinal() {
        Heat3 stages = getCurrentRules().getHeat(23);
        Heat sf1 = getHeat(21);
        Heat sf2 = getHeat(22);
        ArrayList<Rider2> heatRiders = new ArrayList<>();
        // Lanes 1 to 4 get the semifinal 1 winner, the semifinal 2 winner, then the two
        // runners-up; any further lane stays empty.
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
        // Index 22 holds heat 23.
        heats[22] = createHeat(23, heatRiders);
    }

    @Override
    public TournamentRound getStage() {
        return this.division;
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("IndividualWorldChampionshipQualifications_Short") + " - "
                + division.toString() + " - " + getState();
    }

    @Override
    public int computeScore(AbstractItemRoster winner, Rider rider) {
        // Example: 9 points and first place give 2700 + 5000 + 30000 = 37700; 9 points and tenth
        // place give only 2700.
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
        return new HeatRaceScreen(session, this);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession session) {
        return new GrandPrixChallengeResultsScreen(session, this);
    }

    @Override
    public void applyHeatResults(int heatNumber, ArrayList<MeetingRecord> points, ArrayList<RiderRecordExt> results) {
        super.applyHeatResults(heatNumber, points, results);
        // Mirrors onHeatStart, so applied results for heat 20 or 22 also build the semifinals or
        // the final.
        int nextHeat = heatNumber + 1;
        if (nextHeat == 21) {
            buildSemifinals();
        } else if (nextHeat == 23) {
            buildFinal();
        }
    }
}
