/*
 * PlayerData is a message carrying a player's name, logo id, birth year and home track id. Its
 * byte form is the header, then the encoded name, then the three ints in that order. toBytes
 * writes and readFrom reads that same order, so a change to one must be matched in the other and
 * in getSize.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class PlayerData extends Message {
    private String playerName;
    private int logoId;
    private int birthYear;
    private int homeTrackId;

    public PlayerData(String playerName, int logoId, int birthYear, int homeTrackId) {
        super(MessageType.PLAYER_DATA);
        this.playerName = playerName;
        this.logoId = logoId;
        this.birthYear = birthYear;
        this.homeTrackId = homeTrackId;
    }

    public PlayerData(byte[] data) {
        super(data);
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public int getLogoId() {
        return this.logoId;
    }

    public int getBirthYear() {
        return this.birthYear;
    }

    public int getHomeTrackId() {
        return this.homeTrackId;
    }

    @Override
    public int getSize() {
        // The buffer in toBytes is allocated to exactly this size, so every written field must be
        // counted here.
        return this.getHeaderSize() + ByteCodec.sizeOf(this.playerName) + ByteCodec.sizeOf(this.logoId) + ByteCodec.sizeOf(this.birthYear) + ByteCodec.sizeOf(this.homeTrackId);
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[this.getSize()];
        // Each writeBytes returns the index just past what it wrote, which becomes the start of
        // the next field.
        int dataIndex = ByteCodec.writeBytes(data, this.toHeaderBytes(), 0);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeString(this.playerName), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.logoId), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.birthYear), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.homeTrackId), dataIndex);
        return data;
    }

    @Override
    public void readFrom(byte[] data) {
        int index = this.readHeader(data);
        this.playerName = ByteCodec.readString(data, index);
        // The index advances by the encoded size of the name just read, so the name's length
        // decides where the ints begin.
        index += ByteCodec.sizeOf(this.playerName);
        this.logoId = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.logoId);
        this.birthYear = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.birthYear);
        this.homeTrackId = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.homeTrackId);
    }
}
