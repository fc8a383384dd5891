/*
 * Plays a new career through the CareerController calls that the garage, meeting and table screens
 * make, and checks the money, the stored state and the results. Store purchases, upgrades and
 * sales are checked against exact balances from the 50 000 start. Whole meetings are run with
 * runUntilFinished, and their tables and payouts are compared with the heats they produced. The
 * helpers playPast, playoffs, finalLeg, aggregate and pointsBefore let the play-off and Grand Prix
 * tests find meetings by day and recompute results from the heats. The last test then builds a
 * statistics screen over a reopened career to check what it displays.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.find;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidScreensTest;
import pl.com.fennoria.speedwaychallengecareer.android.ShadowAndroidGraphics;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.loader.EquipmentLoader;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.HeatRace;
import pl.com.fennoria.speedwaychallengecareer.model.RoundStage;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.model.Account;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Engine;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStanding;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderStatistics;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StandingRow;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.statistics.ui.TournamentStatsScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;

/**
 * A new career (slot 0, Normal) played through the controller the garage, meeting and table
 * screens call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CareerGarageMeetingsTest extends CareerTestBase {

    @Test
    public void boughtEngineIsSwappedBackUpgradedKeptAndSoldByWear() {
        CareerController career = openCareer();
        Account account = career.checkPlayerDuplicatesInDivisions();
        // the store lists Engine A first (4 000 SCC); a new career owns nothing
        Component offer = career.checkDayDuplicates().getItemsByType(EquipmentPart.Engine).get(0);
        assertEquals(4000, offer.getCost());
        EquipmentLoader garage = career.checkRoundDuplicates();
        assertTrue(garage.getItemsByType(EquipmentPart.Engine).isEmpty());

        // The balance becomes 42 000 and the garage holds two engines, which matches 50 000 − 2 ×
        // 4 000.
        career.buyEquipment(offer, 0, 2);
        assertEquals(42000, account.getBalance());
        Engine engine = (Engine) garage.getItemsByType(EquipmentPart.Engine).get(0);
        assertEquals(2, garage.getItemsByType(EquipmentPart.Engine).size());
        // ComponentScreen's Mount: the other engine over this one, then this one back
        assertTrue(garage.attachPart(garage.getBike(), (BikePart) garage.getItemsByType(EquipmentPart.Engine).get(1)));
        assertTrue(garage.attachPart(garage.getBike(), (BikePart) engine));

        // level 1 costs 1 000 and raises the stats; the icon region follows the level
        float acceleration = engine.getAcceleration(TrackGrip.Normal);
        // Upgrading costs 1 000: 42 000 → 41 000. The level rises to 1 and acceleration on normal
        // grip goes up.
        assertTrue(career.upgradeEquipment(engine));
        assertEquals(41000, account.getBalance());
        assertEquals(1, engine.getLevel());
        assertTrue(engine.getAcceleration(TrackGrip.Normal) > acceleration);
        // The item code changes with the level, and after this upgrade it is expected to equal
        // this string.
        assertEquals("engine10100", engine.getCode());
        // canAfford is checked one unit above the balance, where it must be false.
        assertFalse(account.canAfford(41001));

        // a reopened career finds it mounted, at level 1; selling pays half the price left by wear
        CareerController again = openCareer();
        EquipmentLoader reopened = again.checkRoundDuplicates();
        // The reopened garage still has the upgraded engine on the bike, at level 1.
        Component mounted = reopened.getBike().getPart(EquipmentPart.Engine);
        assertNotNull(mounted);
        assertEquals(1, mounted.getLevel());
        mounted.setWear(0.5f);
        again.sellEquipment(mounted);
        // With wear 0.5 the sale adds 1 000, which matches half of the 4 000 price times the 0.5
        // of value left: 4 000 × 0.5 × 0.5.
        assertEquals(41000 + 1000, again.checkPlayerDuplicatesInDivisions().getBalance());
        assertEquals(1, reopened.getItemsByType(EquipmentPart.Engine).size());
    }

    @Test
    public void licenceExamIsRiddenJudgedByDifficultyAndTheJuniorMatchPaysAndFillsTheTable()
            throws DatabaseException {
        CareerController career = openCareer();
        RiderWithEquipment player = career.getCompetitionsForDay();
        // play stops on day 20, the exam day, and the exam is the player's next competition.
        play(career);
        assertEquals(new GameDate(2018, 20), career.getCurrentDate());
        LicenseExam exam = (LicenseExam) career.createNextCompetition();
        assertSame(player, exam.getSelectedRider());

        // The exam is run to its end, and its pass or fail decides whether the player is active.
        exam.runUntilFinished(career, false);
        assertTrue(exam.isComplete());
        assertEquals(exam.isPassed(), player.isActive());

        // passing takes 1 finished heat on Easy, 2 on Normal, 4 on Hard
        int finished = 0;
        for (Heat heat : exam.getHeats()) {
            if (heat.findRiderByBike(player) != null)
                heat.findRiderByBike(player).setStatus(finished++ < 2 ? RiderStatus.Finish4 : RiderStatus.ExcludedForDownfall);
        }
        exam.setDifficulty(player, Difficulty.Normal);
        assertTrue(exam.isPassed());
        exam.setDifficulty(player, Difficulty.Hard);
        assertFalse(exam.isPassed());
        // With every ride marked not finished, even Easy's single required heat is missing, so the
        // exam fails.
        for (Heat heat : exam.getHeats()) {
            if (heat.findRiderByBike(player) != null)
                heat.findRiderByBike(player).setStatus(RiderStatus.NotFinish);
        }
        exam.setDifficulty(player, Difficulty.Easy);
        assertFalse(exam.isPassed());

        // a licensed rider gets a club; its friendlies (no pay) are run up to a league match
        if (!player.isActive()) {
            passExam(career, exam, player);
            assertTrue(player.isActive());
        }
        play(career);
        Round next = career.createNextCompetition();
        // Up to five non-league meetings are run. Each must leave the balance as it was, because
        // friendlies pay nothing.
        for (int i = 0; i < 5 && !(next instanceof Matchup); i++) {
            long before = career.checkPlayerDuplicatesInDivisions().getBalance();
            next.runUntilFinished(career, false);
            assertEquals(before, career.checkPlayerDuplicatesInDivisions().getBalance());
            play(career);
            next = career.createNextCompetition();
        }
        // The failure message shows the date and the round reached, in case no Matchup came within
        // the cap.
        assertTrue(career.getCurrentDate() + " " + next, next instanceof Matchup);
        Matchup match = (Matchup) next;
        long balance = career.checkPlayerDuplicatesInDivisions().getBalance();
        match.runUntilFinished(career, false);
        int pay = match.computeScore(career.saveDate(), player);
        // The pay from computeScore is added to the balance only when it is positive, so the
        // balance never falls because of it.
        assertEquals(balance + Math.max(pay, 0), career.checkPlayerDuplicatesInDivisions().getBalance());

        // the table has the match's teams, sorted by points
        ArrayList<StandingRow> rows = career.checkPlayerDuplicatesInLeagues()
                .getPointsTable(2018, match.getMeeting()).getSortedRows();
        // Each row's score must be at least that of the row after it, so the table is sorted in
        // descending order.
        for (int i = 1; i < rows.size(); i++)
            assertTrue(rows.get(i - 1).getScore() >= rows.get(i).getScore());
        int total = 0;
        for (StandingRow row : rows)
            total += row.getScore();
        assertTrue(total > 0);

        // the division's statistics count the player's meeting and its heat points
        int meetings = 0;
        // filterByMinRaces(0) keeps every rider. Only the player's entry adds to the count and has
        // its points checked against the match.
        for (RiderStatistics stats : career.checkPlayerDuplicatesInLeagues()
                .loadRoundMatches(2018, match.getMeeting(), career.getRaceEvents()).filterByMinRaces(0))
            if (stats.getRider() == player) {
                meetings += stats.getRaces();
                assertEquals(match.getPointsFor(player), stats.getTotalPoints());
            }
        assertEquals(1, meetings);
    }

    @Test
    public void playOffsPairTheTableAndTheBarrageMeetsTheNeighbourDivision() throws DatabaseException {
        CareerController career = openCareer();
        // the days run past the play-offs (semi-finals weeks 29-30, final and bronze 32-33) and
        // the barrage (weeks 36-37)
        playPast(career, 259);
        Tournament barrageLower = null, barrageUpper = null;
        AbstractMeeting lower = null;
        // Each barrage on day 252 has the lower division's team first and the upper division's
        // team second. The loop keeps the last one found.
        for (Matchup barrage : playoffs(career, 252)) {
            lower = barrage.getMeeting();
            barrageLower = barrage.getTeams()[0];
            barrageUpper = barrage.getTeams()[1];
        }
        assertNotNull(lower);
        boolean upperSeventh = false;
        for (Matchup first : playoffs(career, 203)) {
            AbstractMeeting meeting = first.getMeeting();
            ArrayList<StandingRow> table = career.checkPlayerDuplicatesInLeagues().getPointsTable(2018, meeting).getSortedRows();
            // semi-finals: 4th at home to 1st, 3rd at home to 2nd; the second leg the other way round
            Tournament home = first.getTeams()[0], away = first.getTeams()[1];
            // Zero-based table rows: 4th (index 3) hosts 1st (index 0), or 3rd (index 2) hosts 2nd
            // (index 1).
            assertTrue(home == table.get(3).getTournament() && away == table.get(0).getTournament()
                    || home == table.get(2).getTournament() && away == table.get(1).getTournament());
            Matchup second = null;
            // The second leg is the match on day 210 with home and away swapped.
            for (Matchup leg : playoffs(career, 210))
                if (leg.getTeams()[0] == away && leg.getTeams()[1] == home)
                    second = leg;
            // A positive aggregate means the first-leg home side won both legs together. At zero
            // the final check is skipped.
            int difference = aggregate(first, second, home, away);
            // the aggregate winner rides the final, the loser the bronze match
            if (difference != 0)
                for (Matchup decider : playoffs(career, 224))
                    if (decider.getMeeting() == meeting)
                        assertEquals(((HeatRace) decider.getRules()).getTrack() == FinalRound.Final,
                                decider.hasTeam(difference > 0 ? home : away));
            if (meeting == lower) {
                Matchup finalLeg1 = finalLeg(career, 224, meeting), finalLeg2 = finalLeg(career, 231, meeting);
                // the lower division's final runner-up meets the upper division's seventh
                assertTrue(finalLeg1.hasTeam(barrageLower));
                Tournament other = finalLeg1.getTeams()[0] == barrageLower ? finalLeg1.getTeams()[1] : finalLeg1.getTeams()[0];
                // The barrage team of the lower division did not outscore its final opponent over
                // the days 224 and 231 legs.
                assertTrue(aggregate(finalLeg1, finalLeg2, barrageLower, other) <= 0);
            } else if (table.get(6).getTournament() == barrageUpper) {
                upperSeventh = true;
            }
        }
        assertTrue(upperSeventh);
    }

    /** The player's rides in his licence exam turned into wins, and the exam judged again. */
    private static void passExam(CareerController career, LicenseExam exam, RiderWithEquipment player) {
        // Every ride is set to Finish1 before applyRiderResult judges the exam again, so any
        // difficulty's required count is met.
        for (Heat heat : exam.getHeats())
            if (heat.findRiderByBike(player) != null)
                heat.findRiderByBike(player).setStatus(RiderStatus.Finish1);
        career.applyRiderResult(exam, player);
    }

    /** Runs the days like the Play button, the player's own meetings simulated, past a day of 2018. */
    private static void playPast(CareerController career, int day) throws DatabaseException {
        // The first play moves to the player's first meeting. Each round after it simulates his
        // own meeting before playing on, up to 80 rounds.
        play(career);
        for (int i = 0; i < 80 && career.getCurrentDate().getDayOfYear() <= day; i++) {
            Round own = career.createNextCompetition();
            if (own != null)
                own.runUntilFinished(career, false);
            play(career);
        }
    }

    /** The play-off final leg of a division on a day. */
    private static Matchup finalLeg(CareerController career, int day, AbstractMeeting meeting) {
        Matchup found = null;
        // When several matches qualify, the last one found on that day is kept.
        for (Matchup leg : playoffs(career, day))
            if (leg.getMeeting() == meeting && ((HeatRace) leg.getRules()).getTrack() == FinalRound.Final)
                found = leg;
        return found;
    }

    /** How many points more team a scored than team b over two legs. */
    private static int aggregate(Matchup leg1, Matchup leg2, Tournament a, Tournament b) {
        // For example, legs of 48–42 and 40–50 give 88 − 92 = −4 for team a.
        return leg1.getTeamScore(a) + leg2.getTeamScore(a) - leg1.getTeamScore(b) - leg2.getTeamScore(b);
    }

    /** The league play-off and barrage matches of a day. */
    private static ArrayList<Matchup> playoffs(CareerController career, int day) {
        ArrayList<Matchup> matches = new ArrayList<>();
        for (Round round : career.getCompetitions(2018, day))
            if (round instanceof Matchup && !(((Matchup) round).getRules() instanceof RoundStage))
                matches.add((Matchup) round);
        return matches;
    }

    /**
     * Adds the finish points of a rider's rides in heats 1 to heatCount, skipping heats he is not
     * in.
     */
    private static int pointsBefore(Round round, Rider rider, int heatCount) {
        int sum = 0;
        for (int h = 1; h <= heatCount; h++) {
            Rider2 entry = round.getHeat(h).findRiderByBike(rider);
            if (entry != null)
                sum += entry.getFinishPoints();
        }
        return sum;
    }

    @Test
    public void grandPrixSeedsSemifinalsAndFinalPaysByPlaceAndEntersTheTable() throws DatabaseException {
        CareerController career = openCareer();
        // the days run (the player's own meetings simulated) past the first Grand Prix, 12.05,
        // and the Grand Prix challenge semi-finals, 17.05 and 24.05
        playPast(career, 144);
        WorldChampionship gp = null;
        // The Grand Prix is found on the day that getSeasonDay gives for day 132 of 2018.
        for (Round round : career.getCompetitions(2018, new GameDate(2018, 132).getSeasonDay()))
            if (round instanceof WorldChampionship)
                gp = (WorldChampionship) round;
        assertTrue(gp.isComplete());

        // semi-finals (heats 21, 22) hold the eight best after heat 20; the final their top two
        ArrayList<Rider> semifinalists = new ArrayList<>();
        // Heats 21 and 22 hold four riders each, eight in total.
        for (int h = 21; h <= 22; h++)
            for (Rider2 entry : gp.getHeat(h).getRiders())
                semifinalists.add(entry.getTeam());
        assertEquals(8, semifinalists.size());
        // Every rider outside the semi-finals, empty seats skipped, must have no more points after
        // heat 20 than each semi-finalist.
        for (Rider rider : gp.getRiders())
            if (rider != null && !semifinalists.contains(rider))
                for (Rider seeded : semifinalists)
                    assertTrue(pointsBefore(gp, seeded, 20) >= pointsBefore(gp, rider, 20));
        ArrayList<Rider> finalists = new ArrayList<>();
        for (Rider2 entry : gp.getHeat(23).getRiders())
            finalists.add(entry.getTeam());
        // The first semi-final's winner takes the first seat of the final, and the second
        // semi-final's runner-up takes the fourth.
        assertEquals(gp.getHeat(21).getOrderedRiders().get(0).getTeam(), finalists.get(0));
        assertEquals(gp.getHeat(22).getOrderedRiders().get(1).getTeam(), finalists.get(3));

        // the final's winner is paid by place: 300 a point, 5 000 for the top eight, 30 000 for first
        Rider winner = gp.getHeat(23).getOrderedRiders().get(0).getTeam();
        assertEquals(1, gp.getPosition(winner));
        // 35 000 is 5 000 for the top eight plus 30 000 for first. A winner on 14 points is paid 4
        // 200 + 35 000 = 39 200.
        assertEquals(300 * gp.getPointsFor(winner) + 35000, gp.computeScore(career.saveDate(), winner));

        WorldChampionshipQualification semifinal = null;
        for (Round round : career.getCompetitions(2018, new GameDate(2018, 137).getSeasonDay()))
            if (round instanceof WorldChampionshipQualification)
                semifinal = (WorldChampionshipQualification) round;
        Rider first = semifinal.getHeat(23).getOrderedRiders().get(0).getTeam();
        assertEquals(300 * semifinal.getPointsFor(first) + 35000, semifinal.computeScore(career.saveDate(), first));

        // knockout: the challenge final takes the top half of each semi-final
        WorldChampionshipQualification second = null, last = null;
        // Scanning the rest of the year, the last round whose stage is Final becomes last, and the
        // first round that is not a final becomes second.
        for (int day = 138; day <= 365; day++)
            for (Round round : career.getCompetitions(2018, day))
                if (round instanceof WorldChampionshipQualification)
                    if (((WorldChampionshipQualification) round).getStage() == TournamentRound.Final)
                        last = (WorldChampionshipQualification) round;
                    else if (second == null)
                        second = (WorldChampionshipQualification) round;
        ArrayList<Rider> qualified = last.selectRiders(null);
        assertFalse(qualified.isEmpty());
        for (WorldChampionshipQualification semi : new WorldChampionshipQualification[] { semifinal, second }) {
            assertTrue(semi.isComplete());
            assertTrue(qualified.contains(semi.getHeat(23).getOrderedRiders().get(0).getTeam()));
            // A rider placed below half the qualified count must not qualify. With eight
            // qualified, places 5 and lower are left out.
            for (Rider rider : semi.getRiders())
                if (rider != null && semi.getPosition(rider) > qualified.size() / 2)
                    assertFalse(qualified.contains(rider));
        }

        // the season table gives each rider the round's points (the position goes in its own column)
        for (RiderStanding row : career.checkPlayerDuplicatesInLeagues()
                .loadTeamResult(2018, career.getTournamentManager().getResults()).getSortedRows())
            if (gp.containsRider(row.getRider()))
                assertEquals(row.getRider().toString(), gp.getPointsFor(row.getRider()), row.getPointsAt(1));

        // the junior league table (four teams a match, 3-2-1-0 points) counts each place in its
        // own column, first places first
        Matchup junior = null;
        for (Round round : career.getCompetitions(2018, new GameDate(2018, 110).getSeasonDay()))
            if (round instanceof Matchup && ((Matchup) round).getMeeting() instanceof JuniorLeague)
                junior = (Matchup) round;
        int firsts = 0;
        for (StandingRow row : career.checkPlayerDuplicatesInLeagues()
                .getPointsTable(2018, junior.getMeeting()).getSortedRows()) {
            // getOvertakes, getWins, getFinals and getPodiums are weighted 3, 2, 1 and 0. A row of
            // 2, 1, 0, 1 has a medal count of 4 and 8 points.
            firsts += row.getOvertakes();
            assertEquals(row.getMedalCount(), row.getOvertakes() + row.getWins() + row.getFinals() + row.getPodiums());
            assertEquals(row.getPoints(), 3 * row.getOvertakes() + 2 * row.getWins() + row.getFinals());
        }
        assertTrue(firsts > 0);
    }

    @Test
    public void countryChampionshipPicksItsRidersTheWeekBeforeAndTheFinalIsRiddenWithThem()
            throws DatabaseException {
        CareerController career = openCareer();
        RiderWithEquipment player = career.getCompetitionsForDay();
        // a licence from the exam of 20.01 makes him one of Poland's juniors
        play(career);
        // The exam of day 20 is run and then forced to a pass, so the player counts among Poland's
        // juniors.
        LicenseExam exam = (LicenseExam) career.createNextCompetition();
        exam.runUntilFinished(career, false);
        passExam(career, exam, player);

        // the Polish junior final, Monday 11.06 (week 24), rides the riders picked on Monday 4.06
        playPast(career, 162);
        CountryChampionship fin = null;
        for (Round round : career.getCompetitions(2018, 162))
            if (round instanceof CountryChampionship)
                fin = (CountryChampionship) round;
        Stage2 stage = fin.getTrack();
        ArrayList<Rider> picked = new ArrayList<>(Arrays.asList(stage.getRiders()));
        assertTrue(fin.isComplete());
        assertTrue(fin.containsRider(player) && picked.contains(player));
        // Every rider of the final must be among the stage's picked riders.
        for (Rider rider : fin.getRiders())
            assertTrue(picked.contains(rider));
        // its table: the places read back with the lineup
        int place = stage.positionOf(player);
        assertTrue(place >= 1 && place <= picked.size());
        CareerController again = openCareer();
        // A reopened career reads back the same place for the player from the Polish championship
        // with the flag true.
        assertEquals(place, again.getChampionship(Country.Poland, true).getStage(2018).positionOf(again.getCompetitionsForDay()));
        // released by his club, he shows " - " as his club in its statistics (the Stats tab)
        RiderWithEquipment released = again.getCompetitionsForDay();
        // Each assignRider call removes sponsor 0, so the loop ends once the rider has no sponsors
        // left.
        while (released.hasSponsors())
            again.assignRider(released, released.getSponsor(0), again.getCurrentDate());
        // The screen needs the loaded game and main menu, and the career textures reset and marked
        // loaded, before it can be built.
        AndroidScreensTest.loadToMainMenu((AndroidGame) SpeedwayGame.getInstance());
        // the career's textures, which CareerLoadingScreen loads
        SpeedwayGame.getInstance().getPreferences().getCareerTextures().reset();
        SpeedwayGame.getInstance().getPreferences().finishImageLoading();
        BaseScreen stats = new TournamentStatsScreen(again, 2018, again.getChampionship(Country.Poland, true));
        stats.show();
        // The Stats tab must show a label reading " - " for the club of the released rider.
        assertNotNull(find(stats.getStage(), Label.class, l -> l.getText().toString().equals(" - ")));
    }
}
