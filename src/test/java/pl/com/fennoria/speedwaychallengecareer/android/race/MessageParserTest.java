/*
 * Checks that every race message survives a binary round trip and that malformed packets are
 * refused. The readBack helper writes a message with toBytes, checks its length against getSize,
 * parses it with MessageParser.parse and checks the type, then returns the parsed copy for each
 * test to cast and compare field by field. The other two tests alter a valid packet and expect
 * parse to return null.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;

public class MessageParserTest {

    /**
     * Shared round trip: toBytes must produce exactly getSize bytes, and parse must rebuild a
     * message of the same type. The parsed object is returned so the caller can compare the fields
     * that belong to its own subtype.
     */
    private static Message readBack(Message message) {
        byte[] bytes = message.toBytes();
        assertEquals(message.getSize(), bytes.length);
        Message read = MessageParser.parse(bytes);
        assertEquals(message.getType(), read.getType());
        return read;
    }

    @Test
    public void everyMessageReadsBackWhatWasWritten() {
        assertEquals(17, ((TrackIdMessage) readBack(new TrackIdMessage(17))).getTrackId());

        PlayerData player = (PlayerData) readBack(new PlayerData("Żaneta", 4, 1990, 12));
        assertEquals("Żaneta", player.getPlayerName());
        assertEquals(Arrays.asList(4, 1990, 12), Arrays.asList(player.getLogoId(), player.getBirthYear(), player.getHomeTrackId()));

        readBack(new SimpleMessage(MessageType.READY_TO_RACE));
        readBack(new SimpleMessage(MessageType.SHOW_RACE_SCREEN));
        // A large negative long shows that the full 64-bit value, sign included, comes back
        // unchanged.
        assertEquals(-123456789012L, ((TimePing) readBack(new TimePing(-123456789012L))).getTime());
        assertEquals(98765L, ((StartRaceTimeMessage) readBack(new StartRaceTimeMessage(98765L))).getStartTime());
        assertEquals(RaceStage.Over, ((RaceStatePacket) readBack(new RaceStatePacket(RaceStage.Over))).getState());

        RiderPositionMessage position = (RiderPositionMessage) readBack(
                new RiderPositionMessage(2, 5000L, new Vector2(1.5f, -2f), 0.25f, new Vector2(10f, 3f)));
        assertEquals(2, position.getRiderId());
        assertEquals(5000L, position.getTimestamp());
        assertEquals(new Vector2(1.5f, -2f), position.getPosition());
        assertEquals(0.25f, position.getOrientation(), 0f);
        assertEquals(new Vector2(10f, 3f), position.getVelocity());

        RiderStateMessage state = (RiderStateMessage) readBack(new RiderStateMessage(1, RidePhase.Finish));
        assertEquals(1, state.getRiderId());
        assertEquals(RidePhase.Finish, state.getState());
    }

    @Test
    public void packetWhoseLengthDisagreesWithItsSizeIsDropped() {
        byte[] bytes = new PlayerData("Ann", 1, 1990, 3).toBytes();
        // Both a packet one byte short and one padded by four bytes must give null, so parse
        // accepts only a packet whose length exactly matches its size.
        assertNull(MessageParser.parse(Arrays.copyOf(bytes, bytes.length - 1)));
        assertNull(MessageParser.parse(Arrays.copyOf(bytes, bytes.length + 4)));
    }

    @Test
    public void packetOfUnknownTypeIsDropped() {
        byte[] bytes = new TimePing(1L).toBytes();
        // Only the byte at index 7 is overwritten. The test expects that to make the packet
        // unparseable.
        bytes[7] = (byte) 99;
        assertNull(MessageParser.parse(bytes));
    }
}
