/*
 * Message carrying one long race start time after the Message header. toBytes writes the header
 * and then the time, and readFrom reads them back in that order, so the buffer is exactly
 * getHeaderSize plus the encoded long.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.encode;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readLong;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.sizeOf;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.write;

public class StartRaceTimeMessage extends Message {

    private long startTime;

    public StartRaceTimeMessage(long startTime) {
        super(MessageType.START_RACE_TIME);
        this.startTime = startTime;
    }

    public StartRaceTimeMessage(byte[] buffer) {
        super(buffer);
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getSize() {
        return getHeaderSize() + sizeOf(startTime);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        int offset = 0;
        offset = write(bytes, toHeaderBytes(), offset);
        offset = write(bytes, encode(startTime), offset);
        return bytes;
    }

    @Override
    public void readFrom(byte[] bytes) {
        // readHeader gives the offset of the payload, where the time is read.
        int offset = readHeader(bytes);
        startTime = readLong(bytes, offset);
        offset += sizeOf(startTime);
    }

}
