/*
 * Reads query results row by row: moveToFirst or moveToNext sets the current row, and the getters
 * then read columns of that row. It holds one cursor at a time, and setCursor must be called
 * before any method other than isLoaded.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import android.database.Cursor;

/**
 * ConfigReader over an Android cursor; columns are looked up by name or by index. Setting a new
 * cursor closes the previous one.
 */
public class CursorResult implements ConfigReader {
    private Cursor cursor;

    public void setCursor(Cursor cursor) {
        // Setting the same cursor again keeps it open; only a different cursor closes the old one
        // and replaces it.
        if (this.cursor != null && this.cursor != cursor) {
            this.cursor.close();
        }
        this.cursor = cursor;
    }

    @Override
    public boolean isLoaded() {
        return cursor != null && !cursor.isClosed();
    }

    @Override
    public int getInt(String key) {
        // A column name the cursor does not have throws IllegalArgumentException rather than
        // reading some other column.
        return cursor.getInt(cursor.getColumnIndexOrThrow(key));
    }

    @Override
    public int getInt(int index) {
        return cursor.getInt(index);
    }

    @Override
    public String getString(int index) {
        return cursor.getString(index);
    }

    @Override
    public void reload() {
        // Position -1 lies before the first row, so the next moveToNext lands on row 0 and the
        // rows can be read again from the start.
        cursor.moveToPosition(-1);
    }

    @Override
    public float getFloat(String key) {
        return cursor.getFloat(cursor.getColumnIndexOrThrow(key));
    }

    @Override
    public long getLong(String key) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(key));
    }

    @Override
    public String getString(String key) {
        return cursor.getString(cursor.getColumnIndexOrThrow(key));
    }

    @Override
    public boolean isEmpty() {
        // True when the query returned no rows, whatever the current position.
        return cursor.getCount() == 0;
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public void close() {
        cursor.close();
    }
}
