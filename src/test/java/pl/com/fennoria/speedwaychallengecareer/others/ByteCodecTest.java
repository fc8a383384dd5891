package pl.com.fennoria.speedwaychallengecareer.others;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import pl.com.fennoria.speedwaychallengecareer.model.track.TrackField;

public class ByteCodecTest {

    private static void put(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static void putVertices(ByteArrayOutputStream out, float... xy) {
        put(out, ByteCodec.intToBytes(xy.length / 2));
        for (float v : xy) {
            put(out, ByteCodec.floatToBytes(v));
        }
    }

    @Test
    public void readsBackEachValueKindTheTrackReadersUse() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, ByteCodec.intToBytes(-123456));
        put(out, ByteCodec.floatToBytes(2.5f));
        put(out, ByteCodec.encodeLong(1L << 40));
        put(out, ByteCodec.encodeString("Łódź"));
        putVertices(out, 0, 0, 10, 0, 10, 10);
        putVertices(out, 1, 2, 3, 4);
        for (float v : new float[] {1, 2, 30, 40}) {
            put(out, ByteCodec.floatToBytes(v));
        }
        int pathStart = out.size();
        put(out, ByteCodec.intToBytes(8 + 3 * 8));
        putVertices(out, 0, 0, 5, 0, 5, 5);
        byte[] data = out.toByteArray();

        int pos = 0;
        assertEquals(-123456, ByteCodec.readInt(data, pos));
        pos += ByteCodec.sizeOfInt(0);
        assertEquals(2.5f, ByteCodec.readFloat(data, pos), 0f);
        pos += ByteCodec.sizeOfFloat(0);
        assertEquals(1L << 40, ByteCodec.readLong(data, pos));
        pos += ByteCodec.sizeOf(0L);
        String text = ByteCodec.readString(data, pos);
        assertEquals("Łódź", text);
        pos += ByteCodec.sizeOfString(text);
        Polygon polygon = ByteCodec.readPolygon(data, pos);
        assertArrayEquals(new float[] {0, 0, 10, 0, 10, 10}, polygon.getVertices(), 0f);
        pos += ByteCodec.sizeOfPolygon(polygon);
        Polyline polyline = ByteCodec.readPolyline(data, pos);
        assertArrayEquals(new float[] {1, 2, 3, 4}, polyline.getVertices(), 0f);
        pos += ByteCodec.sizeOfPolyline(polyline);
        Rectangle rectangle = ByteCodec.readRectangle(data, pos);
        assertEquals(new Rectangle(1, 2, 30, 40), rectangle);
        pos += ByteCodec.sizeOfRectangle(rectangle);
        assertEquals(pathStart, pos);
        LinePath<Vector2> path = ByteCodec.readLinePath(data, pos);
        assertEquals(3, path.getSegments().size);
        assertEquals(new Vector2(5, 5), path.getSegments().get(1).getEnd());
        assertEquals(new Vector2(0, 0), path.getEndPoint());
    }

    @Test
    public void trackFieldReadsSurfaceBlock() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int columns = 2;
        int rows = 3;
        put(out, ByteCodec.intToBytes(24 + 3 * columns * rows));
        put(out, ByteCodec.floatToBytes(10f));
        put(out, ByteCodec.floatToBytes(20f));
        put(out, ByteCodec.intToBytes(columns));
        put(out, ByteCodec.intToBytes(rows));
        put(out, ByteCodec.floatToBytes(5f));
        // grip, speed and wear grids, column by column
        put(out, new byte[] {10, 20, 30, 40, 50, 60});
        put(out, new byte[] {100, 90, 80, 70, 60, 50});
        put(out, new byte[] {1, 2, 3, 4, 5, 6});
        byte[] block = out.toByteArray();

        byte[] file = new byte[block.length + 4];
        System.arraycopy(block, 0, file, 4, block.length);
        TrackField field = TrackField.fromBytes(file, 4);

        assertEquals(block.length, field.getSize());
        // column 1, row 2 holds the last byte of each grid
        assertEquals(0.6f, field.getGrip(16f, 31f), 1e-6f);
        assertEquals(0.5f, field.getSpeedValue(16f, 31f), 1e-6f);
        assertEquals(0.06f, field.getWear(16f, 31f), 1e-6f);
        assertEquals(0.1f, field.getGrip(11f, 21f), 1e-6f);
        assertEquals(0f, field.getGrip(100f, 21f), 0f);
    }
}
