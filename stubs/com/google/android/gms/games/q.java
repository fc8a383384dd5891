// Stand-in for the Play Games client that makes, joins and leaves rooms, which is not available
// here. Rooms are the in-memory rooms of this process. The opponent-selection and
// waiting-room screens are the Intents returned here: whoever shows them answers the activity
// result as the real screens do (RESULT_OK; "players" and "min_automatch_players" for the
// selection).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.InMemoryRooms;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.tasks.Task;

public class q extends RealTimeMultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

    q(String playerId) {
        super(playerId);
    }

    /** Makes a room with the settings (inviting their players), or auto-matches into one. */
    public void a(f config) {
        InMemoryRooms.create(config, playerId);
    }

    /** Joins the room of the invitation named in the settings. */
    public void b(f config) {
        InMemoryRooms.join(config, playerId);
    }

    /** Leaves the room with the id (MultiplayerController.leaveRoom); the settings are not read. */
    public void a(f config, String roomId) {
        InMemoryRooms.leave(roomId, playerId);
    }

    /** The screen to choose opponents; MultiplayerController.showPlayerSelection starts it. */
    public Task<Intent> a(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        Intent intent = new Intent(ACTION_SELECT_OPPONENTS);
        intent.putExtra("min_players", minPlayers);
        intent.putExtra("max_players", maxPlayers);
        intent.putExtra("allow_automatch", allowAutomatch);
        return new Task<Intent>(true, intent);
    }

    /** The waiting-room screen: its OK starts the match, cancelling it leaves the room. */
    public Task<Intent> a(e room, int minParticipantsToStart) {
        Intent intent = new Intent(ACTION_SHOW_WAITING_ROOM);
        intent.putExtra("room", room.b());
        intent.putExtra("min_participants_to_start", minParticipantsToStart);
        return new Task<Intent>(true, intent);
    }
}
