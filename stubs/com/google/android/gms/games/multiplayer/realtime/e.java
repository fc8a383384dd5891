// Stand-in for the Play Games room MultiplayerController keeps, which is not available here. It is
// a live view of one room of the in-memory stand-in (InMemoryRooms); its participants are the
// players of this process who created or joined it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collection;

public final class e implements Room {
    /** One participant with the room config it entered with (its callbacks and listener). */
    static final class Member {
        final Participant participant;
        final f config;

        Member(Participant participant, f config) {
            this.participant = participant;
            this.config = config;
        }
    }

    final String roomId;
    final int variant;
    /** Players still to come: invitees not yet joined plus auto-match places not yet taken. */
    int openInvitations;
    int openAutoMatchSlots;
    boolean connected;
    final ArrayList<Member> members = new ArrayList<>();

    e(String roomId, int variant) {
        this.roomId = roomId;
        this.variant = variant;
    }

    /** The player's participant id (MultiplayerController's own id); null when not in this room. */
    public String a_(String playerId) {
        synchronized (InMemoryRooms.class) {
            Member member = memberOfPlayer(playerId);
            return member != null ? member.participant.getParticipantId() : null;
        }
    }

    /** The room's id, by which MultiplayerController leaves it and the waiting room names it. */
    public String b() {
        return roomId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public Collection<Participant> getParticipants() {
        synchronized (InMemoryRooms.class) {
            ArrayList<Participant> participants = new ArrayList<>();
            for (Member member : members)
                participants.add(member.participant);
            return participants;
        }
    }

    Member memberOfPlayer(String playerId) {
        for (Member member : members)
            if (member.participant.getPlayerId().equals(playerId))
                return member;
        return null;
    }

    Member memberWithId(String participantId) {
        for (Member member : members)
            if (member.participant.getParticipantId().equals(participantId))
                return member;
        return null;
    }
}
