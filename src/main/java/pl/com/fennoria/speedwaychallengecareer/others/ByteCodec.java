package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the game's binary data (track files, multiplayer messages) in big-endian
 * order. Ints and floats take 4 bytes, longs 8, a vector two floats; a string is its UTF-8 length
 * as an int followed by its bytes; a polygon or polyline is its vertex count as an int followed by
 * x,y pairs; a rectangle is x, y, width, height; a line path is its own byte size, its point count
 * and the points.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static int readInt(byte[] data, int pos) {
        // Reads at pos without moving any cursor; callers keep their own offset and add the sizeOf
        // values. Fewer than 4 bytes after pos throws IndexOutOfBoundsException.
        return ByteBuffer.wrap(data, pos, 4).getInt();
    }

    public static float readFloat(byte[] data, int pos) {
        return ByteBuffer.wrap(data, pos, 4).getFloat();
    }

    public static long readLong(byte[] data, int pos) {
        return ByteBuffer.wrap(data, pos, 8).getLong();
    }

    public static String readString(byte[] data, int pos) {
        int length = readInt(data, pos);
        // The length counts UTF-8 bytes, not characters: 00 00 00 03 followed by three bytes gives
        // a 3-byte string.
        return new String(data, pos + 4, length, StandardCharsets.UTF_8);
    }

    public static Vector2 readVector(byte[] data, int pos) {
        return new Vector2(readFloat(data, pos), readFloat(data, pos + 4));
    }

    private static float[] readVertices(byte[] data, int pos) {
        int count = readInt(data, pos);
        // count is vertices, so the array holds twice as many floats; 3 vertices take 4 + 24 = 28
        // bytes.
        float[] vertices = new float[count * 2];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = readFloat(data, pos + 4 + 4 * i);
        }
        return vertices;
    }

    public static Polygon readPolygon(byte[] data, int pos) {
        return new Polygon(readVertices(data, pos));
    }

    public static Polyline readPolyline(byte[] data, int pos) {
        return new Polyline(readVertices(data, pos));
    }

    public static Rectangle readRectangle(byte[] data, int pos) {
        return new Rectangle(readFloat(data, pos), readFloat(data, pos + 4),
                readFloat(data, pos + 8), readFloat(data, pos + 12));
    }

    /** Reads a line path whose byte size field starts at pos. */
    public static LinePath<Vector2> readLinePath(byte[] data, int pos) {
        // The size field at pos is skipped; the point count follows it, and the points start at
        // pos + 8, 8 bytes each.
        int count = readInt(data, pos + 4);
        Array<Vector2> points = new Array<>(count);
        for (int i = 0; i < count; i++) {
            points.add(readVector(data, pos + 8 + 8 * i));
        }
        // isOpen is false, so the path is closed and its last point joins the first.
        return new LinePath<>(points, false);
    }

    /**
     * The value is ignored; every int takes 4 bytes.
     */
    public static int sizeOfInt(int value) {
        return 4;
    }

    public static int sizeOfFloat(float value) {
        return 4;
    }

    public static int sizeOfString(String value) {
        // Counts UTF-8 bytes to match stringToBytes: "abc" takes 4 + 3 = 7 bytes.
        return 4 + value.getBytes(StandardCharsets.UTF_8).length;
    }

    public static int sizeOfPolygon(Polygon polygon) {
        // getVertices holds x and y as separate floats, so a triangle's 6 floats take 4 + 24 = 28
        // bytes, matching readVertices.
        return 4 + 4 * polygon.getVertices().length;
    }

    public static int sizeOfPolyline(Polyline polyline) {
        return 4 + 4 * polyline.getVertices().length;
    }

    public static int sizeOfRectangle(Rectangle rectangle) {
        return 16;
    }

    public static int sizeOf(int value) {
        return 4;
    }

    public static int sizeOf(float value) {
        return 4;
    }

    public static int sizeOf(long value) {
        return 8;
    }

    public static int sizeOf(String value) {
        return sizeOfString(value);
    }

    public static int sizeOf(Vector2 value) {
        return 8;
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] floatToBytes(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    public static byte[] stringToBytes(String value) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + text.length).putInt(text.length).put(text).array();
    }

    public static byte[] encodeInt(int value) {
        return intToBytes(value);
    }

    public static byte[] encodeFloat(float value) {
        return floatToBytes(value);
    }

    public static byte[] encodeLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] encodeString(String value) {
        return stringToBytes(value);
    }

    public static byte[] encode(int value) {
        return encodeInt(value);
    }

    public static byte[] encode(long value) {
        return encodeLong(value);
    }

    public static byte[] encode(float value) {
        return encodeFloat(value);
    }

    public static byte[] encode(Vector2 value) {
        // Same layout as readVector reads: x, then y.
        return ByteBuffer.allocate(8).putFloat(value.x).putFloat(value.y).array();
    }

    /** Copies src into dst at pos and returns the position after it. */
    public static int writeBytes(byte[] dst, byte[] src, int pos) {
        // Throws when dst has fewer than src.length bytes left after pos; the returned position
        // lets writes be chained.
        System.arraycopy(src, 0, dst, pos, src.length);
        return pos + src.length;
    }

    public static int write(byte[] dst, byte[] src, int pos) {
        return writeBytes(dst, src, pos);
    }
}
