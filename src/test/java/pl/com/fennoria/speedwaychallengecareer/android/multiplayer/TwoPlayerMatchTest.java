package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.ShadowAndroidGraphics;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.android.race.MultiplayerRaceController;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.track.SurfaceModel;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackPaths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TwoPlayerMatchTest {

    /** One device: its activity, its game and the game's multiplayer service. */
    static class Player {
        final AndroidLauncher launcher;
        final AndroidGame game;
        final MultiplayerService service;

        Player() {
            launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            game = (AndroidGame) SpeedwayGame.getInstance();
            service = game.getGameServices();
        }

        /** Makes this device's game the running one, as it is on its own phone. */
        void use() throws Exception {
            Field instance = SpeedwayGame.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, game);
        }

        /** Answers the activity this device started last, as the Play Games screen would. */
        void answer(int requestCode, int resultCode, Intent data) {
            ShadowActivity shadow = shadowOf(launcher);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertNotNull(started);
            assertEquals(requestCode, started.requestCode);
            shadow.receiveResult(started.intent, resultCode, data);
        }

        void signIn(String playerId) {
            service.getSignInManager().signInSilently();
            idle();
            answer(1001, Activity.RESULT_OK, new Intent().putExtra("playerId", playerId));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loading screen's work without its frames: strings, profile and the game database. */
    static void loadGameData(SpeedwayGame game) throws Exception {
        game.getGameState().loadProfile();
        Database database = game.loadCurrentCareer();
        database.open("");
        String sql = script("dbCreateBasic") + ";" + script("dbCreateGame") + ";" + script("dbInitializeBasic") + ";"
                + script("dbInitializeGame");
        for (String statement : sql.split(";"))
            if (statement.trim().length() > 0)
                database.execSql(statement.trim());
        database.setVersion(22);
        database.close();
    }

    private static String script(String name) {
        return Base64Coder.decodeString(Gdx.files.internal("data/db/" + name + ".sql").readString("UTF-8").trim());
    }

    /** What the lobby builds from the track files before its start button shows. */
    static void loadTrack(Rider track) {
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

    /**
     * The lobby builds the track and draws the heats, each waiting room says ready, and each device
     * runs its race controller frame by frame; every player taps once to start.
     */
    static Heat2[] raceOneHeat(Player... players) throws Exception {
        int n = players.length;
        Heat2[] heats = new Heat2[n];
        for (int i = 0; i < n; i++) {
            players[i].use();
            LocalCompetition match = players[i].service.getMatch().getGame();
            loadTrack(match.getState());
            match.initHeats();
            heats[i] = (Heat2) match.getCurrentHeat();
            players[i].service.getMatch().setReady();
            idle();
        }
        MultiplayerRaceController[] races = new MultiplayerRaceController[n];
        for (int i = 0; i < n; i++) {
            assertEquals(MatchPhase.BEGIN_RACE, players[i].service.getMatch().getState());
            players[i].use();
            heats[i].prepareHeat();
            races[i] = new MultiplayerRaceController(players[i].game.getSession(), heats[i]);
        }
        boolean[] pressed = new boolean[n];
        for (int frame = 0; frame < 30 * 200 && !allOver(races); frame++) {
            for (int i = 0; i < n; i++) {
                players[i].use();
                RaceStage stage = heats[i].getState();
                for (InputProcessor input : races[i].getInputProcessors()) {
                    if (stage == RaceStage.WaitingForRiders && !pressed[i])
                        input.touchDown(0, 0, 0, 0);
                    else if (stage == RaceStage.Race && pressed[i])
                        input.touchUp(0, 0, 0, 0);
                }
                pressed[i] = stage == RaceStage.WaitingForRiders || (pressed[i] && stage != RaceStage.Race);
                races[i].update(1 / 30f);
            }
            idle();
        }
        for (int i = 0; i < n; i++)
            for (int r = 0; r < heats[i].getRiderCount(); r++)
                System.out.println("device " + i + " rider " + r + " " + ((Motorcycle) heats[i].getRider(r)).getBodyPosition() + " " + ((Motorcycle) heats[i].getRider(r)).getRiderState());
        for (int i = 0; i < n; i++) {
            assertTrue(races[i].isOver());
            players[i].use();
            races[i].dispose();
        }
        return heats;
    }

    private static boolean allOver(MultiplayerRaceController[] races) {
        for (MultiplayerRaceController race : races)
            if (!race.isOver())
                return false;
        return true;
    }

    @Test
    public void quickMatchRaceAndResults() throws Exception {
        Player ann = new Player();
        Player bob = new Player();
        loadGameData(bob.game);
        ann.game.getGameState().loadProfile();

        ann.use();
        ann.signIn("ann");
        bob.use();
        bob.signIn("bob");
        assertNotNull(ann.service.getRoomSession());
        assertNotNull(bob.service.getRoomSession());

        ann.use();
        ann.service.showWaitingRoom();
        bob.use();
        bob.service.showWaitingRoom();
        idle();
        ann.use();
        ann.answer(1003, Activity.RESULT_OK, null);
        bob.use();
        bob.answer(1003, Activity.RESULT_OK, null);
        idle();
        assertNotNull(ann.service.getMatch());
        assertNotNull(bob.service.getMatch());

        LocalPlayer.getInstance().saveProfile("Ann", 1, 1990, 1);
        ann.use();
        ann.service.getMatch().setTrack(null);
        LocalPlayer.getInstance().saveProfile("Bob", 1, 1991, 1);
        bob.use();
        bob.service.getMatch().setTrack(null);
        idle();
        assertEquals(MatchPhase.MATCH_CREATED, ann.service.getMatch().getState());
        assertEquals(MatchPhase.MATCH_CREATED, bob.service.getMatch().getState());

        Heat2[] heats = raceOneHeat(ann, bob);
        for (int i = 0; i < 2; i++)
            for (int r = 0; r < heats[i].getRiderCount(); r++)
                System.out.println(i + " rider " + heats[i].getRider(r).getTeam() + " " + heats[i].getRider(r).getStatus() + " " + heats[i].getRider(r).getTime());
    }
}
