package app.search;

import android.database.Cursor;

/**
 * The cursor-holding base of a suggestions adapter: keeps the cursor currently shown, which
 * SuggestionFilter compares new query results with before handing them over.
 */
public abstract class SuggestionCursorHolder implements SuggestionFilter.SuggestionHost {
    public Cursor cursor;
}
