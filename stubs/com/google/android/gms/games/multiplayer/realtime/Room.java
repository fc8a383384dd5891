// Stand-in for a Play Games room as MatchController reads it (its id and participants), which is
// not available here.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collection;

public interface Room {
    String getRoomId();

    Collection<Participant> getParticipants();
}
