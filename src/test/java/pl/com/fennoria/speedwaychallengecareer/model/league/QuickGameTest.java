package pl.com.fennoria.speedwaychallengecareer.model.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.click;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.find;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidScreensTest;
import pl.com.fennoria.speedwaychallengecareer.android.ShadowAndroidGraphics;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.TwoPlayerMatchTest;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.GameOptions;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.Challenge;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.track.SurfaceModel;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackPaths;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.rider.AiRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.TutorialEndScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ItemSelectScreen;

/**
 * The quick game, the tutorial and the challenges on the game database the first start creates,
 * driven through the model calls their screens make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class QuickGameTest {
    private SpeedwayGame game;
    private CareerScreen session;

    @Before
    public void openGame() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        game = SpeedwayGame.getInstance();
        AndroidScreensTest.loadToMainMenu((AndroidGame) game);
        session = game.getSession();
        assertEquals(0, session.checkLineups());
    }

    /** NewGameScreen's Play, TrackSelectDialog's Confirm and the pre-race screen's Play. */
    private FriendlyMatch quickGame(String home, String away, String track) {
        Tournament team1 = session.getRaceState().getByName(home);
        Tournament team2 = session.getRaceState().getByName(away);
        FriendlyMatch match = new FriendlyMatch(session.getSchedule().resolveRound(team1, 2018, false), team1, team2);
        match.addPairing(team1, Difficulty.Easy, new Integer[0]);
        GameDate date = new GameDate();
        date.setYear(2018);
        session.checkPlayerDuplicatesInDivisions();
        match.setState(session.getTrackLoader().getTrack(track));
        match.initRandomState();
        match.setSettings(date);
        match.assignRiders(match.selectRiders(session.getRaceEvents()));
        match.initHeats();
        return match;
    }

    /** The pre-race screen's loading: the track's three map files parsed onto the meeting's track. */
    private void loadTrack(Round round) {
        ResourceManager resources = game.getPreferences();
        pl.com.fennoria.speedwaychallengecareer.model.track.Rider track = round.getState();
        resources.verifyTrackFiles(track);
        resources.finishUiLoading();
        SurfaceModel surface = new SurfaceModel();
        assertTrue(surface.load(resources.readTrackMap(track), true));
        track.setStats(surface);
        StartGrid grid = new StartGrid();
        assertTrue(grid.load(resources.readTrackElements(track), true));
        track.setStartGrid(grid);
        TrackPaths paths = new TrackPaths();
        assertTrue(paths.load(resources.readTrackAi(track), true));
        track.setPaths(paths);
    }

    /** Riders of the team in the given heat, in lane order, as the nomination dialog lists them. */
    private static ArrayList<Rider> teamRiders(Heat heat, Tournament team) {
        ArrayList<Rider> riders = new ArrayList<>();
        for (Rider2 entry : heat.getRiders()) {
            if (entry.getMotorcycle() == team) {
                riders.add(entry.getTeam());
            }
        }
        return riders;
    }

    /**
     * Runs the remaining heats the way the heat screen simulates them (a false start reruns the
     * heat), the player's nomination confirmed unchanged.
     */
    private void runToEnd(TeamTournament match) {
        boolean nominated = false;
        for (int runs = 0; match.getCurrentHeat() != null && runs < 100; runs++) {
            if (!nominated && match.getCurrentHeat().getNumber() == match.getLeague2().getNativeCount()) {
                nominated = true;
                for (Tournament team : match.getTeams()) {
                    if (match.hasPairing(team)) {
                        ArrayList<Rider> lineup = new ArrayList<>();
                        for (int n = match.getLeague2().getNativeCount(); n <= match.getHeats().length; n++) {
                            lineup.addAll(teamRiders(match.getHeat(n), team));
                        }
                        match.setLineup(team, lineup.toArray(new Rider[0]));
                    }
                }
            }
            match.runNextHeat(session);
        }
        assertTrue(match.isComplete());
    }

    /** a friendly match between two seeded teams, heat by heat, to its final score. */
    @Test
    public void friendlyMatchEndsWithEachTeamScoringItsRidersPoints() {
        FriendlyMatch match = quickGame("Leszno", "Piła", "Leszno");
        assertEquals(15, match.getHeats().length);
        runToEnd(match);
        assertTrue(match.isComplete());
        int total = 0;
        for (Tournament team : match.getTeams()) {
            int riderPoints = 0;
            for (Rider rider : match.getRiders()) {
                if (match.findTeamOf(rider) == team) {
                    riderPoints += match.getPointsFor(rider);
                }
            }
            assertEquals(riderPoints, match.getTeamScore(team));
            total += riderPoints;
        }
        int heatPoints = 0;
        for (Heat heat : match.getHeats()) {
            for (Rider2 entry : heat.getRiders()) {
                heatPoints += entry.getFinishPoints();
            }
        }
        assertEquals(heatPoints, total);
        assertTrue(total > 0 && total <= 15 * 6);
    }

    /** NewGameScreen's Play buttons stay off while either side holds a locked team, whatever the order of picks. */
    @Test
    public void playButtonsStayOffWhileEitherTeamIsLocked() {
        BaseScreen screen = game.getScreenManager().createPageScreen(session);
        screen.show();
        Stage stage = screen.getStage();
        TextButton homePlay = find(stage, TextButton.class, b -> b.getX() == 125 && b.getY() == 175);
        TextButton awayPlay = find(stage, TextButton.class, b -> b.getX() == 1338 && b.getY() == 175);
        // the division (y 409) and team (y 307) boxes of each side; in the seed only Leszno of the
        // Ekstraliga and every 2 Liga team are free
        pick(stage, 1338, 409, "2 Liga");
        pick(stage, 1338, 307, "Piła");
        pick(stage, 125, 307, "Leszno");
        assertFalse(homePlay.isDisabled() || awayPlay.isDisabled());
        // a locked home team, then a free away pick
        pick(stage, 125, 307, "Toruń");
        pick(stage, 1338, 307, "Kraków");
        assertTrue(homePlay.isDisabled() && awayPlay.isDisabled());
        // a locked away team, then a free home pick
        pick(stage, 125, 409, "2 Liga");
        pick(stage, 1338, 409, "Ekstraliga");
        pick(stage, 1338, 307, "Toruń");
        pick(stage, 125, 307, "Rzeszów");
        assertTrue(homePlay.isDisabled() && awayPlay.isDisabled());
    }

    /** Picks the item of that name in the select box at x, y, as the player's tap in its list does. */
    @SuppressWarnings("unchecked")
    private static void pick(Stage stage, float x, float y, String name) {
        SelectBox<Object> box = find(stage, SelectBox.class, b -> b.getX() == x && b.getY() == y);
        for (Object item : box.getItems())
            if (item.toString().equals(name))
                box.setSelected(item);
        assertEquals(name, box.getSelected().toString());
    }

    /** the advance (substitution) button shows on the rows of the team the player manages only, and opens its choice there. */
    @Test
    public void advanceButtonsShowOnlyOnThePlayersRows() {
        FriendlyMatch match = quickGame("Leszno", "Piła", "Leszno");
        BaseScreen heatScreen = (BaseScreen) match.createScreen(session);
        game.setScreen(heatScreen);
        ArrayList<Button> advance = new ArrayList<>();
        for (Actor actor : heatScreen.getStage().getActors()) {
            if (actor.getUserObject() instanceof DependentLane) {
                advance.add((Button) actor);
                assertSame(match.getTeamAt(0), match.getTeamAt(((DependentLane) actor.getUserObject()).getSourceRank() - 1));
            }
        }
        assertFalse(advance.isEmpty());
        click(advance.get(0));
        assertTrue(game.getScreen() instanceof ItemSelectScreen);
    }

    /** Heat points are 3-2-1-0 by place; an exclusion scores nothing. */
    @Test
    public void heatPointsGoThreeTwoOneNought() {
        FriendlyMatch match = quickGame("Leszno", "Piła", "Leszno");
        Heat heat = match.getCurrentHeat();
        RiderStatus[] places = {RiderStatus.Finish1, RiderStatus.Finish2, RiderStatus.Finish3, RiderStatus.Finish4};
        int[] points = {3, 2, 1, 0};
        for (int i = 0; i < 4; i++) {
            heat.getRiders().get(i).setStatus(places[i]);
            assertEquals(points[i], heat.getRiders().get(i).getFinishPoints());
        }
        heat.getRiders().get(0).setStatus(RiderStatus.ExcludedForFalseStart);
        assertEquals(0, heat.getRiders().get(0).getFinishPoints());
    }

    /** The nomination dialog's lineup covers every heat from the first nominated one to the last. */
    @Test
    public void nominatedRidersRideEveryRemainingHeat() {
        FriendlyMatch match = quickGame("Leszno", "Piła", "Leszno");
        int first = match.getLeague2().getNativeCount();
        while (match.getCurrentHeat().getNumber() < first) {
            match.runNextHeat(session);
        }
        Tournament team = match.getTeamAt(0);
        ArrayList<Rider> lineup = new ArrayList<>();
        for (int n = first; n <= match.getHeats().length; n++) {
            lineup.addAll(teamRiders(match.getHeat(n), team));
        }
        // the first and the last nominated heats swap their riders
        int size = lineup.size() / (match.getHeats().length - first + 1);
        ArrayList<Rider> swapped = new ArrayList<>(lineup.subList(lineup.size() - size, lineup.size()));
        swapped.addAll(lineup.subList(size, lineup.size() - size));
        swapped.addAll(lineup.subList(0, size));
        match.setLineup(team, swapped.toArray(new Rider[0]));
        ArrayList<Rider> nominated = new ArrayList<>();
        for (int n = first; n <= match.getHeats().length; n++) {
            nominated.addAll(teamRiders(match.getHeat(n), team));
        }
        assertEquals(swapped, nominated);
    }

    /** a heat nobody rides, raced by the AI riders to its end; places follow the finish order. */
    @Test
    public void aiRidersRaceFourLapsAndArePlacedInTheirFinishOrder() {
        FriendlyMatch match;
        Heat2 heat;
        RaceController race;
        int runs = 0;
        do {
            match = quickGame("Leszno", "Piła", "Leszno");
            loadTrack(match);
            heat = (Heat2) match.getCurrentHeat();
            heat.clearSlots();
            heat.prepareHeat();
            race = new RaceController(session, heat, false);
            for (int i = 0; i < 60 * 180 && !race.isOver() && !race.isStopped(); i++) {
                race.update(1 / 60f);
            }
            if (race.isStopped()) {
                // a fall or a push stops the heat with the one to blame excluded; this one is then
                // ridden anew by four riders
                boolean excluded = false;
                for (Rider2 entry : heat.getRiders()) {
                    excluded |= entry.getStatus().name().startsWith("Excluded");
                }
                assertTrue(excluded);
            }
        } while (race.isStopped() && ++runs < 10);
        assertTrue(race.isOver());
        ArrayList<Motorcycle> order = new ArrayList<>();
        for (Motorcycle rider : heat.getLeaders()) {
            if (rider.getLaneIndex() == race.getLapCount() + 1 && !order.contains(rider)) {
                order.add(rider);
            }
        }
        assertEquals(4, order.size());
        RiderStatus[] places = {RiderStatus.Finish1, RiderStatus.Finish2, RiderStatus.Finish3, RiderStatus.Finish4};
        for (int i = 0; i < 4; i++) {
            assertEquals(places[i], order.get(i).getStatus());
        }
        match.advanceHeat(session);
        assertTrue(heat.isFinished());
        assertEquals(6, match.getTeamScore(match.getTeamAt(0)) + match.getTeamScore(match.getTeamAt(1)));
    }

    /** Crossing the line counts a lap only after the rider went through the checkpoint on the far straight. */
    @Test
    public void lapIsCountedOnlyThroughTheCheckpoint() {
        FriendlyMatch match = quickGame("Leszno", "Piła", "Leszno");
        loadTrack(match);
        Heat2 heat = (Heat2) match.getCurrentHeat();
        heat.clearSlots();
        heat.prepareHeat();
        RaceController race = new RaceController(session, heat, false);
        Motorcycle rider = (Motorcycle) heat.getRider(0);
        AiRiderAgent agent = new AiRiderAgent(race, rider, false, new Random());
        agent.setState(RidePhase.Riding);
        StartGrid grid = match.getState().getStartGrid();
        Rectangle line = grid.getOffsetRect();
        Rectangle checkpoint = grid.getLastSlot();
        Vector2 onLine = new Vector2(line.x + 1, line.y + line.height / 2);
        Vector2 atCheckpoint = new Vector2(checkpoint.x + checkpoint.width / 2, checkpoint.y + checkpoint.height / 2);

        moveFrontTo(agent, onLine, 0);
        assertEquals(1, rider.getLaneIndex());
        moveFrontTo(agent, new Vector2(onLine.x + 20, onLine.y), 0);
        moveFrontTo(agent, onLine, 0);
        assertEquals(1, rider.getLaneIndex());
        moveFrontTo(agent, atCheckpoint, (float) Math.PI);
        moveFrontTo(agent, onLine, 0);
        assertEquals(2, rider.getLaneIndex());
        assertEquals(RidePhase.Riding, rider.getRiderState());
    }

    /** Puts the bike's front anchor on the point, riding along the angle, and lets the agent check the track. */
    private static void moveFrontTo(AiRiderAgent agent, Vector2 point, float angle) {
        Motorcycle rider = agent.getRider();
        Vector2 velocity = new Vector2(20, 0).rotateRad(angle);
        rider.setTransformAndVelocity(point, angle, velocity);
        Vector2 offset = rider.getFrontAnchor().sub(point);
        rider.setTransformAndVelocity(point.cpy().sub(offset), angle, velocity);
        agent.checkTrackState();
    }

    /** challenge 2 started as the challenge list does, run to its end and its win test applied. */
    @Test
    public void challengeWonIsRecordedInTheProfileWithItsPoints() {
        Challenge challenge = session.checkPlayerDuplicatesInLeagues().findChallenge(2);
        Round round = session.checkPlayerDuplicatesInLeagues().startChallenge(challenge, Difficulty.Normal);
        assertTrue(round instanceof ChallengeMatch);
        TeamTournament match = (TeamTournament) round;
        assertEquals("Leszno", match.getTeamAt(1).getName());
        match.initHeats();
        runToEnd(match);
        ProfileStore profile = game.getGameState();
        // the win test: the visitors may trail by at most 8
        boolean won = match.getTeamScore(match.getTeamAt(0)) <= match.getTeamScore(match.getTeamAt(1)) + 8;
        assertEquals(won, challenge.isAcceptable(match));
        assertEquals(won, profile.isUnlocked(2, Difficulty.Normal));
        assertEquals(won ? 1000 : 0, profile.getPoints());
    }

    /** the Grand Prix challenge: 18 named riders, 20 heats, two semi-finals and the final. */
    @Test
    public void grandPrixChallengeRunsToItsFinal() {
        Challenge challenge = session.checkPlayerDuplicatesInLeagues().findChallenge(11);
        Round round = session.checkPlayerDuplicatesInLeagues().startChallenge(challenge, Difficulty.Easy);
        assertTrue(round instanceof LeagueRace);
        assertEquals("Maciej", round.getSelectedRider().getFirstName());
        round.initHeats();
        for (int runs = 0; round.getCurrentHeat() != null && runs < 200; runs++) {
            round.runNextHeat(session);
        }
        assertTrue(round.isComplete());
        assertEquals(23, round.getHeats().length);
        WorldChampionship gp = (WorldChampionship) round;
        assertEquals(challenge.isAcceptable(gp), gp.getTopRiders(0).get(0) == gp.getSelectedRider());
    }

    /** the main menu's tutorial prompt builds one heat with the player alone in gate 3. */
    @Test
    public void tutorialIsOneHeatWithThePlayerAlone() {
        TutorialRace race = session.createTutorialCareer();
        assertEquals(1, race.getHeats().length);
        Heat heat = race.getCurrentHeat();
        assertEquals(1, heat.getRiders().size());
        assertSame(race.getSelectedRider(), heat.getRiders().get(0).getTeam());
        assertEquals(3, heat.getRiders().get(0).getNumber());
        assertEquals(53, race.getState().getRiderId());
        ProfileStore profile = game.getGameState();
        assertTrue(profile.tryStartSeason());
        assertFalse(profile.tryStartSeason());
        assertEquals(1000, profile.getPoints());
    }

    /**
     * an attempt the player ends (BACK, BACK) moves the round past its only heat; the retry's
     * stop (a jumped start) still ends on the end screen, and the next retry, ridden through every
     * step to the finish, is judged by its own steps: a success that pays 1000 once.
     */
    @Test
    public void tutorialRetriesEndOnTheEndScreenJudgedByTheirOwnSteps() throws Exception {
        TutorialRace race = playTutorial();
        Heat2 heat = (Heat2) race.getHeat(1);
        ride(heat, false, true);
        assertEquals(RaceStage.Over, heat.getState());
        retry("UnsuccessfulTutorialFinish");
        ride(heat, false, false);
        assertEquals(RiderStatus.ExcludedForFalseStart, heat.getLeader().getStatus());
        retry("UnsuccessfulTutorialFinish");
        ProfileStore profile = game.getGameState();
        long points = profile.getPoints();
        ride(heat, true, false);
        assertEquals(RiderStatus.Finish1, heat.getLeader().getStatus());
        BaseScreen end = endScreen(SpeedwayGame.translate("SuccessfulTutorialFinish") + " "
                + SpeedwayGame.translate("YouHaveEarned") + " " + Formatter.formatMoney(1000L) + ".");
        assertEquals(points + heat.getBonus() + 1000, profile.getPoints());
        end.show();
        endScreen(SpeedwayGame.translate("SuccessfulTutorialFinish"));
        assertEquals(points + heat.getBonus() + 1000, profile.getPoints());
    }

    /** The main menu's tutorial prompt, the info screen's loading and its Play: the race screen. */
    private TutorialRace playTutorial() {
        TutorialRace race = session.createTutorialCareer();
        game.showScreen(race.createTable(session));
        BaseScreen table = (BaseScreen) game.getScreen();
        game.getPreferences().finishUiLoading();
        game.getPreferences().finishImageLoading();
        table.render(0);
        click(find(table.getStage(), Button.class, b -> b.getX() == 1517 && b.getY() == 92));
        return race;
    }

    /**
     * With the race paused (BACK, once the tutorial's text lets it), holding the top-left quarter
     * zooms the camera out (a wider view, kept as the camera width on release) and holding the
     * top-right quarter zooms it in.
     */
    @Test
    public void aPausedRaceZoomsOutOnTheLeftAndInOnTheRight() throws Exception {
        playTutorial();
        Screen screen = game.getScreen();
        Field controller = RaceScreen.class.getDeclaredField("session");
        controller.setAccessible(true);
        RaceController race = (RaceController) controller.get(screen);
        int half = Gdx.graphics.getWidth() / 2;
        for (int frame = 0; !race.isUserPaused() && frame < 30 * 60; frame++) {
            // a tap moves the tutorial's text on
            Gdx.input.getInputProcessor().touchDown(half, 0, 0, 0);
            Gdx.input.getInputProcessor().touchUp(half, 0, 0, 0);
            screen.render(1 / 30f);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
        }
        float width = GameOptions.getInstance().getCameraWidth();
        float out = holdZoom(screen, half - 1);
        assertTrue(width + " then " + out, out > width);
        assertTrue(holdZoom(screen, half) < out);
    }

    /** A finger held for a second just above the middle at x, then lifted: the stored width. */
    private float holdZoom(Screen screen, int x) {
        int top = Gdx.graphics.getHeight() / 2 - 1;
        Gdx.input.getInputProcessor().touchDown(x, top, 0, 0);
        for (int frame = 0; frame < 30; frame++)
            screen.render(1 / 30f);
        Gdx.input.getInputProcessor().touchUp(x, top, 0, 0);
        return GameOptions.getInstance().getCameraWidth();
    }

    /** The tutorial's end screen on show, with that message. */
    private BaseScreen endScreen(String message) {
        assertTrue("the end screen, not " + game.getScreen(), game.getScreen() instanceof TutorialEndScreen);
        BaseScreen end = (BaseScreen) game.getScreen();
        assertEquals(message, find(end.getStage(), Label.class, l -> l.getY() == 500).getText().toString());
        return end;
    }

    /** The end screen's message, then its TryAgain. */
    private void retry(String message) {
        BaseScreen end = endScreen(SpeedwayGame.translate(message));
        click(find(end.getStage(), Button.class, b -> b.getX() == 1300 && b.getY() == 300));
    }

    /**
     * Runs the race screen frame by frame until it hands over, a tap on each frame moving the
     * tutorial's text on. The player holds the left half at the gate; with steered he lets go at
     * the start and keeps to his lane as the two-player match's riders do (TwoPlayerMatchTest.steer),
     * now and then holding both halves, as step 24 asks; else he
     * lets go in the countdown, a false start. With ended he presses BACK twice on every frame
     * (pause, then end), which the text's steps ignore. The 2 s timer of a race over or stopped
     * runs on the wall clock and posts to the game's loop.
     */
    private void ride(Heat2 heat, boolean steered, boolean ended) throws Exception {
        Screen screen = game.getScreen();
        Motorcycle rider = heat.getLeader();
        int half = Gdx.graphics.getWidth() / 2;
        for (int frame = 0; game.getScreen() == screen && frame < 30 * 200; frame++) {
            InputProcessor input = Gdx.input.getInputProcessor();
            if (ended) {
                input.keyUp(Input.Keys.BACK);
                input.keyUp(Input.Keys.BACK);
            }
            input.touchDown(half, 0, 0, 0);
            input.touchUp(half, 0, 0, 0);
            RaceStage stage = heat.getState();
            int side = steered ? TwoPlayerMatchTest.steer(stage, rider) : stage == RaceStage.WaitingForRiders ? 1 : 0;
            if (steered && stage == RaceStage.Race && rider.getRiderState() != RidePhase.ReadyForStart
                    && rider.getLaneIndex() >= 2 && frame % 30 == 0)
                side = 2;
            input.touchUp(half - 1, 0, 0, 0);
            if (side > 0)
                input.touchDown(half - 1, 0, 0, 0);
            if (side < 0 || side == 2)
                input.touchDown(half, 0, 0, 0);
            screen.render(1 / 30f);
            if (heat.getState() == RaceStage.Over || heat.getState() == RaceStage.Stopped) {
                Thread.sleep(10);
                Array<Runnable> posted = ((AndroidApplicationBase) Gdx.app).getRunnables();
                ArrayList<Runnable> due = new ArrayList<>();
                synchronized (posted) {
                    for (Runnable runnable : posted)
                        due.add(runnable);
                    posted.clear();
                }
                for (Runnable runnable : due)
                    runnable.run();
            }
        }
    }
}
