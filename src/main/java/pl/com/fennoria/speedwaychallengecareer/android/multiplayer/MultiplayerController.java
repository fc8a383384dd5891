/*
 * Sets up real-time multiplayer rooms through the Google Play Games clients made in the
 * constructor. A room is requested from an incoming invitation, from an invitation found in the
 * bundle checkActivationHint receives, from the inbox, from player selection or from quick match,
 * and each one gets a config from newRoomConfigBuilder. Screens launched here come back through
 * onActivityResult, where request codes 1002, 1003 and 1004 route to the player selection, waiting
 * room and inbox handlers. The room update and status callbacks keep the shared room field
 * current, open the waiting room on success and notify the registered Callback listeners of
 * acceptance or failure. room and roomConfig are kept side by side so leaveRoom can use both
 * before clearing them.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.d_2;
import com.google.android.gms.games.h_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.p;
import com.google.android.gms.games.q;

import java.util.ArrayList;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.android.race.StringListListener;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

public class MultiplayerController {

    private AndroidLauncher launcher;
    /**
     * Notified with onSuccess when the waiting room returns OK, and with onFailure when a room
     * update fails; screens add and remove themselves through addListener and removeListener.
     */
    private ArrayList<Callback> listeners;

    private d_2 hintClient;
    private h_2 invitationClient;

    private q roomClient;
    /**
     * Config of the last room requested or joined; leaveRoom hands it back to the room client and
     * then clears it.
     */
    private f roomConfig;

    /**
     * Replaced by most room callbacks, including with null from a failed update, and set to null
     * by leaveRoom; leaveCurrentRoom does nothing while it is null.
     */
    private e room;

    private com.google.android.gms.games.multiplayer.realtime.a roomCallback;

    private p playersClient;
    /**
     * Set asynchronously once the status callback c(e) has fired and the player id has arrived;
     * stays null until then and keeps its value after a leave.
     */
    private String myParticipantId;

    /**
     * May be null, in which case the peer lists from the status callback are dropped.
     */
    private StringListListener peersListener;

    public MultiplayerController(AndroidLauncher activity, GoogleSignInAccount signInAccount, com.google.android.gms.games.multiplayer.realtime.a roomCallback, StringListListener listener) {
        this.launcher = activity;
        this.listeners = new ArrayList<>();
        this.roomCallback = roomCallback;
        this.peersListener = listener;
        // All four clients are built for the same launcher and account.
        hintClient = c_2.d(launcher, signInAccount);
        invitationClient = c_2.a(launcher, signInAccount);
        roomClient = c_2.b(launcher, signInAccount);
        playersClient = c_2.c(launcher, signInAccount);

        // These two run last, after launcher and roomCallback are assigned, because an invitation
        // found here or by the listener leads to joinRoomFromInvitation, which needs both to build
        // a config.
        checkActivationHint();
        registerInvitationListener();
    }

    public void addListener(Callback callback) {
        // A callback added twice is notified twice; each removeListener call takes off one
        // occurrence.
        listeners.add(callback);
    }

    public void removeListener(Callback callback) {
        listeners.remove(callback);
    }

    private void checkActivationHint() {
        hintClient.a().a(new com.google.android.gms.e.e<Bundle>() {
            @Override
            public void a(Bundle bundle) {
                if (bundle == null)
                    return;

                a_2 invitation = bundle.getParcelable("invitation");

                if (invitation != null) {
                    joinRoomFromInvitation(invitation);
                }
            }
        });
    }

    private void registerInvitationListener() {
        // Every invitation that arrives is joined at once after a translated notice; a removed
        // invitation only shows a notice.
        invitationClient.a(new com.google.android.gms.games.multiplayer.c() {
            @Override
            public void a(a_2 invitation) {
                launcher.showMessage(SpeedwayGame.translate("InvitationReceived"));
                joinRoomFromInvitation(invitation);
            }

            @Override
            public void a(String s) {
                launcher.showMessage(SpeedwayGame.translate("InvitationRemoved"));
            }
        });
    }

    public q getRoomClient() {
        return roomClient;
    }

    public e getRoom() {
        return room;
    }

    public String getMyParticipantId() {
        return myParticipantId;
    }

    private void joinRoomFromInvitation(a_2 invitation) {
        // Within this class only notifyRoomFailed and leaveRoom hide this progress again.
        launcher.showProgress();
        f.a builder = newRoomConfigBuilder();
        builder.a(invitation.c());
        // The config is kept so a later leave can pass it back to the room client.
        roomConfig = builder.a();
        roomClient.b(roomConfig);
    }

    public void onActivityResult(int request, int actionType, Intent data) {
        // Request codes not listed are ignored; each listed code matches the one used where its
        // screen is launched.
        switch (request) {
            case 1002: // select players result
                handleSelectPlayersResult(actionType, data);
                break;

            case 1003:
                handleWaitingRoomResult(actionType);
                break;

            case 1004:
                handleInvitationResult(actionType, data);
                break;
        }
    }

    private void handleSelectPlayersResult(int actionType, Intent data) {
        // A cancelled selection requests no room and shows no progress.
        if (actionType != Activity.RESULT_OK) {
            return;
        }
        final ArrayList<String> invitees = data
                .getStringArrayListExtra("players");

        // A missing extra reads as 0, so createConfigBuilder adds no criteria.
        final int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);

        f.a builder = createConfigBuilder(true, minAutoMatchPlayers);

        builder.a(invitees);

        startRoom(builder);
    }

    /**
     * Criteria are added only for a positive count, passed as both bounds with 1L when invitedOnly
     * is true and 0L otherwise; for example startQuickMatch gives f.a(1, 1, 0L), and a selection
     * returning min_automatch_players 2 gives f.a(2, 2, 1L).
     */
    private f.a createConfigBuilder(boolean invitedOnly, int minAutoMatchPlayers) {
        f.a builder = newRoomConfigBuilder();

        if (minAutoMatchPlayers > 0) {
            builder.a(f.a(minAutoMatchPlayers, minAutoMatchPlayers,
                    invitedOnly?1L:0L));
        }
        return builder;
    }

    private void handleWaitingRoomResult(int actionType) {
        if (actionType == Activity.RESULT_OK) {
            notifyListenersAccepted();
        }
        // 10005: the player left the room from the waiting room screen
        else if (actionType == Activity.RESULT_CANCELED || actionType == 10005) {
            // Leaves through leaveCurrentRoom, which clears room and roomConfig and hides
            // progress; any other result code changes nothing.
            leaveCurrentRoom();
        }
    }

    private void notifyListenersAccepted() {
        // A listener may take itself off (InvitePlayersScreen does when it opens the lobby).
        for (Callback l : new ArrayList<Callback>(listeners)) {
            l.onSuccess();
        }
    }

    private boolean handleInvitationResult(int actionType, Intent data) {
        // Only an OK result carrying an invitation parcelable leads to a join; data must then have
        // extras, because getExtras is dereferenced directly.
        if (actionType == Activity.RESULT_OK) {
            a_2 invitation = data.getExtras().getParcelable("invitation");
            if (invitation != null) {
                joinRoomFromInvitation(invitation);
            }
        }
        return true;
    }

    public void startQuickMatch() {
        // Unlike player selection, no invitee list is given to the builder.
        startRoom(createConfigBuilder(false, 1));
    }

    public void showPlayerSelection() {
        roomClient.a(1,1, true).a(new com.google.android.gms.e.e<Intent>()
        {
            @Override
            public void a(Intent intent)
            {
                // Launched with 1002, so the selection result comes back to
                // handleSelectPlayersResult.
                launcher.startActivityForResult(intent, 1002);
            }
        });
    }

    public void showInbox() {
        invitationClient.a().a(new com.google.android.gms.e.e<Intent>() {
            @Override
            public void a(Intent intent) {
                // Launched with 1004, so the chosen invitation comes back to
                // handleInvitationResult.
                launcher.startActivityForResult(intent, 1004);
            }
        });
    }

    private void startRoom(f.a builder) {
        launcher.showProgress();
        // Overwrites any earlier roomConfig, so only the latest room can be left with its own
        // config.
        roomConfig = builder.a();
        roomClient.a(roomConfig);
    }

    /**
     * New rooms and invitation joins alike get the update callback, the caller's roomCallback, the
     * status callback and the room variant stored in the file store.
     */
    private f.a newRoomConfigBuilder() {
        f.a builder = f.a(createRoomUpdateCallback());
        builder.a(roomCallback);
        builder.a(createRoomStatusCallback());
        builder.a(SpeedwayGame.getInstance().getFileStore().getRoomVariant());
        return builder;
    }


    private com.google.android.gms.games.multiplayer.realtime.i createRoomUpdateCallback() {
        return new com.google.android.gms.games.multiplayer.realtime.i() {
            @Override
            public void a(int i, e updatedRoom) {
                // The room is stored before the check, even when null, so a failed update leaves
                // room null and makes leaveCurrentRoom do nothing.
                room = updatedRoom;

                // Status 0 with a room counts as success and opens the waiting room; any other
                // status or a null room notifies listeners of failure.
                if (i == 0 && updatedRoom != null) {
                    showWaitingRoom();
                }
                else {
                    notifyRoomFailed();
                }
            }

            @Override
            public void b(int i, e updatedRoom) {
                room = updatedRoom;

                if (i == 0 && updatedRoom != null)
                    showWaitingRoom();
                else
                    notifyRoomFailed();
            }

            @Override
            public void a(int i, String s) {
                // Only shows a notice; room and roomConfig are not cleared here.
                launcher.showMessage(SpeedwayGame.translate("LeftRoom"));
            }

            @Override
            public void c(int i, e updatedRoom) {
                room = updatedRoom;
                // Success in this handler only shows a notice and does not open the waiting room.
                if (i == 0 && updatedRoom != null)
                    launcher.showMessage(SpeedwayGame.translate("RoomConnected"));
                else
                    notifyRoomFailed();
            }
        };
    }

    private void showWaitingRoom() {
        // Reads the stored room, so it relies on the update handler having just set it; the result
        // comes back under 1003 to handleWaitingRoomResult.
        roomClient.a(room, 1)
                .a(new com.google.android.gms.e.e<Intent>() {
                    @Override
                    public void a(Intent intent) {
                        launcher.startActivityForResult(intent, 1003);
                    }
        });
    }

    private void notifyRoomFailed() {
        // Iterates the live list, unlike notifyListenersAccepted, then hides progress and leaves
        // room and roomConfig as they are.
        for (Callback c : listeners) {
            c.onFailure();
        }

        launcher.hideProgress();
    }

    private com.google.android.gms.games.multiplayer.realtime.g createRoomStatusCallback() {
        // Most handlers only keep room current; the ones below with extra work are the exceptions.
        return new com.google.android.gms.games.multiplayer.realtime.g() {
            @Override
            public void a(e updatedRoom) {
                room = updatedRoom;
            }

            @Override
            public void b(e updatedRoom) {
                room = updatedRoom;
            }

            @Override
            public void a(e updatedRoom, List<String> list) {
                room = updatedRoom;
            }

            @Override
            public void b(e updatedRoom, List<String> list) {
                room = updatedRoom;
                // This handler leaves the room at once, which also clears room and roomConfig and
                // hides progress.
                leaveRoom(updatedRoom);
            }

            @Override
            public void c(e updatedRoom, List<String> list) {
                room = updatedRoom;
                launcher.showMessage(SpeedwayGame.translate("PeerJoined"));
            }

            @Override
            public void d(e updatedRoom, List<String> list) {
                // This handler does not update room; it only forwards the id list.
                if (peersListener != null) {
                    peersListener.accept(list);
                }
            }

            @Override
            public void c(e updatedRoom) {
                room = updatedRoom;
                // The participant id is looked up in room when the player id arrives, not in
                // updatedRoom. If room was cleared in between, the id is not set.
                playersClient.a().a(new com.google.android.gms.e.e<String>() {
                    @Override
                    public void a(String s) {
                        if (room != null)
                            myParticipantId = room.a_(s);
                    }
                });
            }

            @Override
            public void d(e updatedRoom) {

            }

            @Override
            public void e(e updatedRoom, List<String> list) {
                room = updatedRoom;
            }

            @Override
            public void f(e updatedRoom, List<String> list) {

            }

            @Override
            public void a(String s) {

            }

            @Override
            public void b(String s) {

            }
        };
    }

    private void leaveRoom(e toLeave) {
        // The room client call needs roomConfig and the room, so it must come before both fields
        // are cleared.
        roomClient.a(roomConfig, toLeave.b());
        room = null;
        roomConfig = null;
        launcher.hideProgress();
    }

    public void leaveCurrentRoom() {
        // Does nothing when no room is stored, for example after a leave or a failed update that
        // stored null.
        if (room != null)
            leaveRoom(room);
    }

}
