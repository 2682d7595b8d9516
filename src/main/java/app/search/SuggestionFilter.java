package app.search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public class SuggestionFilter extends Filter {
  public SuggestionHost host;

  public interface SuggestionHost {
  }

  @Override
  public Filter.FilterResults performFiltering(CharSequence constraint) {
    SuggestionsAdapter adapter = (SuggestionsAdapter)host;
    // A null constraint becomes the empty string, so the query always receives a string.
    String query = (constraint == null) ? "" : constraint.toString();
    Cursor cursor = null;
    // The query runs only while the search view and its window are both visible.
    // Otherwise the cursor stays null and zero results are published.
    if (adapter.mSearchView.getVisibility() == View.VISIBLE && adapter.mSearchView.getWindowVisibility() == View.VISIBLE)
      try {
        cursor = adapter.getSearchManagerSuggestions(adapter.mSearchable, query, 50);
        // touch the cursor so its rows are loaded on this thread
        if (cursor != null)
          cursor.getCount();
      } catch (RuntimeException runtimeException) {
        // A failing query is logged and treated as no results, not rethrown.
        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", runtimeException);
        cursor = null;
      }
    Filter.FilterResults filterResults = new Filter.FilterResults();
    if (cursor != null) {
      filterResults.count = cursor.getCount();
      filterResults.values = cursor;
    } else {
      filterResults.count = 0;
      filterResults.values = null;
    } 
    return filterResults;
  }

  @Override
  public CharSequence convertResultToString(Object resultValue) {
    return ((SuggestionsAdapter)host).convertToString((Cursor)resultValue);
  }

  @Override
  public void publishResults(CharSequence constraint, Filter.FilterResults results) {
    // Host must both implement SuggestionCursorHolder and be a SuggestionsAdapter, or these casts
    // throw ClassCastException.
    SuggestionCursorHolder cursorHolder = (SuggestionCursorHolder)host;
    Cursor oldCursor = cursorHolder.cursor;
    Cursor newCursor = (Cursor)results.values;
    // Only a new, non-null cursor is passed to changeCursor. A null or unchanged cursor leaves the current
    // one in place.
    if (newCursor != null && newCursor != oldCursor)
      ((SuggestionsAdapter)cursorHolder).changeCursor(newCursor);
  }

  public SuggestionFilter(SuggestionHost host) {
    this.host = host;
  }
}
