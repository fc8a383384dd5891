/*
 * Message telling peers a rider's ride phase, sent as the rider id and the RidePhase ordinal after
 * the Message header. Because the phase travels as an ordinal, both sides need RidePhase declared
 * in the same order.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;

import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.encode;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.readInt;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.sizeOf;
import static pl.com.fennoria.speedwaychallengecareer.others.ByteCodec.write;

public class RiderStateMessage extends Message {

    private int riderId;
    private RidePhase state;

    public RiderStateMessage(int riderId, RidePhase state) {
        super(MessageType.RIDER_STATE);
        this.riderId = riderId;
        this.state = state;
    }

    public RiderStateMessage(byte[] buffer) {
        super(buffer);
    }

    public int getRiderId() {
        return riderId;
    }

    public RidePhase getState() {
        return state;
    }

    @Override
    public int getSize() {
        // state must be set before sizing or encoding, since its ordinal is read here.
        return getHeaderSize() + sizeOf(riderId) + sizeOf(state.ordinal());
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        int offset = 0;
        offset = write(bytes, toHeaderBytes(), offset);
        offset = write(bytes, encode(riderId), offset);
        offset = write(bytes, encode(state.ordinal()), offset);
        return bytes;
    }

    @Override
    public void readFrom(byte[] bytes) {
        int offset = readHeader(bytes);
        riderId = readInt(bytes, offset);
        offset += sizeOf(riderId);
        int phaseIndex = readInt(bytes, offset);
        RidePhase[] phases = RidePhase.values();
        // An index outside RidePhase leaves state unchanged, which is null unless it was set
        // earlier, instead of failing on the array access.
        if (phaseIndex >= 0 && phaseIndex < phases.length) {
            state = phases[phaseIndex];
        }
        offset += sizeOf(phaseIndex);
    }

}
