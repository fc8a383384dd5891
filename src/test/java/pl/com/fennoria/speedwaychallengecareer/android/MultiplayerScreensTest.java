/*
 * Runs two games in one JVM: this device, which loads to the main menu and is driven through its
 * scene2d stages, and the other device, which only loads its profile and is driven by direct
 * calls. Both share the static SpeedwayGame instance, so every step on the other device is wrapped
 * in use(otherGame) … use(game). After each action, activity results are delivered with answer,
 * the main looper is drained with idle, and runnables posted for the render thread are run with
 * runPosted. Both tests end in otherJoinsAndBothRaceToResults, which rides every heat on both
 * devices until this device reaches the results.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.click;
import static pl.com.fennoria.speedwaychallengecareer.android.StageClicks.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.games.multiplayer.a_2;

import java.lang.reflect.Field;
import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.LocalPlayer;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.InvitePlayersScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MatchLobbyScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MultiplayerMenuScreen2;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.PlayerProfileScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.WaitingRoomScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.TwoPlayerMatchTest;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.RaceCountdownScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.CompetitionResultsScreen;
import pl.com.fennoria.speedwaychallengecareer.android.race.MultiplayerRaceController;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;

/**
 * The multiplayer menu and profile screens of one device, built with the GL context a surface would
 * give (NoSurfaceGL); the other player is a second device without screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MultiplayerScreensTest {

    private AndroidLauncher other;
    private AndroidGame otherGame;
    private AndroidLauncher launcher;
    private AndroidGame game;

    @Before
    public void twoDevicesThisOneOnTheMenu() {
        other = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Each game is read from SpeedwayGame.getInstance right after its activity is built,
        // before the next build replaces that instance; after setUp, this device's game is the
        // current one.
        otherGame = (AndroidGame) SpeedwayGame.getInstance();
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = (AndroidGame) SpeedwayGame.getInstance();
        // Only this device is brought to its menu; the other has no screens and only loads its
        // profile.
        AndroidScreensTest.loadToMainMenu(game);
        otherGame.getGameState().loadProfile();
    }

    @Test
    public void profileChecksAndQuickGameOpensTheLobbyAfterComingBack() throws Exception {
        // find returns null when no button has the translated text, and click then fails, so each
        // lookup also asserts that the button exists.
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("Multiplayer"))));
        assertTrue(game.getScreen() instanceof MultiplayerMenuScreen2);
        idle();
        // Sign-in for this device: the activity started with request code 1001 is answered with a
        // player id.
        answer(launcher, 1001, new Intent().putExtra("playerId", "eve"));
        TextButton logOut = find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("LogOut")));
        assertTrue(logOut.isVisible());

        // The profile: nick 1-30 characters, birth year a number from 1950 to 2018.
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("Change"))));
        assertTrue(game.getScreen() instanceof PlayerProfileScreen);
        // The two fields are told apart by their exact y position; find returns the first match in
        // stage order.
        TextField nick = find(stage(game), TextField.class, f -> f.getY() == 850);
        TextField birthYear = find(stage(game), TextField.class, f -> f.getY() == 700);
        // Each row is a nick, a birth year and the message key expected; the last nick has 31
        // characters, one over the limit, and 1949 and 2019 lie just outside 1950..2018.
        String[][] refused = {{" ", "1990", "FillNickName"}, {"Eve", "19x0", "BirthYearShouldBeInt"}, {"Eve", "1949", "FillProperYear"},
                {"Eve", "2019", "FillProperYear"}, {"0123456789012345678901234567890", "1990", "FillNickName"}};
        for (String[] entry : refused) {
            nick.setText(entry[0]);
            birthYear.setText(entry[1]);
            clickSave(game);
            // A refused save keeps the profile screen open and shows the translated message for
            // that row.
            assertTrue(game.getScreen() instanceof PlayerProfileScreen);
            assertNotNull(find(stage(game), Label.class, l -> l.getText().toString().equals(SpeedwayGame.translate(entry[2]))));
        }
        // Spaces around the nick are trimmed (" Eve " is stored as "Eve"), and 2018, the upper
        // bound, is accepted.
        nick.setText(" Eve ");
        birthYear.setText("2018");
        clickSave(game);
        assertEquals("Eve", LocalPlayer.getInstance().getNickName());
        assertEquals(2018, LocalPlayer.getInstance().getBirthYear());

        // Back on the menu, already signed in: a quick game that finds its opponent opens the lobby.
        assertEquals(MultiplayerMenuScreen2.class, game.getScreen().getClass());
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("QuickGame"))));
        // The other device signs in as "flo" and opens its waiting room before this device's
        // request 1003 is answered.
        otherGame.getGameServices().getSignInManager().startSignInIntent();
        answer(other, 1001, new Intent().putExtra("playerId", "flo"));
        otherGame.getGameServices().showWaitingRoom();
        idle();
        answer(launcher, 1003, null);
        // The switch to the lobby arrives as a posted runnable, so the lobby is only on screen
        // after runPosted.
        runPosted(launcher);
        assertTrue(game.getScreen() instanceof MatchLobbyScreen);
        otherJoinsAndBothRaceToResults();
    }

    @Test
    public void newGameInvitesAPlayerWhoJoinsByHisInvitationAndBothRaceToResults() throws Exception {
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("Multiplayer"))));
        idle();
        answer(launcher, 1001, new Intent().putExtra("playerId", "gus"));
        // New game: the Polish tracks, paged past the first (the home track the host would take
        // anyway) to the next open one, confirmed, and Hal chosen from the players.
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("NewGame"))));
        click(find(stage(game), Image.class, i -> i.getX() == 254 && i.getY() == 530));
        assertTrue(game.getScreen() instanceof InvitePlayersScreen);
        Button confirm = find(stage(game), Button.class, b -> b.getX() == 1517);
        // As a do-while, the next-page button at x 1617 is clicked at least once, so the first
        // track is always skipped; paging stops at the first track where the confirm button at x
        // 1517 is visible.
        do
            click(find(stage(game), Button.class, b -> b.getX() == 1617));
        while (!confirm.isVisible());
        // The label at y 120 holds the chosen track's text, kept for the final assertion.
        String track = find(stage(game), Label.class, l -> l.getY() == 120).getText().toString();
        click(confirm);
        idle();
        ArrayList<String> invited = new ArrayList<>();
        invited.add("hal");
        // The activity with request code 1002 is answered with the invited players, here only
        // "hal".
        answer(launcher, 1002, new Intent().putStringArrayListExtra("players", invited));
        // Hal signs in later and accepts the invitation from his inbox.
        use(otherGame);
        otherGame.getGameServices().getSignInManager().startSignInIntent();
        answer(other, 1001, new Intent().putExtra("playerId", "hal"));
        otherGame.getGameServices().showInbox();
        idle();
        // peek leaves the started activity queued, so answer on the next line still takes it and
        // checks its code 1004; the first invitation it carries is the one accepted.
        ArrayList<a_2> invitations = shadowOf(other).peekNextStartedActivityForResult().intent.getParcelableArrayListExtra("invitations");
        answer(other, 1004, new Intent().putExtra("invitation", invitations.get(0)));
        use(game);
        // This device's request 1003 is answered only after the other device has accepted.
        answer(launcher, 1003, null);
        assertTrue(game.getScreen() instanceof MatchLobbyScreen);
        otherJoinsAndBothRaceToResults();
        // The other device's competition state must report, through getNickname, the track text
        // read before confirming.
        assertEquals(track, otherGame.getGameServices().getMatch().getGame().getState().getNickname());
    }

    /**
     * The other device's lobby sends its player's data to the host, which makes the match: this
     * device's lobby shows it, builds the track, counts down and opens the waiting room.
     */
    private void otherJoinsAndBothRaceToResults() throws Exception {
        use(otherGame);
        // The other device answers its own request 1003, which sends its player's data to the
        // host.
        answer(other, 1003, null);
        otherGame.getGameServices().getMatch().setTrack(null);
        use(game);
        idle();
        // The idle before this check lets the host handle the other device's data and make the
        // match.
        assertEquals(MatchPhase.MATCH_CREATED, otherGame.getGameServices().getMatch().getState());
        assertTrue(game.getScreen() instanceof MatchLobbyScreen);
        // The track's files load in the background while the lobby is shown.
        for (int frame = 0; frame < 30 * 20 && game.getScreen() instanceof MatchLobbyScreen; frame++) {
            game.getScreen().render(1 / 30f);
            Thread.sleep(5);
        }
        use(otherGame);
        // The other device has no screens, so its track and heats are prepared here, directly from
        // its competition.
        LocalCompetition match = otherGame.getGameServices().getMatch().getGame();
        TwoPlayerMatchTest.loadTrack(match.getState());
        match.initHeats();
        use(game);
        // This device's race controller is held in RaceScreen's private field session and is read
        // through reflection once per heat.
        Field session = RaceScreen.class.getDeclaredField("session");
        session.setAccessible(true);
        // Every heat: the waiting rooms say ready, the host starts the race on both, both ride it
        // (each taps once to start), this device's race screen shows the countdown, which leads to
        // the next heat's waiting room, and after the last heat to the competition's results.
        while (game.getScreen() instanceof WaitingRoomScreen) {
            // 180 frames, 6 s of game time, on the waiting room before the other device says
            // ready.
            for (int frame = 0; frame < 30 * 6; frame++)
                game.getScreen().render(1 / 30f);
            use(otherGame);
            otherGame.getGameServices().getMatch().setReady();
            use(game);
            idle();
            // setReady followed by idle must bring the match to BEGIN_RACE; the race screen then
            // opens from a posted runnable.
            assertEquals(MatchPhase.BEGIN_RACE, otherGame.getGameServices().getMatch().getState());
            runPosted(launcher);
            assertTrue(game.getScreen() instanceof RaceScreen);

            use(otherGame);
            Heat2 otherHeat = (Heat2) match.getCurrentHeat();
            otherHeat.prepareHeat();
            // The other device's race runs on a controller built from its session and current
            // heat, and is updated by hand each frame.
            RaceController otherRace = new MultiplayerRaceController(otherGame.getSession(), otherHeat);
            use(game);
            RaceController[] races = {(RaceController) session.get(game.getScreen()), otherRace};
            // Up to 3600 frames (120 s of game time); each frame touches down every input of a
            // race still waiting for riders, lifts it once the race runs, renders this device,
            // updates the other race until it is over, and drains the looper and posted runnables.
            for (int frame = 0; frame < 30 * 120 && game.getScreen() instanceof RaceScreen; frame++) {
                for (RaceController each : races)
                    for (InputProcessor input : each.getInputProcessors())
                        if (each.getRaceModel().getState() == RaceStage.WaitingForRiders)
                            input.touchDown(0, 0, 0, 0);
                        else if (each.getRaceModel().getState() == RaceStage.Race)
                            input.touchUp(0, 0, 0, 0);
                game.getScreen().render(1 / 30f);
                use(otherGame);
                if (!otherRace.isOver())
                    otherRace.update(1 / 30f);
                use(game);
                idle();
                runPosted(launcher);
                Thread.sleep(5);
            }
            // Leaving the loop early must mean this device's race has ended and moved to the
            // countdown, with the other race over too.
            assertTrue(game.getScreen() instanceof RaceCountdownScreen);
            assertTrue(otherRace.isOver());
            use(otherGame);
            // The finished race is disposed of and the other competition moved to its next heat,
            // so both devices stay on the same heat.
            otherRace.dispose();
            match.advanceHeat(otherGame.getSession());
            use(game);
            // The countdown is rendered for at most 180 frames; it leads either to the next
            // WaitingRoomScreen, which repeats the outer loop, or to the results screen.
            for (int frame = 0; frame < 30 * 6 && game.getScreen() instanceof RaceCountdownScreen; frame++)
                game.getScreen().render(1 / 30f);
        }
        assertTrue(game.getScreen() instanceof CompetitionResultsScreen);
        assertTrue(match.isComplete());
    }

    /** Makes this device's game the running one, as it is on its own phone. */
    private static void use(AndroidGame game) throws ReflectiveOperationException {
        // Writes the private static field directly, so getInstance returns this game until the
        // next call.
        Field instance = SpeedwayGame.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, game);
    }

    /** What the render thread does with the runnables posted to it, once per frame. */
    private static void runPosted(AndroidLauncher launcher) {
        // The list is copied before it is cleared, so runnables posted while these run stay queued
        // for the next call instead of being dropped.
        Array<Runnable> posted = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable runnable : posted)
            runnable.run();
    }

    private static void idle() {
        // Runs every task queued on Robolectric's paused main looper, including those queued by
        // the step just taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(AndroidLauncher launcher, int requestCode, Intent data) {
        ShadowActivity shadow = shadowOf(launcher);
        // Takes the next activity started for a result off the queue; a different request code
        // fails the test, otherwise the result is delivered as RESULT_OK with the given data.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        // Idling here lets the result's handlers run before the caller's next step.
        idle();
    }

    private static void clickSave(SpeedwayGame game) {
        click(find(stage(game), TextButton.class, b -> b.getText().toString().equals(SpeedwayGame.translate("Save"))));
    }

    private static Stage stage(SpeedwayGame game) {
        // Works only while the current screen is a BaseScreen; any other screen makes the cast
        // fail.
        return ((BaseScreen) game.getScreen()).getStage();
    }
}
