/*
 * Ties Google sign-in to the multiplayer room and the current match. A successful sign-in creates
 * the room session with listeners for incoming messages and for participants who leave, and the
 * room session's callbacks create or drop the MatchController. Each incoming message goes first to
 * the optional realTimeListener and then to the match, which is created on demand if none exists
 * yet. The remaining public methods pass activity results and lobby actions through to the sign-in
 * manager and room session.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.StringListListener;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

public class MultiplayerService {
	
	private MultiplayerController roomSession;
	/**
	 * Optional extra receiver set and cleared by callers; it gets each message before the match
	 * does.
	 */
	private com.google.android.gms.games.multiplayer.realtime.a realTimeListener;
	private SignInManager signInManager;
	private AndroidLauncher launcher;
	private MatchController match;
	
	public MultiplayerService(AndroidLauncher launcher) {
		this.launcher = launcher;
		signInManager = new SignInManager(launcher);
		signInManager.addListener(createSignInListener());
	}
	
	public SignInManager getSignInManager() {
		return signInManager;
	}
	
	public MultiplayerController getRoomSession() {
		return roomSession;
	}
	
	public MatchController getMatch() {
		return match;
	}
	
	/**
	 * Each successful sign-in builds a fresh room session. A failed or cleared sign-in drops the
	 * session but leaves the match reference as it is.
	 */
	private Callback createSignInListener() {
		return new Callback() {
			@Override
			public void onSuccess() {
				roomSession = new MultiplayerController(launcher, signInManager.getAccount(), createRealTimeListener(), createPlayersLeftListener());
				roomSession.addListener(createMatchListener());
			}

			@Override
			public void onFailure() {
				roomSession = null;
			}};
	}
	
	private com.google.android.gms.games.multiplayer.realtime.a createRealTimeListener() {
		return new com.google.android.gms.games.multiplayer.realtime.a() {

			@Override
			public void a(RealTimeMessage message) {
				if (realTimeListener != null)
					realTimeListener.a(message);
				// A peer's waiting room may close before this one does, so its first messages can
				// come before the room session reports the match: they start it.
				if (match == null)
					match = new MatchController(roomSession);
				match.onMessageReceived(message);
			}};
	}
	
	private StringListListener createPlayersLeftListener() {
		return new StringListListener() {

			@Override
			public void accept(List<String> players) {
				// Departures reported before any match exists are ignored.
				if (match == null)
					return;
				// The names are read before onPlayersUpdated renames the leavers' entries.
				launcher.showMessage(String.format("%s %s", joinNames(players), SpeedwayGame.translate("leftRoom")) );
				match.onPlayersUpdated(players);
			}

			// Joins last names with a comma and space, then trims the final separator. Names A and
			// B give "A, B, " and then "A, B"; no matches give an empty string.
			private String joinNames(List<String> players) {
				String result = "";
				for (Bot player : match.getPlayersWithIds(players))
					result += player.getLastName() + ", ";
				return result.length() > 0 ? result.substring(0, result.length()-2) : result;
			}};
	}

	public void setRealTimeListener(
			com.google.android.gms.games.multiplayer.realtime.a value) {
		realTimeListener = value;
	}

	public void clearRealTimeListener() {
		realTimeListener = null;
	}
	
	private Callback createMatchListener() {
		return new Callback() {

			@Override
			public void onSuccess() {
				// A match that a peer's messages started before this device's lobby is kept.
				if (match == null || match.getState() != null)
					match = new MatchController(roomSession);
			}

			@Override
			public void onFailure() {
				// Once the match is dropped, the next incoming message starts a new one.
				match = null;
			}};
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		signInManager.handleActivityResult(requestCode, resultCode, intent);
		if (roomSession != null)
			roomSession.onActivityResult(requestCode, resultCode, intent);
	}

	public void pauseSession() {
		if (roomSession != null)
			roomSession.leaveCurrentRoom();
	}

	/**
	 * Needs a successful sign-in first, since roomSession is only assigned then.
	 */
	public void showWaitingRoom() {
		roomSession.startQuickMatch();
	}
	
	public void showInbox() {
		roomSession.showInbox();
	}
	
	public void invitePlayers() {
		roomSession.showPlayerSelection();
	}
	
	
}
