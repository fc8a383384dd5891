/*
 * Base of the multiplayer byte messages: each one starts with a header of two ints, the total
 * length and the MessageType ordinal, followed by a body that the subclass sizes, writes and
 * reads. Subclasses write the header with toHeaderBytes and skip it with readHeader before their
 * own fields.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public abstract class Message {

    protected MessageType type;

    public Message(MessageType type) {
        this.type = type;
    }

    public Message(byte[] bytes) {
        // readFrom runs inside this constructor, before any subclass field initializers, which
        // would run afterwards and overwrite what was read.
        readFrom(bytes);
    }

    public MessageType getType() {
        return type;
    }

    public abstract int getSize();
    public abstract void readFrom(byte[] byteArray);
    public abstract byte[] toBytes();

    protected int getHeaderSize() {
        int resultSize = 0;
        resultSize += ByteCodec.sizeOfInt(0); // total size prefix
        resultSize += ByteCodec.sizeOfInt(type.ordinal());
        return resultSize;
    }

    protected byte[] toHeaderBytes() {
        int headerSize = getHeaderSize();
        byte[] resultBytes = new byte[headerSize];
        int position = 0;

        // getSize() is the subclass's full size, so the header states the whole message length.
        position = ByteCodec.writeBytes(resultBytes, ByteCodec.intToBytes(getSize()), position);
        position = ByteCodec.writeBytes(resultBytes, ByteCodec.intToBytes(type.ordinal()), position);

        return resultBytes;
    }

    protected int readHeader(byte[] bytes) {
        int position = 0;

        // The size field is only skipped here; MessageParser is where it is checked.
        position += ByteCodec.sizeOfInt(ByteCodec.readInt(bytes, position));

        int typeInt = ByteCodec.readInt(bytes, position);
        if (typeInt < 0 || typeInt >= MessageType.values().length) {
            throw new IllegalArgumentException("Invalid message type: " + typeInt);
        }
        type = MessageType.values()[typeInt];
        position += ByteCodec.sizeOfInt(ByteCodec.readInt(bytes, position));

        return position;
    }

}
