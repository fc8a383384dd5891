/*
 * Carries a LocalCompetition's shared settings and its Bot entrants as one byte message. The first
 * constructor captures them from a competition, toBytes writes them into an array sized by
 * getSize, and the byte constructor rebuilds them through readFrom. riderSize gives each rider's
 * share and serves both the total size and each rider's size prefix. The weather travels by enum
 * name, so a name the reading side's Weather lacks makes valueOf throw.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.model.NationRegistry;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

/**
 * Wire layout is header, matchId, trackId, category name, laps, trackLength, rider count, then per
 * rider: size, name, start position, last name, logo id, birth year, max rating. toBytes,
 * getSize and readFrom must keep this same order.
 */
public class MatchMessage extends Message {

    private int matchId;
    private int trackId;
    private Weather category;
    private int laps;
    private float trackLength;
    /**
     * When built from a competition this is the competition's own array; when read from bytes it
     * is a fresh one.
     */
    private Bot[] riders;

    public MatchMessage(LocalCompetition tournament) {
        super(MessageType.MATCH);
        // matchId, laps and category come from the competition's leagueIndex, startOrder and
        // conditions; trackId and trackLength come from its state's rider id and speed.
        this.matchId = tournament.getMatchId();
        this.trackId = tournament.getState().getRiderId();
        this.category = tournament.getConditions();
        this.laps = tournament.getStartOrder();
        this.trackLength = tournament.getState().getSpeed();
        this.riders = tournament.getBots();
    }

    public MatchMessage(byte[] bytes) {
        // super(bytes) runs readFrom before this body; the fields have no initializers, so the
        // values readFrom sets are not reset afterwards.
        super(bytes);
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTrackId() {
        return trackId;
    }

    public Weather getCategory() {
        return category;
    }

    public int getLaps() {
        return laps;
    }

    public float getTrackLength() {
        return trackLength;
    }

    public Bot[] getRiders() {
        return riders;
    }

    @Override
    public int getSize() {
        // Must count every field toBytes writes, with the same sizes, because toBytes allocates
        // exactly this many bytes.
        int mainPartSize = 0;
        mainPartSize += getHeaderSize();
        mainPartSize += ByteCodec.sizeOfInt(matchId);
        mainPartSize += ByteCodec.sizeOfInt(trackId);
        mainPartSize += ByteCodec.sizeOfString(category.name());
        mainPartSize += ByteCodec.sizeOfInt(laps);
        mainPartSize += ByteCodec.sizeOfFloat(trackLength);

        mainPartSize += ByteCodec.sizeOfInt(riders.length);
        for (Bot rider : riders) {
            mainPartSize += riderSize(rider);
        }
        return mainPartSize;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        int position = 0;

        // The header's size field holds getSize(), the whole message length that MessageParser
        // compares with the array length.
        position = ByteCodec.writeBytes(bytes, toHeaderBytes(), position);

        position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(matchId), position);
        position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(trackId), position);
        position = ByteCodec.writeBytes(bytes, ByteCodec.stringToBytes(category.name()), position);
        position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(laps), position);
        position = ByteCodec.writeBytes(bytes, ByteCodec.floatToBytes(trackLength), position);

        position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(riders.length), position);
        for (Bot rider : riders) {
            // Each rider begins with its own size, which counts the prefix itself.
            position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(riderSize(rider)), position);
            position = ByteCodec.writeBytes(bytes, ByteCodec.stringToBytes(rider.getName()), position);
            position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(rider.getStartPosition()), position);
            position = ByteCodec.writeBytes(bytes, ByteCodec.stringToBytes(rider.getLastName()), position);
            // The logo travels as its level; readFrom turns the value back into a nation by id.
            position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(rider.getLogo().getLevel()), position);
            position = ByteCodec.writeBytes(bytes, ByteCodec.intToBytes(rider.getBirthYear()), position);
            position = ByteCodec.writeBytes(bytes, ByteCodec.floatToBytes(rider.getMaxRating()), position);
        }

        return bytes;
    }

    /**
     * Per rider this adds four ints (prefix, start position, logo level, birth year), two strings
     * and one float.
     */
    private int riderSize(Bot rider) {
        int size = 0;
        size += ByteCodec.sizeOfInt(0); // size prefix
        size += ByteCodec.sizeOfString(rider.getName());
        size += ByteCodec.sizeOfInt(rider.getStartPosition());
        size += ByteCodec.sizeOfString(rider.getLastName());
        size += ByteCodec.sizeOfInt(rider.getLogo().getLevel());
        size += ByteCodec.sizeOfInt(rider.getBirthYear());
        size += ByteCodec.sizeOfFloat(rider.getMaxRating());
        return size;
    }

    @Override
    public void readFrom(byte[] bytes) {
        int position = 0;

        // Fields are read in the order toBytes writes them, each step moving position by the size
        // of the value just read.
        position = readHeader(bytes);

        matchId = ByteCodec.readInt(bytes, position);
        position += ByteCodec.sizeOfInt(matchId);

        trackId = ByteCodec.readInt(bytes, position);
        position += ByteCodec.sizeOfInt(trackId);

        String categoryString = ByteCodec.readString(bytes, position);
        position += ByteCodec.sizeOfString(categoryString);
        // valueOf throws IllegalArgumentException for a name Weather does not have.
        category = Weather.valueOf(categoryString);

        laps = ByteCodec.readInt(bytes, position);
        position += ByteCodec.sizeOfInt(laps);

        trackLength = ByteCodec.readFloat(bytes, position);
        position += ByteCodec.sizeOfFloat(trackLength);

        // riders
        int riderCount = ByteCodec.readInt(bytes, position);
        position += ByteCodec.sizeOfInt(riderCount);
        // Each rider takes at least its size prefix, so a count above the remaining bytes divided
        // by an int's size cannot fit; if an int takes 4 bytes and 20 bytes remain, a count of 6
        // is rejected. This bounds the array allocated next.
        if (riderCount < 0 || riderCount > (bytes.length - position) / ByteCodec.sizeOfInt(0)) {
            throw new IllegalArgumentException("Invalid rider count: " + riderCount);
        }
        riders = new Bot[riderCount];
        for (int i=0; i < riderCount; i++) {
            // The size is read only to step past it; the fields that follow are read one by one.
            int size = ByteCodec.readInt(bytes, position);
            position += ByteCodec.sizeOfInt(size);

            String name = ByteCodec.readString(bytes, position);
            position += ByteCodec.sizeOfString(name);

            int startPost = ByteCodec.readInt(bytes, position);
            position += ByteCodec.sizeOfInt(startPost);

            String lastName = ByteCodec.readString(bytes, position);
            position += ByteCodec.sizeOfString(lastName);

            int country = ByteCodec.readInt(bytes, position);
            position += ByteCodec.sizeOfInt(country);

            int birthYear = ByteCodec.readInt(bytes, position);
            position += ByteCodec.sizeOfInt(birthYear);

            float maxRating = ByteCodec.readFloat(bytes, position);
            position += ByteCodec.sizeOfFloat(maxRating);

            Bot rider = new Bot(name, startPost, birthYear, maxRating);
            // The name given to the constructor is the participant id; the last name is set apart.
            rider.setLastName(lastName);
            // The logo id is resolved through NationRegistry.getNationById.
            rider.setLogo(NationRegistry.getNationById(country));
            riders[i] = rider;
        }
    }

}
