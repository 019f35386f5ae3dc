package data;

import android.database.Cursor;

public class CursorUtils {

    /**
     * Reads the named column of the cursor's current row as a string.
     */
    public static String readString(Cursor cursor, String column) {
        // A column missing from the query throws IllegalArgumentException instead of reading index
        // -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
