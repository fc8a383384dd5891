/*
 * Grid of per-cell surface values (grip, speed, wear) covering the track, parsed from a
 * length-prefixed byte record. Three byte grids share one origin, cell size and column-by-row
 * shape; lookups convert world coordinates to a cell and scale the stored byte to a float,
 * returning 0 outside the grid.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import com.badlogic.gdx.utils.GdxRuntimeException;

import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class TrackField {
    private byte[][] gripValues;
    private byte[][] speedValues;
    private byte[][] wearValues;

    private float originX;
    private float originY;

    private int columns;
    private int rows;
    private float cellSize;

    public TrackField(byte[] data)
    {
        int pos = 0;
        int size = ByteCodec.readInt(data, pos);
        pos+= ByteCodec.sizeOfInt(size);

        // The declared length is checked against the array; a larger value throws instead of
        // reading past the end.
        if (size > data.length) {
            throw new GdxRuntimeException("Track field from byte array - bArray to small!");
        }

        originX = ByteCodec.readFloat(data, pos);
        pos+= ByteCodec.sizeOfFloat(originX);

        originY = ByteCodec.readFloat(data, pos);
        pos+= ByteCodec.sizeOfFloat(originY);

        columns = ByteCodec.readInt(data, pos);
        pos+= ByteCodec.sizeOfInt(columns);

        rows = ByteCodec.readInt(data, pos);
        pos+= ByteCodec.sizeOfInt(rows);

        cellSize = ByteCodec.readFloat(data, pos);
        pos+= ByteCodec.sizeOfFloat(cellSize);

        // read grip
        gripValues = new byte[columns][rows];
        // Each grid is stored column by column, rows bytes per column, and the three grids follow
        // one another in grip, speed, wear order.
        for (int x = 0; x < columns; x++)
        {
            System.arraycopy(data, pos, gripValues[x], 0, rows);

            pos+= rows;
        }

        // read speed
        speedValues = new byte[columns][rows];
        for (int x = 0; x < columns; x++)
        {
            System.arraycopy(data, pos, speedValues[x], 0, rows);

            pos+= rows;
        }

        // read wear
        wearValues = new byte[columns][rows];
        for (int x = 0; x < columns; x++)
        {
            System.arraycopy(data, pos, wearValues[x], 0, rows);

            pos+= rows;
        }
    }

    public int getSize()
    {
        // Mirrors the layout: the header fields plus one byte per cell for each of the three
        // grids.
        int sum = 0;
        sum += ByteCodec.sizeOfInt(sum);
        sum += ByteCodec.sizeOfFloat(originX);
        sum += ByteCodec.sizeOfFloat(originY);
        sum += ByteCodec.sizeOfInt(columns);
        sum += ByteCodec.sizeOfInt(rows);
        sum += ByteCodec.sizeOfFloat(cellSize);
        sum += (columns * rows);
        sum += (columns * rows);
        sum += (columns * rows);

        return sum;
    }

    public static TrackField fromBytes(byte[] data, int startPos)
    {
        // The copied slice starts at the length int itself, because the constructor expects the
        // record's own length at offset 0.
        int length = ByteCodec.readInt(data, startPos);
        byte[] bytes = new byte[length];
        System.arraycopy(data, startPos, bytes, 0, length);

        return new TrackField(bytes);
    }

    public float getGrip(float x, float y)
    {
        int i = toColumn(x);
        int k = toRow(y);

        // if outside set zero
        return isOutOfBounds(i,k, gripValues) ? 0 : toValue(gripValues[i][k]);
    }

    public float getSpeedValue(float x, float y)
    {
        int i = toColumn(x);
        int k = toRow(y);

        // if outside set zero
        return isOutOfBounds(i,k, speedValues) ? 0 : toValue(speedValues[i][k]);
    }

    public float getWear(float x, float y)
    {
        int i = toColumn(x);
        int k = toRow(y);

        return isOutOfBounds(i,k, wearValues) ? 0 : toValue(wearValues[i][k]);
    }

    private static boolean isOutOfBounds(int i, int k, byte [] [] array)
    {
        return i < 0 || k < 0 || (i >= array.length || k >= array[0].length);
    }

    private int toColumn(float x)
    {
        // The cast truncates toward zero, so a point less than one cell left of originX still maps
        // to column 0 rather than out of bounds.
        return (int)((x - originX) / cellSize );
    }

    private int toRow(float y)
    {
        return (int)((y - originY) / cellSize);
    }

    /**
     * @param val
     * @return the byte value divided by 100
     */
    private static float toValue(byte val)
    {
        // Bytes are signed, so stored values span -1.28 to 1.27; for example 75 becomes 0.75.
        return val / 100f;
    }
}
