/*
 * Message made of the header alone, for any MessageType that needs no payload; getSize, toBytes
 * and readFrom deal only with the header bytes.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.write;

public class SimpleMessage extends Message {

    public SimpleMessage(MessageType messageType) {
        super(messageType);
    }

    public SimpleMessage(byte[] buffer) {
        super(buffer);
    }

    @Override
    public int getSize() {
        return getHeaderSize();
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        write(bytes, toHeaderBytes(), 0);
        return bytes;
    }

    @Override
    public void readFrom(byte[] bytes) {
        readHeader(bytes);
    }

}
