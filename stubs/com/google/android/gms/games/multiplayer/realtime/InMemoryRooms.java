// Part of the stand-in for Play Games real-time multiplayer, which is not available here (and whose
// service is gone): the rooms of this process, so that two game instances in one process can find
// each other (auto-match or invitation) and carry their messages to each other. Every callback and
// every message is delivered later on the main thread, in the order it was sent, as the real
// service does.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InMemoryRooms {
    static final int STATUS_OK = 0;
    static final int STATUS_INTERNAL_ERROR = 1;
    static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;

    private static final ArrayList<e> rooms = new ArrayList<>();
    private static final HashMap<String, c> invitationCallbacks = new HashMap<>();
    private static final HashMap<String, ArrayList<a_2>> pendingInvitations = new HashMap<>();
    private static int lastRoomNumber;
    private static int lastParticipantNumber;
    private static int lastMessageToken;

    private InMemoryRooms() {
    }

    /**
     * Creates a room for the player, or, for a pure auto-match request, joins a waiting room of the
     * same variant that still has an auto-match place.
     */
    public static synchronized void create(f config, String playerId) {
        // Only the minimum count is read here. The maximum and the exclusive bit mask, which Play
        // Games matched on, are ignored.
        int autoMatchPlayers = config.autoMatchCriteria != null ? config.autoMatchCriteria.getInt(f.MIN_AUTOMATCH_PLAYERS) : 0;
        if (config.invitees.isEmpty() && autoMatchPlayers > 0) {
            for (final e room : rooms) {
                if (!room.connected && room.variant == config.variant && room.openAutoMatchSlots > 0 && room.memberOfPlayer(playerId) == null) {
                    room.openAutoMatchSlots--;
                    enter(room, config, playerId, false);
                    return;
                }
            }
        }
        final e room = new e("room_" + (++lastRoomNumber), config.variant);
        room.openAutoMatchSlots = autoMatchPlayers;
        room.openInvitations = config.invitees.size();
        rooms.add(room);
        enter(room, config, playerId, true);
        for (String invitee : config.invitees) {
            final a_2 invitation = new a_2(room.roomId);
            ArrayList<a_2> pending = pendingInvitations.get(invitee);
            if (pending == null) {
                pending = new ArrayList<>();
                pendingInvitations.put(invitee, pending);
            }
            pending.add(invitation);
            final c callback = invitationCallbacks.get(invitee);
            if (callback != null)
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(invitation);
                    }
                });
        }
    }

    /** Joins the room of the invitation named in the config. */
    public static synchronized void join(final f config, String playerId) {
        e room = findRoom(config.invitationId);
        if (room == null || room.connected || room.openInvitations <= 0 || room.memberOfPlayer(playerId) != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.updateCallback.b(STATUS_INTERNAL_ERROR, null);
                }
            });
            return;
        }
        room.openInvitations--;
        ArrayList<a_2> pending = pendingInvitations.get(playerId);
        if (pending != null)
            for (int index = pending.size() - 1; index >= 0; index--)
                if (pending.get(index).c().equals(room.roomId))
                    pending.remove(index);
        enter(room, config, playerId, false);
    }

    /** Takes the player out of the room; the others are told that a peer left. */
    public static synchronized void leave(final String roomId, String playerId) {
        final e room = findRoom(roomId);
        final e.Member leaver = room != null ? room.memberOfPlayer(playerId) : null;
        if (leaver == null)
            return;
        room.members.remove(leaver);
        if (room.members.isEmpty())
            rooms.remove(room);
        post(new Runnable() {
            @Override
            public void run() {
                leaver.config.updateCallback.a(STATUS_OK, roomId);
            }
        });
        final List<String> left = Collections.singletonList(leaver.participant.getParticipantId());
        for (final e.Member member : room.members) {
            final g callback = member.config.statusCallback;
            if (callback != null)
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.d(room, left);
                        callback.f(room, left);
                    }
                });
        }
    }

    /** Sends a copy of the data to one participant; the sender is told whether it was delivered. */
    public static synchronized void sendReliable(byte[] data, String roomId, String senderPlayerId, final String recipientParticipantId,
            final RealTimeMultiplayerClient.ReliableMessageSentCallback sentCallback) {
        e room = findRoom(roomId);
        e.Member sender = room != null ? room.memberOfPlayer(senderPlayerId) : null;
        e.Member recipient = room != null ? room.memberWithId(recipientParticipantId) : null;
        final int token = ++lastMessageToken;
        // Here a send fails only when the sender or the recipient is not in the room. No message
        // is ever lost in transit.
        final int status = sender != null && recipient != null ? STATUS_OK : STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
        if (status == STATUS_OK)
            deliver(recipient, sender, data);
        if (sentCallback != null)
            post(new Runnable() {
                @Override
                public void run() {
                    sentCallback.onRealTimeMessageSent(status, token, recipientParticipantId);
                }
            });
    }

    /** Sends a copy of the data to every other participant of the room. */
    public static synchronized void sendToOthers(byte[] data, String roomId, String senderPlayerId) {
        e room = findRoom(roomId);
        e.Member sender = room != null ? room.memberOfPlayer(senderPlayerId) : null;
        if (sender == null)
            return;
        for (e.Member member : room.members)
            if (member != sender)
                deliver(member, sender, data);
    }

    /** One invitation callback per player: a new one replaces the one before. */
    public static synchronized void registerInvitationCallback(String playerId, c callback) {
        invitationCallbacks.put(playerId, callback);
    }

    /** The invitations the player has not accepted yet. */
    public static synchronized ArrayList<a_2> getInvitations(String playerId) {
        ArrayList<a_2> pending = pendingInvitations.get(playerId);
        return pending != null ? new ArrayList<>(pending) : new ArrayList<a_2>();
    }

    private static void enter(final e room, final f config, String playerId, final boolean created) {
        // Padded, so the ids sort in the order the players entered, past p_9 too.
        final e.Member member = new e.Member(new Participant(String.format("p_%04d", ++lastParticipantNumber), playerId), config);
        room.members.add(member);
        post(new Runnable() {
            @Override
            public void run() {
                if (created)
                    config.updateCallback.a(STATUS_OK, room);
                else
                    config.updateCallback.b(STATUS_OK, room);
            }
        });
        final List<String> joined = Collections.singletonList(member.participant.getParticipantId());
        for (e.Member other : room.members) {
            final g callback = other.config.statusCallback;
            if (other != member && callback != null)
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.c(room, joined);
                    }
                });
        }
        if (room.openInvitations == 0 && room.openAutoMatchSlots == 0)
            connect(room);
    }

    /** Everyone has come: each participant learns it is connected, and who its peers are. */
    private static void connect(final e room) {
        room.connected = true;
        for (final e.Member member : room.members) {
            final ArrayList<String> peers = new ArrayList<>();
            for (e.Member other : room.members)
                if (other != member)
                    peers.add(other.participant.getParticipantId());
            post(new Runnable() {
                @Override
                public void run() {
                    g callback = member.config.statusCallback;
                    if (callback != null) {
                        callback.c(room);
                        callback.e(room, peers);
                    }
                    member.config.updateCallback.c(STATUS_OK, room);
                }
            });
        }
    }

    private static void deliver(e.Member recipient, e.Member sender, byte[] data) {
        final a listener = recipient.config.messageListener;
        if (listener == null)
            return;
        final RealTimeMessage message = new RealTimeMessage(sender.participant.getParticipantId(), data.clone());
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(message);
            }
        });
    }

    private static e findRoom(String roomId) {
        for (e room : rooms)
            if (room.roomId.equals(roomId))
                return room;
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
