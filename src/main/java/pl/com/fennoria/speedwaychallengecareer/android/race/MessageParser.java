/*
 * Turns a received byte array into the matching Message subclass. It first checks the header's
 * size against the array length, then picks the class from the type ordinal. It returns null for a
 * size mismatch or an unknown type instead of throwing, but exceptions thrown while a subclass
 * reads its own body, such as an invalid rider count, still reach the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class MessageParser {

    public static Message parse(byte[] bytes) {

        int position = 0;

        int totalSize = ByteCodec.readInt(bytes, position);
        position += ByteCodec.sizeOfInt(totalSize);

        // A truncated or padded array is dropped here before any subclass reads it.
        if (totalSize != bytes.length) {
            return null;
        }

        int typeInt = ByteCodec.readInt(bytes, position);
        if (typeInt < 0 || typeInt >= MessageType.values().length) {
            return null;
        }
        MessageType type = MessageType.values()[typeInt];

        switch (type) {
            case TRACK_ID:
                return new TrackIdMessage(bytes);

            case PLAYER_DATA:
                return new PlayerData(bytes);

            case MATCH:
                return new MatchMessage(bytes);

            // READY_TO_RACE and SHOW_RACE_SCREEN both map to SimpleMessage.
            case READY_TO_RACE:
                return new SimpleMessage(bytes);

            case TIME_PING:
                return new TimePing(bytes);

            case START_RACE_TIME:
                return new StartRaceTimeMessage(bytes);

            case RACE_STATE:
                return new RaceStatePacket(bytes);

            case RIDER_POSITION:
                return new RiderPositionMessage(bytes);

            case RIDER_STATE:
                return new RiderStateMessage(bytes);

            case SHOW_RACE_SCREEN:
                return new SimpleMessage(bytes);

            case RACE_OVER:
                return new RaceOverPacket(bytes);

            case RACE_STOPPED:
                return new RaceStoppedPacket(bytes);
        }

        return null;
    }

}
