/*
 * Carries each rider's status in a RACE_STOPPED message, built either from a list of rider agents
 * or from received bytes handed to Message. The layout is the header, an int rider count, then one
 * status name string per rider in list order. getSize, toBytes and readFrom must all agree on this
 * layout. Unlike the race-over message, it sends no times.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;
import pl.com.fennoria.speedwaychallengecareer.rider.BaseRiderAgent;

public class RaceStoppedPacket extends Message {
   private int count;
   private RiderStatus[] states;

   public RaceStoppedPacket(ArrayList<BaseRiderAgent> riders2) {
      super(MessageType.RACE_STOPPED);
      this.count = riders2.size();
      this.states = new RiderStatus[this.count];

      for(int i = 0; i < this.count; ++i) {
         Rider2 rider = riders2.get(i).getRider();
         this.states[i] = rider.getStatus();
      }

   }

   public RaceStoppedPacket(byte[] data) {
      super(data);
   }

   public int getCount() {
      return this.count;
   }

   public RiderStatus getState(int i) {
      return this.states[i];
   }

   @Override
   public int getSize() {
      // toBytes allocates exactly this many bytes, so the encoded size of each status name is
      // added here.
      int len = this.getHeaderSize() + ByteCodec.sizeOf(this.count);

      for(int i = 0; i < this.count; ++i) {
         len += ByteCodec.sizeOf(this.states[i].name());
      }

      return len;
   }

   @Override
   public byte[] toBytes() {
      byte[] data = new byte[this.getSize()];
      int dataIndex = ByteCodec.writeBytes(data, this.toHeaderBytes(), 0);
      dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.count), dataIndex);

      for(int i = 0; i < this.count; ++i) {
         dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeString(this.states[i].name()), dataIndex);
      }

      return data;
   }

   @Override
   public void readFrom(byte[] data) {
      int index = this.readHeader(data);
      this.count = ByteCodec.readInt(data, index);
      index += ByteCodec.sizeOf(this.count);
      // Bounds the count by the bytes remaining before allocating, so a negative or oversized
      // value fails with an exception instead of sizing the array from it.
      if (this.count < 0 || this.count > data.length - index) {
         throw new IllegalArgumentException("Invalid rider count: " + this.count);
      }
      this.states = new RiderStatus[this.count];

      for(int i = 0; i < this.count; ++i) {
         String stateName = ByteCodec.readString(data, index);
         // An unknown name makes valueOf throw IllegalArgumentException.
         this.states[i] = RiderStatus.valueOf(stateName);
         index += ByteCodec.sizeOf(stateName);
      }

   }
}
