/*
 * Sends the current RaceStage in a RACE_STATE message, encoded after the header as an int holding
 * the enum constant's ordinal.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class RaceStatePacket extends Message {
   private RaceStage state;

   public RaceStatePacket(RaceStage state) {
      super(MessageType.RACE_STATE);
      this.state = state;
   }

   public RaceStatePacket(byte[] data) {
      super(data);
   }

   public RaceStage getState() {
      return this.state;
   }

   @Override
   public int getSize() {
      return this.getHeaderSize() + ByteCodec.sizeOf(this.state.ordinal());
   }

   @Override
   public byte[] toBytes() {
      byte[] data = new byte[this.getSize()];
      int dataIndex = ByteCodec.writeBytes(data, this.toHeaderBytes(), 0);

      dataIndex= ByteCodec.writeBytes(data, ByteCodec.encodeInt(state.ordinal()), dataIndex);
      return data;
   }

   @Override
   public void readFrom(byte[] data) {
      int index = readHeader(data);
      
      int stateId = ByteCodec.readInt(data, index);
      // The int is mapped back by its position in RaceStage.values(), so sender and receiver need
      // the same constant order. A value outside that range throws ArrayIndexOutOfBoundsException.
      state=  RaceStage.values()[stateId];
      index+= ByteCodec.sizeOf(stateId);
   }
}
