/*
 * Drives a stored career through CareerController the way the career screens do, and checks both
 * the live state and what a second controller reads back from storage. Each test calls openCareer
 * for its working controller and then calls it again to reopen the same slot, so those later calls
 * test what was saved. The helper refuseAllAndPlay is the loop most tests repeat. Each of those
 * loops has an iteration cap and a day-of-year bound, so a stalled day fails an assertion instead
 * of hanging the run. The tests cover the opening state, how unread messages block the day, fines,
 * the season rollover, contracts, scripted roster events and junior lineup places.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.ShadowAndroidGraphics;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeaguePositionDao;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.SquadStatus;
import pl.com.fennoria.speedwaychallengecareer.factory.ContractFactory;
import pl.com.fennoria.speedwaychallengecareer.loader.DivisionRiderLoader;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderContract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * A career in slot 0 built the way RiderCreateScreen builds it (the shipped career scripts, then
 * the new rider), under the Android start's own database path, then played through the
 * controller the career screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CareerControllerTest extends CareerTestBase {

    /** The player reads his messages, refuses every offer and every start, then presses Play. */
    private static void refuseAllAndPlay(CareerController career) throws DatabaseException {
        // Messages are read first because an unread message keeps advanceDay from moving on (see
        // the test below). Without this, play would stall on the same day.
        readAll(career);
        // A copy is iterated so the loop stays valid if rejectOffer removes the offer from the
        // active list.
        for (Contract offer : new ArrayList<>(career.saveDate().getActiveItems()))
            career.rejectOffer(offer);
        // A null result means the player has no meeting due, so updateRaceState runs only when
        // there is a start to refuse.
        Round own = career.createNextCompetition();
        if (own != null)
            career.updateRaceState(own);
        play(career);
    }

    @Test
    public void newCareerLoadsOnNewYearsDayWithItsRiderMoneyAndWelcome() {
        CareerController career = openCareer();
        // GameDate takes a year and a day of the year, so day 1 is New Year's Day.
        assertEquals(new GameDate(2018, 1), career.getCurrentDate());
        assertEquals("Jan", career.getCompetitionsForDay().getFirstName());
        // 50 000 is the starting balance. Later tests derive fines and prices from it.
        assertEquals(50000, career.checkPlayerDuplicatesInDivisions().getBalance());
        assertEquals(1, career.checkLineups().countUnread());
        assertTrue(career.getSlotName().contains("Kowal"));
    }

    @Test
    public void unreadMessagesHoldTheDayAndReadMarksAreKept() throws DatabaseException {
        CareerController career = openCareer();
        // advanceDay returns false while the welcome message is still unread, and the date stays
        // on day 1.
        assertFalse(career.advanceDay());
        assertEquals(1, career.getCurrentDate().getDayOfYear());
        readAll(career);
        assertEquals(0, career.checkLineups().countUnread());
        // A freshly opened controller also finds nothing unread, which shows the read marks were
        // stored and not just held in memory.
        assertEquals(0, openCareer().checkLineups().countUnread());
    }

    @Test
    public void daysAdvanceToThePlayersMeetingAndAiMeetingsAreRun() throws DatabaseException {
        CareerController career = openCareer();
        play(career);
        // the first licence exam (week 3, Saturday) waits for the player
        assertEquals(new GameDate(2018, 20), career.getCurrentDate());
        Round exam = career.createNextCompetition();
        assertTrue(exam.containsRider(career.getCompetitionsForDay()));
        assertEquals(1, career.checkLineups().countUnread());

        // refusing the start books the fine and posts the board's message
        career.updateRaceState(exam);
        // The fine is measured as the drop from the 50 000 start. It is cast to int because
        // getBalance is compared as a long elsewhere.
        int fine = (int) (50000 - career.checkPlayerDuplicatesInDivisions().getBalance());
        assertTrue(fine > 0);
        ArrayList<?> transactions = career.checkPlayerDuplicatesInDivisions().getTransactions();
        assertEquals(2, transactions.size());
        // getTotalFor(2018) equals the balance after the fine, so both transactions count in 2018.
        assertEquals(50000 - fine, career.checkPlayerDuplicatesInDivisions().getTotalFor(2018));
        // Two unread messages: the one that came with the exam day and the board's message about
        // the refusal.
        assertEquals(2, career.checkLineups().countUnread());
        // At most 20 rounds of refusing and playing, stopping once the date passes day 34.
        for (int i = 0; i < 20 && career.getCurrentDate().getDayOfYear() <= 34; i++)
            refuseAllAndPlay(career);
        // the other countries' exams of days 27 and 34 were ridden by the AI
        assertFalse(career.getCompetitions(2018, 27).isEmpty());
        // Every round on day 27 must be complete, which shows the AI rode the meetings the player
        // had no part in.
        for (Round round : career.getCompetitions(2018, 27))
            assertTrue(round.isComplete());
        // Reopened, the account still shows 50 000 minus that single fine.
        assertEquals(50000 - fine, openCareer().checkPlayerDuplicatesInDivisions().getBalance());
    }

    @Test
    public void careerPlayedPastTheAiFriendliesLoadsBackAsSaved() throws DatabaseException {
        CareerController career = openCareer();
        // Capped at 40 rounds. The loop ends once the date is past day 70, so day 70's friendlies
        // have been run and stored.
        for (int i = 0; i < 40 && career.getCurrentDate().getDayOfYear() <= 70; i++)
            refuseAllAndPlay(career);
        CareerController reloaded = openCareer();
        assertEquals(career.getCurrentDate(), reloaded.getCurrentDate());
        assertEquals(career.checkPlayerDuplicatesInDivisions().getBalance(), reloaded.checkPlayerDuplicatesInDivisions().getBalance());
        assertEquals(career.checkLineups().getMessagesForYear(2018).size(), reloaded.checkLineups().getMessagesForYear(2018).size());
        // the AI friendlies of day 70 (with substitutions) read back as a result screen reads them
        for (Round friendly : reloaded.getCompetitions(2018, 70))
            assertTrue(reloaded.reloadCompetitionResults(friendly));
    }

    @Test
    public void seasonPlayedToItsLastDayStartsTheNextWithPromotionAndRelegation() throws DatabaseException {
        CareerController career = openCareer();
        // Capped at 400 rounds so a stalled season fails the assertion below rather than looping
        // forever.
        for (int i = 0; i < 400 && !career.isSeasonEnd(); i++)
            refuseAllAndPlay(career);
        assertTrue(career.isSeasonEnd());
        // The standings are read straight from the database file, not through the controller.
        TeamLeaguePositionDao positions = new GameDatabase(database).getTeamLeaguePositionTable();
        // senior_divisions: division 2's first goes up, division 1's eighth goes down
        int winner = positions.getTeamIdByFinalPosition(2018, 2, 1);
        int last = positions.getTeamIdByFinalPosition(2018, 1, 8);
        // In 2018 the division 2 winner still sits in round 2, so the move has not happened before
        // startNewSeason.
        assertEquals(2, ((LeagueTournament) career.getRaceState().getById(winner)).getRound(2018).getId());

        career.startNewSeason();
        assertEquals(new GameDate(2019, 1), career.getCurrentDate());
        CareerController reloaded = openCareer();
        assertEquals(new GameDate(2019, 1), reloaded.getCurrentDate());
        // After the rollover and a reopen, the winner has round 1 in 2019 and division 1's last
        // team has round 2: one moves up and one moves down.
        assertEquals(1, ((LeagueTournament) reloaded.getRaceState().getById(winner)).getRound(2019).getId());
        assertEquals(2, ((LeagueTournament) reloaded.getRaceState().getById(last)).getRound(2019).getId());
    }

    @Test
    public void acceptedOfferMovesTheRiderToTheTeamAndSurvivesReload() {
        CareerController career = openCareer();
        RiderWithEquipment rider = career.getCompetitionsForDay();
        // The first competition of getLeagues, its first round, and the first team in that round's
        // 2018 entry give a team to make the offer from.
        Track division = career.getLeagues().getCompetitions().iterator().next().getRounds().get(0);
        LeagueTournament team = division.findHeat(2018).getRiders()[0];
        // Random(1) makes the generated contract terms the same on every run.
        Contract offer = ContractFactory.createTrackContract(rider, career.getCurrentDate(), team, division, new Random(1));
        // addActive returns true when the offer is stored. The reopen then counts one active
        // offer, so the offer is saved straight away.
        assertTrue(career.saveDate().addActive(offer));
        assertEquals(1, openCareer().saveDate().activeCount());

        // ContractOffersDialog's accept
        career.endContract(offer);
        // Accepting removes the offer from the active list and adds the team as the rider's
        // sponsor.
        assertEquals(0, career.saveDate().activeCount());
        assertTrue(rider.hasSponsor(team));

        CareerController reloaded = openCareer();
        RiderWithEquipment again = reloaded.getCompetitionsForDay();
        Tournament sameTeam = reloaded.getRaceState().getById(team.getId());
        assertTrue(again.hasSponsor(sameTeam));
        // the stored transfer reads back as a signing, not as a departure
        assertSame(sameTeam, reloaded.getRaceProcessor().findAvailable(2018, again, new Tournament[] {sameTeam}));
    }

    @Test
    public void releaseByTheClubIsFreeButEndingAContractEarlyCostsAFee() {
        CareerController career = openCareer();
        RiderWithEquipment rider = career.getCompetitionsForDay();
        ArrayList<LeagueTournament> teams = new ArrayList<>();
        ArrayList<Contract> contracts = new ArrayList<>();
        // One contract is created, stored and accepted per league. The test expects at least two
        // leagues, because it uses teams.get(1) below.
        for (pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition league : career.getLeagues().getCompetitions()) {
            Track division = league.getRounds().get(0);
            teams.add(division.findHeat(2018).getRiders()[0]);
            contracts.add(ContractFactory.createTrackContract(rider, career.getCurrentDate(), teams.get(teams.size() - 1), division, new Random(1)));
            career.saveDate().addActive(contracts.get(contracts.size() - 1));
            career.endContract(contracts.get(contracts.size() - 1));
        }
        assertTrue(rider.hasSponsor(teams.get(0)) && rider.hasSponsor(teams.get(1)));

        // the board releases him (a random roster event): no fee, a message
        int unread = career.checkLineups().countUnread();
        // Calling assignRider with a team the rider already has removes that team from him. The
        // balance stays at 50 000 and exactly one message is added.
        career.assignRider(rider, teams.get(0), career.getCurrentDate());
        assertFalse(rider.hasSponsor(teams.get(0)));
        assertEquals(50000, career.checkPlayerDuplicatesInDivisions().getBalance());
        assertEquals(unread + 1, career.checkLineups().countUnread());

        // he ends the other contract himself before day 40
        career.acceptOffer(contracts.get(1), false);
        assertFalse(rider.hasSponsor(teams.get(1)));
        assertNull(career.saveDate().findItemFor(teams.get(1)));
        // The fee is expected as the second transaction, with the reason PenaltyFee, and it lowers
        // the balance below the start.
        assertEquals(CareerEvent.PenaltyFee, career.checkPlayerDuplicatesInDivisions().getTransactions().get(1).getReason());
        assertTrue(career.checkPlayerDuplicatesInDivisions().getBalance() < 50000);
    }

    @Test
    public void yearlyOffersComeOnTheSundayOfWeek46AndWaitForTheAnswer() throws DatabaseException {
        CareerController career = openCareer();
        // The loop stops at the first day that leaves an active offer, or at the season end if no
        // offer ever comes.
        for (int i = 0; i < 400 && career.saveDate().activeCount() == 0 && !career.isSeasonEnd(); i++)
            refuseAllAndPlay(career);
        // made at the close of Sunday 18.11.2018 (week 46); the next day waits for the answers
        assertEquals(new GameDate(2018, 323), career.getCurrentDate());
        // Pending offers hold the day just as unread messages do.
        assertFalse(career.advanceDay());

        // ContractOffersDialog: one accepted, the others refused; the manager's message follows
        career.endContract(career.saveDate().getActiveItems().get(0));
        for (Contract offer : new ArrayList<>(career.saveDate().getActiveItems()))
            career.rejectOffer(offer);
        assertEquals(1, career.checkLineups().countUnread());
        readAll(career);
        // With every offer answered and every message read, the day can advance again.
        assertTrue(career.advanceDay());
    }

    @Test
    public void scriptedRosterEventsOf2018ComeOnFridayOfWeek10AndMondayOfWeek44() throws DatabaseException {
        CareerController career = openCareer();
        // Up to five rounds, stopping on or after day 55.
        for (int i = 0; i < 5 && career.getCurrentDate().getDayOfYear() < 55; i++)
            refuseAllAndPlay(career);
        // at the second licence exam (24.02): a Swedish junior side without juniors, and a rider
        // of one of the scripted names at Leszno (team 1)
        JuniorLeague juniors = career.getLeagues().findCompetition(Country.Sweden).getLastGroup();
        LeagueTournament side = juniors.findHeat(2018).getRiders()[0];
        // A copy of the roster is iterated because withdraw takes riders off the side during the
        // loop. Only riders for whom isYoung(2018) is true are withdrawn.
        for (Rider rider : new ArrayList<>(side.getRiders()))
            if (rider.isYoung(2018))
                career.getRaceProcessor().withdraw(career.getCurrentDate(), side, rider);
        // A rider with one of the scripted names. The numeric arguments are passed as they are.
        Rider scripted = new RandomRider(0, "Kacper", "Pludr", Country.Poland, 1999, 0.5f, 0.6f);
        ((DivisionRiderLoader) career.getRaceEvents()).addPlayer(scripted);
        Tournament leszno = career.getRaceState().getById(1);
        // Team id 1 is the team the scripted event works on, per the test's own comment.
        career.getRaceProcessor().signUp(career.getCurrentDate(), leszno, scripted);
        // Playing on past day 302 lets the scripted events of both days fire.
        for (int i = 0; i < 20 && career.getCurrentDate().getDayOfYear() <= 302; i++)
            refuseAllAndPlay(career);
        assertFalse(leszno.containsRider(scripted));

        // the transfers read back: the side's signings on Friday 9.03, his departure on Monday 29.10
        CareerController again = openCareer();
        // Counts stored transfers into the emptied side that are dated day 68. At least one
        // signing must be found.
        int signed = 0;
        for (Rider rider : again.getRaceEvents().getAllPlayers())
            for (RiderContract transfer : again.getRaceProcessor().getEntries(2018, rider, false))
                if (transfer.getTeam().getId() == side.getId() && transfer.getSponsor().getDayOfYear() == 68)
                    signed++;
        assertTrue(signed > 0);
        Rider departed = again.getRaceEvents().findPlayerByName("Kacper", "Pludr");
        // With the flag set to true, the first entry for the scripted rider must be dated day 302.
        assertEquals(302, again.getRaceProcessor().getEntries(2018, departed, true).get(0).getSponsor().getDayOfYear());
    }

    @Test
    public void aHomeLineupKeepsItsTwoJuniorsOnTheJuniorPlaces() {
        CareerController career = openCareer();
        // The lineup rules come from the first round of the Polish competition, through getTrack.
        LineupRules rules = career.getLeagues().findCompetition(Country.Poland).getRounds().get(0).getTrack();
        // eight Poles in rating order: juniors (born 1999) first and sixth, one under-23 (1996) last
        ArrayList<Rider> riders = new ArrayList<>();
        // Juniors born 1999 sit at indexes 0 and 5, and the one born 1996 is last.
        int[] born = { 1999, 1985, 1985, 1985, 1985, 1999, 1985, 1996 };
        for (int i = 0; i < born.length; i++)
            riders.add(new RandomRider(0, "R", "" + i, Country.Poland, born[i], 0.5f, 0.6f));
        // The roster is sized by the rules' getHeatLength. arrange then places the riders and
        // validateLineup must report OK.
        TeamRoster roster = new TeamRoster(rules.getHeatLength());
        roster.arrange(rules, riders, Country.Poland, 2018);
        assertEquals(SquadStatus.OK, roster.validateLineup(rules, Country.Poland, 2018));
    }
}
