/*
 * Network message carrying one rider's timestamped position, orientation and velocity. One
 * constructor fills the fields for sending, and the byte-array constructor passes the buffer to
 * Message. toBytes writes the header and then the fields in a fixed order, and readFrom reads them
 * back in that same order using the ByteCodec sizes. Because of this, toBytes, readFrom and
 * getSize must change together.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import com.badlogic.gdx.math.Vector2;

import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.encode;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readFloat;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readInt;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readLong;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readVector;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.sizeOf;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.write;

public class RiderPositionMessage extends Message {

    private int riderId;
    private long timestamp;
    /**
     * The reference is stored as given, not copied, so later changes to the passed vector show in
     * the message.
     */
    private Vector2 position;
    private float orientation;
    private Vector2 velocity;

    public RiderPositionMessage(int riderId, long timestamp, Vector2 position, float orientation,
                                Vector2 velocity) {
        super(MessageType.RIDER_POSITION);
        this.riderId = riderId;
        this.timestamp = timestamp;
        this.position = position;
        this.orientation = orientation;
        this.velocity = velocity;
    }

    public RiderPositionMessage(byte[] buffer) {
        super(buffer);
    }

    public int getRiderId() {
        return riderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getOrientation() {
        return orientation;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    @Override
    public int getSize() {
        // Exact buffer length for toBytes: the header plus the ByteCodec size of each field, in
        // wire order.
        return getHeaderSize() + sizeOf(riderId) + sizeOf(timestamp) + sizeOf(position) +
                sizeOf(orientation) + sizeOf(velocity);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        int offset = 0;
        // Each write returns the offset just past what it wrote, which is where the next field
        // starts.
        offset = write(bytes, toHeaderBytes(), offset);
        offset = write(bytes, encode(riderId), offset);
        offset = write(bytes, encode(timestamp), offset);
        offset = write(bytes, encode(position), offset);
        offset = write(bytes, encode(orientation), offset);
        offset = write(bytes, encode(velocity), offset);
        return bytes;
    }

    @Override
    public void readFrom(byte[] bytes) {
        // readHeader returns the offset where the body starts; each field then advances by its
        // sizeOf, matching the order in toBytes.
        int offset = readHeader(bytes);
        riderId = readInt(bytes, offset);
        offset += sizeOf(riderId);
        timestamp = readLong(bytes, offset);
        offset += sizeOf(timestamp);
        position = readVector(bytes, offset);
        offset += sizeOf(position);
        orientation = readFloat(bytes, offset);
        offset += sizeOf(orientation);
        velocity = readVector(bytes, offset);
        offset += sizeOf(velocity);
    }

}
