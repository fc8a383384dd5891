// Stand-in for a Play Games invitation to a room, which is not available here.
// An invitation of the in-memory stand-in names the room it invites to.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    private final String invitationId;

    public a_2(String invitationId) {
        this.invitationId = invitationId;
    }

    /** The id MultiplayerController puts in the settings that join the invitation's room. */
    public String c() {
        return invitationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invitationId);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel source) {
            return new a_2(source.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
