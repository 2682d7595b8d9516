/*
 * Drives SuggestionFilter with an androidx SuggestionsAdapter backed by a test ContentProvider on
 * the authority suggest.test. The provider records each query Uri in the static lastUri and
 * returns one row whose query column is "tiger " plus the last path segment, or throws for "boom".
 * The test checks the limit parameter, the cursor handed to the adapter, the closing of a replaced
 * cursor, the path used for a null query, that a failing query keeps the old cursor, and that no
 * query is made while the view is invisible.
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SuggestionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SuggestionFilterTest {
    /**
     * Static so that the provider Robolectric creates and the test share it; it is set to null
     * before the last check to show whether a query happened.
     */
    static Uri lastUri;

    public static class Provider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored, so only the Uri decides the row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            lastUri = uri;
            if ("boom".equals(uri.getLastPathSegment())) throw new IllegalStateException("boom");
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_QUERY});
            cursor.addRow(new Object[] {1, "tiger " + uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void queriesWhileVisibleAndHandsOverNewCursors() {
        // Registers the provider under the authority that the searchable info names below.
        Robolectric.setupContentProvider(Provider.class, "suggest.test");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View searchView = new View(activity);
        activity.setContentView(searchView);
        controller.start().resume().visible();
        searchView.getViewRootImpl().dispatchAppVisibility(true); // the window server shows the app
        shadowOf(Looper.getMainLooper()).idle();
        // SearchableInfo is built through its constructor by reflection, from attributes that give
        // a label and the suggest authority.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.label, "@string/app_name")
                .addAttribute(android.R.attr.searchSuggestAuthority, "suggest.test").build();
        SearchableInfo searchable = ReflectionHelpers.callConstructor(SearchableInfo.class,
                ClassParameter.from(Context.class, activity), ClassParameter.from(AttributeSet.class, attrs),
                ClassParameter.from(ComponentName.class, activity.getComponentName()));
        SuggestionsAdapter adapter = new SuggestionsAdapter(activity, searchView, searchable);
        SuggestionFilter filter = new SuggestionFilter(adapter);

        // performFiltering runs the query and publishResults hands its cursor to the adapter; the
        // limit sent is 50.
        filter.publishResults("dra", filter.performFiltering("dra"));
        assertEquals("50", lastUri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT));
        Cursor first = adapter.cursor;
        assertEquals(1, first.getCount());
        first.moveToFirst();
        assertEquals("tiger dra", filter.convertResultToString(first).toString());

        // A null constraint still queries, with only the suggest path segment, and the cursor it
        // replaces is closed.
        filter.publishResults(null, filter.performFiltering(null));
        assertTrue(first.isClosed());
        assertEquals("[search_suggest_query]", lastUri.getPathSegments().toString());

        Cursor current = adapter.cursor;
        // The provider throws for "boom": the query is attempted, but the adapter keeps its
        // current cursor.
        filter.publishResults("boom", filter.performFiltering("boom"));
        assertEquals("boom", lastUri.getLastPathSegment());
        assertSame(current, adapter.cursor);
        // Once the view is invisible, filtering makes no query and leaves the cursor as it was.
        searchView.setVisibility(View.INVISIBLE);
        lastUri = null;
        filter.publishResults("dra", filter.performFiltering("dra"));
        assertNull(lastUri);
        assertSame(current, adapter.cursor);
    }
}
