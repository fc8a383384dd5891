/*
 * Carries one long timestamp in a TIME_PING message: the header followed by the encoded long,
 * sized by getSize so that toBytes fills an array of exact length.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class TimePing extends Message {
    private long time;

    public TimePing(long time) {
        super(MessageType.TIME_PING);
        this.time = time;
    }

    public TimePing(byte[] data) {
        super(data);
    }

    public long getTime() {
        return time;
    }

    @Override
    public int getSize() {
        return getHeaderSize() + ByteCodec.sizeOf(time);
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[getSize()];
        int dataIndex= ByteCodec.writeBytes(data, toHeaderBytes(), 0);

        dataIndex= ByteCodec.writeBytes(data, ByteCodec.encodeLong(time), dataIndex);
        return data;
    }

    @Override
    public void readFrom(byte[] data) {
        int index = readHeader(data);

        // The long is read straight after the header, in the same order toBytes writes it.
        time = ByteCodec.readLong(data, index);
        index += ByteCodec.sizeOf(time);
    }
}
