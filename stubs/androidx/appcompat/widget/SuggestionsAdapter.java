// Stand-in for androidx.appcompat.widget.SuggestionsAdapter (appcompat): queries the searchable's
// suggestion provider, keeps the current cursor and turns a row into query text.
package androidx.appcompat.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import app.search.SuggestionCursorHolder;

public class SuggestionsAdapter extends SuggestionCursorHolder {
    public final Context context;
    public final View mSearchView;
    public final SearchableInfo mSearchable;

    public SuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        this.mSearchView = searchView;
        this.mSearchable = searchable;
    }

    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query, int limit) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority()).query("").fragment("");
        if (searchable.getSuggestPath() != null) {
            uriBuilder.appendEncodedPath(searchable.getSuggestPath());
        }
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            uriBuilder.appendPath(query);
        }
        if (limit > 0) {
            uriBuilder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(limit));
        }
        return context.getContentResolver().query(uriBuilder.build(), null, selection, selectionArgs, null);
    }

    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String query = columnString(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        if (query != null) {
            return query;
        }
        if (mSearchable.shouldRewriteQueryFromData()) {
            String data = columnString(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA);
            if (data != null) {
                return data;
            }
        }
        if (mSearchable.shouldRewriteQueryFromText()) {
            return columnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
        }
        return null;
    }

    /** Makes the cursor current and closes the one it replaces. */
    public void changeCursor(Cursor newCursor) {
        // Unlike appcompat, there is no closed check: a cursor handed in after the adapter is
        // closed is kept rather than closed, and no column indexes are cached.
        Cursor old = cursor;
        if (newCursor == old) {
            return;
        }
        cursor = newCursor;
        if (old != null) {
            old.close();
        }
    }

    private static String columnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Errors from getString propagate here, whereas appcompat catches them and returns null.
        return index == -1 ? null : cursor.getString(index);
    }
}
