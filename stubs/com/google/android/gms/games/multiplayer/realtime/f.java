// Stand-in for Play Games' RoomConfig (shrunk name realtime.f) and its Builder (f.a), which are
// not available here.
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

    /** builder(RoomUpdateCallback) */
    public static a a(i updateCallback) {
        return new a(updateCallback);
    }

    /** createAutoMatchCriteria */
    public static Bundle a(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    /** RoomConfig.Builder */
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

        /** setInvitationIdToAccept */
        public a a(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        /** addPlayersToInvite */
        public a a(ArrayList<String> playerIds) {
            invitees.addAll(playerIds);
            return this;
        }

        /** setAutoMatchCriteria */
        public a a(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        /** setOnMessageReceivedListener */
        public a a(com.google.android.gms.games.multiplayer.realtime.a listener) {
            messageListener = listener;
            return this;
        }

        /** setRoomStatusUpdateCallback */
        public a a(g callback) {
            statusCallback = callback;
            return this;
        }

        /** setVariant */
        public a a(int variant) {
            this.variant = variant;
            return this;
        }

        /** build */
        public f a() {
            return new f(this);
        }
    }
}
