// Stand-in for androidx.appcompat.widget.SuggestionsAdapter (appcompat): queries the searchable's
// suggestion provider, keeps the current cursor and turns a row into query text. Obfuscated members
// as the callers write them: u = the search view, v = the SearchableInfo,
// g = getSearchManagerSuggestions, c = convertToString, b = changeCursor.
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
    public final View u;
    public final SearchableInfo v;

    public SuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        this.u = searchView;
        this.v = searchable;
    }

    public Cursor g(SearchableInfo searchable, String query, int limit) {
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

    public CharSequence c(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String query = columnString(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        if (query != null) {
            return query;
        }
        if (v.shouldRewriteQueryFromData()) {
            String data = columnString(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA);
            if (data != null) {
                return data;
            }
        }
        if (v.shouldRewriteQueryFromText()) {
            return columnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
        }
        return null;
    }

    /** Makes the cursor current and closes the one it replaces. */
    public void b(Cursor newCursor) {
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
        return index == -1 ? null : cursor.getString(index);
    }
}
