package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class PlayerData extends Message {
    private String playerName;
    private int teamId;
    private int skill;
    private int number;

    public PlayerData(String playerName, int logoId, int birthYear, int homeTrackId) {
        super(MessageType.PLAYER_DATA);
        this.playerName = playerName;
        this.teamId = logoId;
        this.skill = birthYear;
        this.number = homeTrackId;
    }

    public PlayerData(byte[] data) {
        super(data);
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public int getTeamId() {
        return this.teamId;
    }

    public int getSkill() {
        return this.skill;
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public int getSize() {
        return this.getHeaderSize() + ByteCodec.sizeOf(this.playerName) + ByteCodec.sizeOf(this.teamId) + ByteCodec.sizeOf(this.skill) + ByteCodec.sizeOf(this.number);
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[this.getSize()];
        int dataIndex = ByteCodec.writeBytes(data, this.toHeaderBytes(), 0);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeString(this.playerName), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.teamId), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.skill), dataIndex);
        dataIndex = ByteCodec.writeBytes(data, ByteCodec.encodeInt(this.number), dataIndex);
        return data;
    }

    @Override
    public void readFrom(byte[] data) {
        int index = this.readHeader(data);
        this.playerName = ByteCodec.readString(data, index);
        index += ByteCodec.sizeOf(this.playerName);
        this.teamId = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.teamId);
        this.skill = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.skill);
        this.number = ByteCodec.readInt(data, index);
        index += ByteCodec.sizeOf(this.number);
    }
}
