/*
 * Message carrying a single track id after the Message header. Senders build it from the id, while
 * receivers pass the buffer to Message, and readFrom reads the int at the offset readHeader
 * returns.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.encode;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readInt;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.sizeOf;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.write;

public class TrackIdMessage extends Message {

    private int trackId;

    public TrackIdMessage(int trackId) {
        super(MessageType.TRACK_ID);
        this.trackId = trackId;
    }

    public TrackIdMessage(byte[] buffer) {
        super(buffer);
    }

    public int getTrackId() {
        return trackId;
    }

    @Override
    public int getSize() {
        return getHeaderSize() + sizeOf(trackId);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        int offset = 0;
        offset = write(bytes, toHeaderBytes(), offset);
        // The returned offset is not kept because the track id is the last field written.
        write(bytes, encode(trackId), offset);
        return bytes;
    }

    @Override
    public void readFrom(byte[] bytes) {
        int offset = readHeader(bytes);
        trackId = readInt(bytes, offset);
        offset += sizeOf(trackId);
    }

}
