package pl.com.fennoria.speedwaychallengecareer.others;

/**
 * An object read from a block of binary data written with ByteCodec.
 */
public abstract class BinaryObject {

    /**
     * Reads the object from the data. With checkData, missing or empty data is refused before any
     * read. Returns false when the data cannot be read.
     */
    public boolean load(byte[] data, boolean checkData) {
        if (checkData && (data == null || data.length == 0)) {
            return false;
        }
        // Without checkData, null or empty data goes straight to readBytes, which must handle it
        // itself.
        return readBytes(data);
    }

    protected abstract boolean readBytes(byte[] data);
}
