/*
 * Reads a named column of the cursor's current row as a boxed long.
 */
package app.data;

import android.database.Cursor;

public final class CursorHelper {
  public static Long readLong(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return cursor.getLong(index);
  }
}
