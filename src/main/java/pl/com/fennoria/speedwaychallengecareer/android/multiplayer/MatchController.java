/*
 * Coordinates one real-time multiplayer speedway match over a Google Play Games room. It keeps one
 * Bot entry per room participant, sorted by participant id so every device holds the same order,
 * and exchanges lobby, ready and race messages with the other participants. The entry at
 * currentIndex acts as the host. Other devices send the host their track and profile data. Once
 * every entry has a last name, the host builds the LocalCompetition and broadcasts it as a
 * MatchMessage, which the others rebuild in onMessageReceived. Ready flags (setFinished) gate
 * startRace, and each state change is announced to the registered callbacks.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchMessage;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.android.race.Message;
import pl.com.fennoria.speedwaychallengecareer.android.race.MessageParser;
import pl.com.fennoria.speedwaychallengecareer.android.race.MessageType;
import pl.com.fennoria.speedwaychallengecareer.android.race.PlayerData;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceOverPacket;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceStatePacket;
import pl.com.fennoria.speedwaychallengecareer.android.race.RaceStoppedPacket;
import pl.com.fennoria.speedwaychallengecareer.android.race.RiderPositionMessage;
import pl.com.fennoria.speedwaychallengecareer.android.race.RiderStateMessage;
import pl.com.fennoria.speedwaychallengecareer.android.race.SimpleMessage;
import pl.com.fennoria.speedwaychallengecareer.android.race.StartRaceTimeMessage;
import pl.com.fennoria.speedwaychallengecareer.android.race.TimePing;
import pl.com.fennoria.speedwaychallengecareer.android.race.TrackIdMessage;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.NationRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.rider.BaseRiderAgent;

public class MatchController {

	/**
	 * Each callback gets onChanged after every state change, in the order the callbacks were
	 * added.
	 */
	private ArrayList<Callback> listeners;
	private RealTimeMultiplayerClient roomClient;
	private CareerScreen gameData;
	private LocalCompetition game;
	/**
	 * Sorted by participant id in createPlayers and later refilled by a MATCH message. Indices
	 * into this list are sent to the others, so every device must keep the same order.
	 */
	private ArrayList<Bot> players;
	/**
	 * Stays null until the first setState; MultiplayerService reads that null to recognise a match
	 * that nothing has advanced yet.
	 */
	private MatchPhase state;
	private String roomId;
	private String playerId;
	/**
	 * Index of the entry acting as host. It starts at 0, the lowest participant id, and only moves
	 * forward, in onPlayersUpdated, when that entry leaves.
	 */
	private int currentIndex;
	/**
	 * Set in setTrack or from a TRACK_ID or MATCH message; createMatch falls back to the host's
	 * home setup while it is null.
	 */
	private Rider track;
	
	public MatchController(MultiplayerController session) {
		roomClient = session.getRoomClient();
		Room room = session.getRoom();
		playerId = session.getMyParticipantId();
		roomId = room.getRoomId();
		currentIndex = 0;
		// createPlayers compares entries against playerId, so playerId must be assigned before
		// this call.
		players = createPlayers(room);
		listeners = new ArrayList<>();
		gameData = SpeedwayGame.getInstance().getSession();
	}

	/**
	 * Sorting by participant id gives each device the same list with no exchange, and entry i gets
	 * index i. For ids p2 and p1 the list is p1 at 0 and p2 at 1, so p1 is the first host. Only
	 * this device's own entry has retire() called.
	 */
	private ArrayList<Bot> createPlayers(Room room) {
		List<Participant> participants = new ArrayList<Participant>(room.getParticipants());
		Collections.sort(participants, new Comparator<Participant>() {

			@Override
			public int compare(Participant a, Participant b) {
				return compareParticipants(a, b);
			}

			public int compareParticipants(Participant a, Participant b) {
				return a.getParticipantId().compareTo(b.getParticipantId());
			}});
		ArrayList<Bot> result = new ArrayList<Bot>();
		for (int i = 0; i < participants.size(); i++) {
			Participant participant = participants.get(i);
			Bot player = new Bot(participant.getParticipantId(), i, 1980, 1f);
			if (player.isNamed(playerId))
				player.retire();
			result.add(player);
		}
		return result;
	}
	
	public void addListener(Callback listener) {
		listeners.add(listener);
	}

	public void removeListener(Callback listener) {
		listeners.remove(listener);
	}

	public MatchPhase getState() {
		return state;
	}

	/**
	 * True when the entry at currentIndex is this device's own participant, that is, when this
	 * device is the host. False when currentIndex is past the end of the list.
	 */
	public boolean hasLocalPlayer() {
		Bot localPlayer = getLocalPlayer();
		return localPlayer != null ? localPlayer.isNamed(playerId) : false;
	}

	/**
	 * Handles participants who left. currentIndex moves to the first entry at or after it that did
	 * not leave, so the next entry in sorted order takes over when the host leaves. For example,
	 * with entries 0, 1 and 2, currentIndex 0 and entry 0 leaving, currentIndex becomes 1. If no
	 * later entry remains, currentIndex stays as it was.
	 */
	public void onPlayersUpdated(List<String> players) {
		ArrayList<Bot> updatedPlayers = getPlayersWithIds(players);
		for (int i = currentIndex; i < this.players.size(); i++)
			if (!updatedPlayers.contains(this.players.get(i))) {
				currentIndex = i;
				break;
			}
		// On the host, once the match exists, leavers are marked ready so the startRace call below
		// does not wait for them.
		if (hasLocalPlayer()) {
			if (state == MatchPhase.MATCH_CREATED)
				for (Bot player : updatedPlayers)
					player.setFinished(true);
			}
		// Each leaver's entry is renamed after the host, so later it counts among the host's own
		// entries in getPlayersWithId and setReady. Only the host also calls crash() on it.
		for (Bot player : updatedPlayers) {
			if (hasLocalPlayer())
				player.crash();
			player.renameAsBot(getLocalPlayer().getName());
		}
		if (hasLocalPlayer()) 
			startRace();
	}

	/**
	 * Returns matching entries in the order of the given ids. An id that matches several entries,
	 * as after renameAsBot, yields all of them; unknown ids yield nothing.
	 */
	public ArrayList<Bot> getPlayersWithIds(List<String> players) {
		ArrayList<Bot> result = new ArrayList<Bot>();
		for (String playerId : players)
			for (Bot participant : this.players)
				if (participant.isNamed(playerId))
					result.add(participant);
		return result;
	}

	/**
	 * Every caller checks hasLocalPlayer first, so only the host runs this. The race begins once
	 * every entry's finished flag, used here as the ready flag, is set.
	 */
	private void startRace() {
		boolean raceStarts = true;
		for (Bot player : players) {
			if (!player.isFinished()) {
				raceStarts = false;
				break;
			}
		}
		if (raceStarts) {
			broadcastMessage(new SimpleMessage(MessageType.SHOW_RACE_SCREEN));
			setState(MatchPhase.BEGIN_RACE);
		}
	}

	/**
	 * Sends once to each distinct name other than this device's own. The contains check matters on
	 * non-hosts: leavers renamed after the host share its name, and without the check the host
	 * would get the message once per such entry.
	 */
	private void broadcastMessage(Message message) {
		ArrayList<String> participantsId = new ArrayList<String>();
		for (Bot player : players) {
			if (!player.isNamed(playerId)) {
				String id = player.getName();
				if (!participantsId.contains(id))
					participantsId.add(id);
			}
		}
		for (String participantId : participantsId)
			sendMessageTo(participantId, message);
	}

	private void sendMessageTo(String participantId, Message message) {
		roomClient.sendReliableMessage(message.toBytes(), roomId, participantId, new RealTimeMultiplayerClient.ReliableMessageSentCallback() {

			@Override
			public void onRealTimeMessageSent(int arg0, int arg1, String arg2) {
			}});
	}
	
	/**
	 * Marks this device's own entries ready, which on the host includes leavers renamed after it.
	 * It then tells the others, and the host checks whether everyone is ready.
	 */
	public void setReady() {
		for (Bot player : getPlayersWithId(playerId))
			player.setFinished(true);
		broadcastMessage(new SimpleMessage(MessageType.READY_TO_RACE));
		if (hasLocalPlayer()) 
			startRace();
	}

	/**
	 * Clearing every ready flag lets the same flags gate the next race start.
	 */
	public void finishRace() {
		for (Bot player : players)
			player.setFinished(false);
		setState(MatchPhase.RACE_OVER);
	}
	
	private ArrayList<Bot> getPlayersWithId(String playerId) {
		ArrayList<Bot> result = new ArrayList<Bot>();
		for (Bot player : players)
			if (player.isNamed(playerId))
				result.add(player);
		return result;
	}

	public void sendStatus(RaceStage status) {
		broadcastMessage(new RaceStatePacket(status));
	}

	public void sendTracks(ArrayList<BaseRiderAgent> tracks) {
		broadcastMessage(new RaceOverPacket(tracks));
	}

	public void sendResults(ArrayList<BaseRiderAgent> results) {
		broadcastMessage(new RaceStoppedPacket(results));
	}
	
	public void sendTimeUpdate(long total) {
		broadcastMessage(new StartRaceTimeMessage(total));
	}

	/**
	 * Goes to the one named participant only, unlike the broadcasts.
	 */
	public void sendToPlayer(final long delay, String winner) {
		sendMessageTo(winner, new TimePing(delay));
	}

	/**
	 * Goes only to the host's participant, via broadcastLocalMessage.
	 */
	public void sendDelay(long timeSpent) {
		broadcastLocalMessage(new TimePing(timeSpent));
	}

	public void sendProgress(Bot player, RidePhase phase) {
		// The index follows the shared sorted order, so the others know whose rider it is: this
		// device's own or, on the host, one that a leaver left to the AI.
		broadcastMessage(new RiderStateMessage(players.indexOf(player), phase));
	}
	
	/**
	 * Positions go unreliably to every other room participant. The index is the one used in
	 * sendProgress.
	 */
	public void sendPosition(Bot player, long time, Vector2 position, float angle, Vector2 velocity) {
		sendUnreliable(new RiderPositionMessage(players.indexOf(player), time, position, angle, velocity));
	}

	/**
	 * Sends only to the participant of the entry at currentIndex; this is how non-hosts reach the
	 * host.
	 */
	private void broadcastLocalMessage(Message message) {
		sendMessageTo(getLocalPlayer().getName(), message);
	}

	private void sendUnreliable(Message message) {
		roomClient.sendUnreliableMessageToOthers(message.toBytes(), roomId);
	}

	/**
	 * Returns the first entry with that name in list order, or null if none has it.
	 */
	private Bot getPlayerById(String playerId) {
		ArrayList<Bot> players = getPlayersWithId(playerId);
		return players.size() > 0 ? players.get(0) : null;
	}
	
	public LocalCompetition getGame() {
		return game;
	}

	private Bot getLocalPlayer() {
		return getPlayerAt(currentIndex);
	}
	
	/**
	 * Returns null when index is at or past the end of the list.
	 */
	public Bot getPlayerAt(int index) {
		return players.size() > index ? players.get(index) : null;
	}

	private int findLocalPlayerIndex() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).isNamed(playerId)) 
				return i;
		}
		return -1;
	}

	/**
	 * The state check makes repeated calls do nothing while the state is
	 * TRACK_AND_PLAYER_SENT_TO_SERVER.
	 */
	public void setTrack(Rider value) {
		if (state != MatchPhase.TRACK_AND_PLAYER_SENT_TO_SERVER) {
			track = value;
			LocalPlayer localPlayer = LocalPlayer.getInstance();
			// The local profile is written into this device's own entry first, so that entry has a
			// last name when canStartMatch counts it.
			updatePlayer(playerId, localPlayer.getNickName(), localPlayer.getMultiplayerLogoId(), localPlayer.getBirthYear(), localPlayer.getHomeTrackId());
			// A non-host sends its track id, if it has one, and its profile only to the host.
			if (!hasLocalPlayer()) {
				if (track != null)
					broadcastLocalMessage(new TrackIdMessage(track.getRiderId()));
				broadcastLocalMessage(new PlayerData(localPlayer.getNickName(), localPlayer.getMultiplayerLogoId(), localPlayer.getBirthYear(), localPlayer.getHomeTrackId()));
			}
			setState(MatchPhase.TRACK_AND_PLAYER_SENT_TO_SERVER);
			// The others' data may have come before the host's own lobby opened.
			if (hasLocalPlayer() && game == null && canStartMatch())
				setState(MatchPhase.MATCH_CREATED);
		}
	}

	/**
	 * Fills the entry of the given participant from a profile. The logo id is looked up as a
	 * nation, and the home track id through the session's track loader. An entry with that id must
	 * exist, since getPlayerById returns null otherwise.
	 */
	private void updatePlayer(String playerId, String playerName, int logoId, int birthYear, int homeTrackId) {
		Bot player = getPlayerById(playerId);
		player.setLastName(playerName);
		player.setLogo(NationRegistry.getNationById(logoId));
		player.setBirthYear(birthYear);
		player.setSetup(gameData.getTrackLoader().getById(homeTrackId));
	}

	private void setState(MatchPhase state) {
		this.state = state;
		// A listener may take itself off (the lobby does when it opens the match's screen).
		for (Callback callback : new ArrayList<Callback>(listeners))
			callback.onChanged();
	}
	
	/**
	 * Unparseable messages are dropped. TRACK_ID and PLAYER_DATA reach only the host, because
	 * non-hosts send them with broadcastLocalMessage, and either may complete the profiles and
	 * create the match. READY_TO_RACE marks the sender's entries ready, and MATCH makes a non-host
	 * adopt the host's riders.
	 */
	public void onMessageReceived(RealTimeMessage room) {
		Message message = MessageParser.parse(room.getMessageData());
		if (message == null)
			return;
		switch (message.getType()) {
		case TRACK_ID:
			int trackId = ((TrackIdMessage)message).getTrackId();
			track = gameData.getTrackLoader().getById(trackId);
			if (canStartMatch()) {
				setState(MatchPhase.MATCH_CREATED);
			}
			break;
		case PLAYER_DATA:
			PlayerData playerData = (PlayerData)message;
			String playerName = playerData.getPlayerName();
			int logoId = playerData.getLogoId();
			int birthYear = playerData.getBirthYear();
			int homeTrackId = playerData.getHomeTrackId();
			updatePlayer(room.getSenderParticipantId(), playerName, logoId, birthYear, homeTrackId);
			if (canStartMatch())
				setState(MatchPhase.MATCH_CREATED);
			break;
		case READY_TO_RACE:
			for (Bot player : getPlayersWithId(room.getSenderParticipantId()))
				player.setFinished(true);
			if (hasLocalPlayer()) 
				startRace();
			break;
		case SHOW_RACE_SCREEN:
			setState(MatchPhase.BEGIN_RACE);
			break;
		case MATCH:
			MatchMessage matchMessage = (MatchMessage)message;
			track = gameData.getTrackLoader().getById(matchMessage.getTrackId());
	        // The list is refilled in the host's order, so rider indices sent later refer to the
	        // same entry on every device. This device's own rider again gets retire().
	        players.clear();
			for (Bot rider : matchMessage.getRiders()) {
				if (rider.isNamed(playerId))
					rider.retire();
				players.add(rider);
			}
	        game = new LocalCompetition(gameData.getSchedule().getLastSession(), track, players);
			// Peers take the competition state from the host's message through advanceHeat; only
			// createMatch, on the host, calls initRandomState.
			game.advanceHeat(matchMessage);
			initRace();
			setState(MatchPhase.MATCH_CREATED);		

		default: 
		}
	}

	/**
	 * Every entry needs a non-empty last name, meaning its profile arrived or was set locally.
	 * When that holds, this also creates and broadcasts the match, so each true result builds a
	 * new LocalCompetition.
	 */
	private boolean canStartMatch() {
		boolean playerDataReceived = true;
		for (Bot player : players)
			if (player.getLastName().isEmpty())
				playerDataReceived = false;
		if (playerDataReceived) {
			createMatch();
			return true;
		}
		else
			return false;
	}
	
	private void createMatch() {
		// With no track chosen, the host's own setup stored by updatePlayer from its home track id
		// is used.
		if (track == null)
			track = getLocalPlayer().getSetup();
        game = new LocalCompetition(gameData.getSchedule().getLastSession(), track, players);
        game.initRandomState();
        initRace();
	    // The other participants rebuild this competition from the message in the MATCH case of
	    // onMessageReceived.
	    broadcastMessage(new MatchMessage(game));
	}

	/**
	 * Both host and peers run this right after building their competition. The settings are set
	 * before initialize, and this device's own rider is set to Easy afterwards.
	 */
	private void initRace() {
        game.setSettings(new GameDate());
        game.initialize();
        Bot localPlayer = getPlayerById(playerId);
        game.setDifficulty(localPlayer, Difficulty.Easy);
	}
}
