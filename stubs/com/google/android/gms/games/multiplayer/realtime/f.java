// Stand-in for the Play Games settings of a room and their builder (f.a), which are not available
// here: MultiplayerController builds them to make or join a room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class f {
    static final String MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    static final String MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    static final String EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

    final i updateCallback;
    final com.google.android.gms.games.multiplayer.realtime.a messageListener;
    final g statusCallback;
    final int variant;
    final String invitationId;
    final ArrayList<String> invitees;
    final Bundle autoMatchCriteria;

    private f(a builder) {
        updateCallback = builder.updateCallback;
        messageListener = builder.messageListener;
        statusCallback = builder.statusCallback;
        variant = builder.variant;
        invitationId = builder.invitationId;
        invitees = new ArrayList<>(builder.invitees);
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    /** A builder whose room tells the callback when it is made, joined, left or connected. */
    public static a a(i updateCallback) {
        return new a(updateCallback);
    }

    /** Places for auto-matched players: one in a quick match, else the selection screen's count. */
    public static Bundle a(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    /** Builds a room's settings (MultiplayerController.newRoomConfigBuilder). */
    public static final class a {
        private final i updateCallback;
        private com.google.android.gms.games.multiplayer.realtime.a messageListener;
        private g statusCallback;
        private int variant = -1;
        private String invitationId;
        private final ArrayList<String> invitees = new ArrayList<>();
        private Bundle autoMatchCriteria;

        private a(i updateCallback) {
            this.updateCallback = updateCallback;
        }

        /** The invitation whose room to join. */
        public a a(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        /** The players chosen on the selection screen; each is sent an invitation. */
        public a a(ArrayList<String> playerIds) {
            invitees.addAll(playerIds);
            return this;
        }

        /** The places for auto-matched players, from f.a(int, int, long). */
        public a a(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        /** The listener of the room's messages (MultiplayerService's, for the match). */
        public a a(com.google.android.gms.games.multiplayer.realtime.a listener) {
            messageListener = listener;
            return this;
        }

        /** The callback told of peers joining, leaving and connecting. */
        public a a(g callback) {
            statusCallback = callback;
            return this;
        }

        /** The room variant from the file store; auto-match pairs only rooms of one variant. */
        public a a(int variant) {
            this.variant = variant;
            return this;
        }

        /** The settings to make or join a room with. */
        public f a() {
            return new f(this);
        }
    }
}
