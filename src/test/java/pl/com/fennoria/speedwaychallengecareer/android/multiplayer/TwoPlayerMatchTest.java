/*
 * Simulates two or three devices in one process, each a launched activity with its own game, and
 * uses use to swap the static game instance before acting as a given device. Helpers sign players
 * in, answer the activities each service starts by request code, open lobbies by loading track
 * maps and drawing heats, and race heats frame by frame while recording how far every rider moves
 * on every screen. The tests then check that matchmaking, race results, points, final standings
 * and departing players agree across the devices. All devices run on one main looper, so idle
 * after each step lets work queued by any device run before the next check.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.google.android.gms.games.multiplayer.a_2;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidScreensTest;
import pl.com.fennoria.speedwaychallengecareer.android.ShadowAndroidGraphics;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.android.race.MessageParser;
import pl.com.fennoria.speedwaychallengecareer.android.race.MultiplayerRaceController;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceOverPacket;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceStoppedPacket;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.track.SurfaceModel;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackPaths;
import pl.com.fennoria.speedwaychallengecareer.rider.BaseRiderAgent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TwoPlayerMatchTest {

    /** One device: its activity, its game and the game's multiplayer service. */
    static class Player {
        final AndroidLauncher launcher;
        final AndroidGame game;
        final MultiplayerService service;

        Player() {
            // The game is read right after setup, so it is whichever game the launch left as the
            // instance; the next Player's launch replaces it, which is why use exists.
            launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            game = (AndroidGame) SpeedwayGame.getInstance();
            service = game.getGameServices();
        }

        /** Makes this device's game the running one, as it is on its own phone. */
        void use() throws Exception {
            // The field is private, so it is set through reflection; the null target works because
            // the field is static.
            Field instance = SpeedwayGame.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, game);
        }

        /** Answers the activity this device started last, as the Play Games screen would. */
        Intent answer(int requestCode, int resultCode, Intent data) {
            ShadowActivity shadow = shadowOf(launcher);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // Fails the test if the device started nothing for a result, or started it with a
            // different request code, before the result is delivered.
            assertNotNull(started);
            assertEquals(requestCode, started.requestCode);
            shadow.receiveResult(started.intent, resultCode, data);
            return started.intent;
        }

        void signIn(String playerId) {
            // idle lets the silent sign-in start its activity, and request code 1001 is then
            // answered with OK and an intent that carries the id under playerId.
            service.getSignInManager().signInSilently();
            idle();
            answer(1001, Activity.RESULT_OK, new Intent().putExtra("playerId", playerId));
        }
    }

    static void idle() {
        // Runs everything queued on the main looper, where the posted callbacks and activity
        // results of every device run in this runner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the lobby builds from the track files before its start button shows. */
    public static void loadTrack(Rider track) {
        // Each track has three files named from its file name plus the suffixes M, E and AI and
        // the .map extension, and every load must succeed or the assert fails.
        String path = "data/trackMaps/" + track.getFileName();
        SurfaceModel surface = new SurfaceModel();
        assertTrue(surface.load(Gdx.files.internal(path + "M.map").readBytes(), true));
        track.setStats(surface);
        StartGrid grid = new StartGrid();
        assertTrue(grid.load(Gdx.files.internal(path + "E.map").readBytes(), true));
        track.setStartGrid(grid);
        TrackPaths paths = new TrackPaths();
        assertTrue(paths.load(Gdx.files.internal(path + "AI.map").readBytes(), true));
        track.setPaths(paths);
    }

    /** What each lobby does before its countdown ends: the track is built and the heats drawn. */
    static void openLobby(Player... players) throws Exception {
        for (Player player : players) {
            player.use();
            // Each device loads its own copy of the track and draws its own heats.
            LocalCompetition match = player.service.getMatch().getGame();
            loadTrack(match.getState());
            match.initHeats();
        }
    }

    /**
     * Each waiting room says ready, each device runs its race controller frame by frame (with tap,
     * every player rides his rider through the race's touch input), and each race screen closes the
     * heat for the countdown.
     */
    static Heat2[] raceOneHeat(boolean tap, Player... players) throws Exception {
        return raceOneHeat(tap, 0, players);
    }

    /** The same, the host keeping his finger down for hold frames after the gate rises. */
    static Heat2[] raceOneHeat(boolean tap, int hold, Player... players) throws Exception {
        int n = players.length;
        Heat2[] heats = new Heat2[n];
        for (int i = 0; i < n; i++) {
            players[i].use();
            heats[i] = (Heat2) players[i].service.getMatch().getGame().getCurrentHeat();
            // idle runs after each device reports ready, so by the check below every match is
            // expected to be at BEGIN_RACE.
            players[i].service.getMatch().setReady();
            idle();
        }
        MultiplayerRaceController[] races = new MultiplayerRaceController[n];
        for (int i = 0; i < n; i++) {
            assertEquals(MatchPhase.BEGIN_RACE, players[i].service.getMatch().getState());
            players[i].use();
            // Each device prepares its own heat and gets its own race controller on its own
            // session.
            heats[i].prepareHeat();
            races[i] = new MultiplayerRaceController(players[i].game.getSession(), heats[i]);
        }
        // How far each rider goes on each screen, frame by frame.
        Vector2[][] last = new Vector2[n][];
        float[][] went = new float[n][];
        for (int i = 0; i < n; i++) {
            // Positions are copied, so the set calls below update the copy and never the rider's
            // own vector.
            last[i] = new Vector2[heats[i].getRiderCount()];
            went[i] = new float[last[i].length];
            for (int r = 0; r < last[i].length; r++)
                last[i][r] = ((Motorcycle) heats[i].getRider(r)).getBodyPosition().cpy();
        }
        // A touch at half - 1 lands in the left half and a touch at half lands in the right half.
        int half = Gdx.graphics.getWidth() / 2;
        // At most 6000 frames, which is 200 seconds of race time at 30 frames per second; the loop
        // ends earlier once every device's race is over.
        for (int frame = 0; frame < 30 * 200 && !allOver(races); frame++) {
            for (int i = 0; i < n; i++) {
                players[i].use();
                // Because of short-circuiting, hold counts down only on the host's frames once the
                // stage is Race, so a hold of 45 at 1/30 s per frame keeps the left half pressed
                // for 1.5 s of race.
                boolean holding = i == 0 && heats[0].getState() == RaceStage.Race && hold-- > 0;
                // With tap false no touches are sent at all, so the players' own riders stay at
                // the gate.
                for (InputProcessor input : tap ? races[i].getInputProcessors() : new ArrayList<InputProcessor>()) {
                    // The player lifts his finger and puts it down on the half he holds now.
                    int side = holding ? 1 : steer(heats[i].getState(), races[i].getPlayerModels()[0]);
                    // Both halves are released every frame, so afterwards at most one finger is
                    // down: side 1 presses the left half, -1 presses the right half, and 0 presses
                    // nothing.
                    input.touchUp(half - 1, 0, 0, 0);
                    input.touchUp(half, 0, 0, 0);
                    if (side != 0)
                        input.touchDown(side > 0 ? half - 1 : half, 0, 0, 0);
                }
                races[i].update(1 / 30f);
                for (int r = 0; r < last[i].length; r++) {
                    Vector2 at = ((Motorcycle) heats[i].getRider(r)).getBodyPosition();
                    // went adds up the straight steps between frames, so it measures the length of
                    // the path ridden rather than the net displacement.
                    went[i][r] += at.dst(last[i][r]);
                    last[i][r].set(at);
                }
            }
            idle();
            // The race clocks run on the wall clock, as the devices' do: a frame takes a while.
            Thread.sleep(5);
        }
        // A ridden rider (with tap every one, else a leaver's, whom the host rides) went the four laps
        // on every screen, his positions coming over from where he is ridden, and finished in a time
        // that every screen shows; one kept at the gate stayed there on every screen.
        for (int r = 0; r < heats[0].getRiderCount(); r++) {
            Rider2 rider = heats[0].getRider(r);
            String name = rider.getTeam().getLastName();
            // The "(Bot)" suffix marks players who left; without tap only those riders are ridden.
            boolean ridden = tap || name.endsWith("(Bot)");
            assertEquals(ridden, rider.getTime() > 0);
            for (int i = 0; i < n; i++) {
                Rider2 seen = riderNamed(heats[i], name);
                float distance = went[i][heats[i].getRiders().indexOf(seen)];
                // Four laps go four times round the infield, whose edge (15 out from the centre line) is this long.
                assertTrue(name + " went " + distance, ridden ? distance > 4 * (2 * 70 + MathUtils.PI2 * 15) : distance < 1);
                // Every device's copy is compared with the host's heat, index 0.
                assertEquals(rider.getStatus(), seen.getStatus());
                assertEquals(rider.getTime(), seen.getTime(), 0.001f);
            }
        }
        // The host's results, as RACE_OVER and RACE_STOPPED carry them, read back the same.
        ArrayList<BaseRiderAgent> agents = new ArrayList<>();
        for (int r = 0; r < heats[0].getRiderCount(); r++)
            agents.add(races[0].getRiderController((Motorcycle) heats[0].getRider(r)));
        // Each packet is serialised and then parsed back through MessageParser, so the checks
        // cover both the encoding and the parsing; times must match exactly, with a delta of 0.
        RaceOverPacket over = (RaceOverPacket) MessageParser.parse(new RaceOverPacket(agents).toBytes());
        RaceStoppedPacket stopped = (RaceStoppedPacket) MessageParser.parse(new RaceStoppedPacket(agents).toBytes());
        for (int r = 0; r < agents.size(); r++) {
            assertEquals(agents.get(r).getRider().getTime(), over.getTime(r), 0f);
            assertEquals(agents.get(r).getRider().getStatus(), over.getState(r));
            assertEquals(agents.get(r).getRider().getStatus(), stopped.getState(r));
        }
        for (int i = 0; i < n; i++) {
            assertTrue(races[i].isOver());
            players[i].use();
            races[i].dispose();
            // The controller is disposed and the round is advanced on every device, so the next
            // raceOneHeat call finds the next current heat.
            heats[i].getRound().advanceHeat(players[i].game.getSession());
        }
        return heats;
    }

    /**
     * The half of the screen a player holds: the left (1) before the start, none (0) at it, then the
     * one that turns his rider toward his lane 20 on, the left counter-clockwise, the right (-1)
     * clockwise. The oval's straights have their centre line at y = 50 from x = 65 to 135 and its
     * bends are half circles round the ends; the lane runs 22 out from that line, between the
     * infield's edge (15) and the fence (35).
     */
    public static int steer(RaceStage stage, Motorcycle rider) {
        // Before the Race stage, or while the rider is still ReadyForStart, the left half is held
        // during WaitingForRiders and Countdown and nothing is held otherwise.
        if (stage != RaceStage.Race || rider.getRiderState() == RidePhase.ReadyForStart)
            return stage == RaceStage.WaitingForRiders || stage == RaceStage.Countdown ? 1 : 0;
        Vector2 at = rider.getBodyPosition();
        // Takes the direction from the nearest centre-line point out to the rider, turns it 90
        // degrees toward the direction of travel, and goes 20 along it to get ahead.
        Vector2 ahead = at.cpy().sub(MathUtils.clamp(at.x, 65, 135), 50).nor().rotate90(1).scl(20).add(at);
        Vector2 centre = new Vector2(MathUtils.clamp(ahead.x, 65, 135), 50);
        // Worked: a rider at (100, 35) gets ahead (120, 35), centre (120, 50) and lane target
        // (120, 28), so it aims along (20, -7), about 340.7 degrees; with a heading of 0 degrees
        // the error is 340.7.
        float error = ahead.sub(centre).setLength(22).add(centre).sub(at).angleDeg() - rider.getForwardVector().angleDeg();
        // Wraps the error into [-180, 180): 340.7 becomes (880.7 % 360) - 180 = -19.3, which is
        // below -4, so the right half (-1) is held.
        error = (error + 540) % 360 - 180;
        // An error within 4 degrees either way holds neither half, so small deviations are left
        // uncorrected.
        return error > 4 ? 1 : error < -4 ? -1 : 0;
    }

    private static boolean allOver(MultiplayerRaceController[] races) {
        for (MultiplayerRaceController race : races)
            if (!race.isOver())
                return false;
        return true;
    }

    /**
     * Ann and Bob sign in (as "ann" and "bob" with the suffix, new to the stand-in's rooms) and are
     * auto-matched: the waiting rooms close, each lobby sends its player, and the match is created.
     */
    static void quickMatch(Player ann, Player bob, String suffix) throws Exception {
        // Only Ann's profile is loaded here; each test loads a game to the main menu itself before
        // calling this.
        ann.game.getGameState().loadProfile();
        ann.use();
        ann.signIn("ann" + suffix);
        bob.use();
        bob.signIn("bob" + suffix);
        assertNotNull(ann.service.getRoomSession());

        ann.use();
        ann.service.showWaitingRoom();
        bob.use();
        bob.service.showWaitingRoom();
        idle();
        // Bob's waiting room closes first, so his lobby's data reaches Ann before hers closes.
        bob.answer(1003, Activity.RESULT_OK, null);
        // Right after each waiting room closes, the device saves its local player's profile and
        // calls setTrack with null; the saveProfile arguments are passed as given.
        LocalPlayer.getInstance().saveProfile("Bob", 2, 1991, 1);
        bob.service.getMatch().setTrack(null);
        ann.use();
        idle();
        ann.answer(1003, Activity.RESULT_OK, null);
        LocalPlayer.getInstance().saveProfile("Ann", 1, 1990, 1);
        ann.service.getMatch().setTrack(null);
        idle();
    }

    @Test
    public void quickMatchRaceAndResults() throws Exception {
        Player ann = new Player();
        Player bob = new Player();
        // Only Bob's game is loaded to the main menu; Ann's profile is loaded inside quickMatch.
        AndroidScreensTest.loadToMainMenu(bob.game);
        quickMatch(ann, bob, "");
        // Ann is the host and Bob the guest: the host must hold a local player, the guest must be
        // at MATCH_CREATED, and both must agree on the track's rider id and on each player's name
        // and logo, the logo compared by identity.
        MatchController host = ann.service.getMatch();
        MatchController guest = bob.service.getMatch();
        assertTrue(host.hasLocalPlayer());
        assertEquals(MatchPhase.MATCH_CREATED, guest.getState());
        assertEquals(host.getGame().getState().getRiderId(), guest.getGame().getState().getRiderId());
        for (int i = 0; i < 2; i++) {
            assertEquals(host.getPlayerAt(i).getLastName(), guest.getPlayerAt(i).getLastName());
            assertSame(host.getPlayerAt(i).getLogo(), guest.getPlayerAt(i).getLogo());
        }

        openLobby(ann, bob);
        Heat2[] heats = raceOneHeat(true, ann, bob);
        // After the first heat, both devices must give each team the same points.
        for (int r = 0; r < heats[0].getRiderCount(); r++) {
            Rider2 rider = heats[0].getRider(r);
            Rider2 copy = riderNamed(heats[1], rider.getTeam().getLastName());
            assertEquals(host.getGame().getPointsFor(rider.getTeam()), guest.getGame().getPointsFor(copy.getTeam()));
        }
        // The countdown leads to the next heat until the competition ends; then its results.
        while (host.getGame().getCurrentHeat() != null)
            raceOneHeat(true, ann, bob);
        assertTrue(guest.getGame().isComplete());
        for (int i = 0; i < 2; i++) {
            Bot rider = (Bot) host.getGame().getRankedRiders().get(i);
            Bot copy = (Bot) guest.getGame().getRankedRiders().get(i);
            // The host left the room after the last heat: on Bob's screen Ann is a bot now.
            assertTrue(copy.getLastName().startsWith(rider.getLastName()));
            assertEquals(host.getGame().getPosition(rider), guest.getGame().getPosition(copy));
            assertEquals(host.getGame().describeResults(rider), guest.getGame().describeResults(copy));
        }

        // Signing out must also drop the room session.
        ann.service.getSignInManager().signOut();
        idle();
        assertFalse(ann.service.getSignInManager().isSignedIn());
        assertNull(ann.service.getRoomSession());
    }

    @Test
    public void guestWhoCrossesFirstIsFirstOnBothDevices() throws Exception {
        Player ann = new Player();
        Player bob = new Player();
        AndroidScreensTest.loadToMainMenu(bob.game);
        // The suffix 3 gives the ids ann3 and bob3, which no other test uses.
        quickMatch(ann, bob, "3");
        assertTrue(ann.service.getMatch().hasLocalPlayer());
        openLobby(ann, bob);
        // Ann, the host, starts a second and a half late: Bob, whose finish reaches her by message, is first.
        for (Heat2 heat : raceOneHeat(true, 45, ann, bob)) {
            assertEquals(RiderStatus.Finish1, riderNamed(heat, "Bob").getStatus());
            assertEquals(RiderStatus.Finish2, riderNamed(heat, "Ann").getStatus());
        }
    }

    @Test
    public void peerWhoLeavesTheWaitingRoomBeforeAnyMatchIsLetGo() throws Exception {
        Player ann = new Player();
        Player bob = new Player();
        ann.use();
        ann.signIn("ann5");
        bob.use();
        bob.signIn("bob5");
        ann.use();
        ann.service.showWaitingRoom();
        bob.use();
        bob.service.showWaitingRoom();
        idle();
        // Bob leaves while both waiting rooms are still open: Ann has no match yet.
        bob.service.pauseSession();
        ann.use();
        idle();
        // Bob left before either waiting room was answered, so no match is created for Ann at all.
        assertNull(ann.service.getMatch());
    }

    /** A player who left is still in the heat, as "name (Bot)". */
    static Rider2 riderNamed(Heat2 heat, String name) {
        // The first prefix match wins, so "Cyd" also finds "Cyd (Bot)"; returns null when no
        // rider's last name starts with the name.
        for (int r = 0; r < heat.getRiderCount(); r++)
            if (heat.getRider(r).getTeam().getLastName().startsWith(name))
                return heat.getRider(r);
        return null;
    }

    @Test
    public void invitedPlayersRaceAndLeaverIsRiddenByHost() throws Exception {
        Player ann = new Player();
        Player bob = new Player();
        Player cyd = new Player();
        AndroidScreensTest.loadToMainMenu(cyd.game);
        ann.game.getGameState().loadProfile();
        bob.game.getGameState().loadProfile();
        ann.use();
        // The rooms of the stand-in live as long as the process: these players are new to it.
        ann.signIn("ann2");
        // Ann invites Bob and leaves one place to auto-match.
        ann.service.invitePlayers();
        idle();
        ArrayList<String> invited = new ArrayList<>();
        invited.add("bob2");
        // Request code 1002 is the invite screen; answering with bob2 and min_automatch_players
        // set to 1 leaves the third place to auto-match.
        ann.answer(1002, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", invited).putExtra("min_automatch_players", 1));
        idle();
        cyd.use();
        cyd.signIn("cyd2");
        // Cyd takes the auto-match place through the waiting room.
        cyd.service.showWaitingRoom();
        idle();
        // Bob signs in later and finds the invitation in his inbox.
        bob.use();
        bob.signIn("bob2");
        bob.service.showInbox();
        idle();
        // peek leaves the inbox activity in the queue, so answer below can still take it with code
        // 1004.
        ShadowActivity.IntentForResult inbox = shadowOf(bob.launcher).peekNextStartedActivityForResult();
        ArrayList<a_2> invitations = inbox.intent.getParcelableArrayListExtra("invitations");
        assertEquals(1, invitations.size());
        bob.answer(1004, Activity.RESULT_OK, new Intent().putExtra("invitation", invitations.get(0)));
        idle();
        // The room must now hold Ann, Bob and Cyd.
        assertEquals(3, ann.service.getRoomSession().getRoom().getParticipants().size());

        // The track with id 1 comes from Ann's session; only the host, i == 0, passes it to
        // setTrack.
        Rider track = ann.game.getSession().getTrackLoader().getById(1);
        Player[] players = {ann, bob, cyd};
        String[] names = {"Ann", "Bob", "Cyd"};
        for (int i = 0; i < 3; i++) {
            players[i].use();
            players[i].answer(1003, Activity.RESULT_OK, null);
            LocalPlayer.getInstance().saveProfile(names[i], 1, 1990, 1);
            players[i].service.getMatch().setTrack(i == 0 ? track : null);
            idle();
            // After Bob's turn Cyd still has no match; it appears only once the last player's data
            // is in.
            if (i == 1)
                assertNull(cyd.service.getMatch());
        }
        // The players' data went to the host alone; the match came back to everyone.
        assertEquals(track.getRiderId(), cyd.service.getMatch().getGame().getState().getRiderId());
        assertEquals(MatchPhase.MATCH_CREATED, bob.service.getMatch().getState());

        // Cyd leaves in the waiting room: the host rides his rider.
        cyd.use();
        // Here Cyd leaves after the match is created, unlike the earlier test where the player
        // left before any match existed.
        cyd.service.pauseSession();
        idle();
        // Ann and Bob keep still at the gate; Cyd's rider rides the heat alone.
        openLobby(ann, bob);
        // tap is false, so no touches are sent: Ann and Bob stay at the gate and only the bot
        // rides.
        Heat2[] heats = raceOneHeat(false, ann, bob);
        Rider2 left = riderNamed(heats[0], "Cyd (Bot)");
        assertNotNull(left);
        assertTrue(left.getTime() > 0);
        // Bob's screen must show the same status and time for Cyd's rider as Ann's.
        Rider2 seen = riderNamed(heats[1], "Cyd (Bot)");
        assertEquals(left.getStatus(), seen.getStatus());
        assertEquals(left.getTime(), seen.getTime(), 0.001f);
    }
}
