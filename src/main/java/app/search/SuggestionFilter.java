package app.search;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public class SuggestionFilter extends Filter {
  public SuggestionHost host;

  public interface SuggestionHost {
  }

  @Override
  public Filter.FilterResults performFiltering(CharSequence paramCharSequence) {
    SuggestionsAdapter adapter = (SuggestionsAdapter)host;
    // A null constraint becomes the empty string, so the query always receives a string.
    String str = (paramCharSequence == null) ? "" : paramCharSequence.toString();
    Cursor cursor = null;
    // The query runs only while u and its window both report visibility 0 (View.VISIBLE).
    // Otherwise the cursor stays null and zero results are published.
    if (adapter.u.getVisibility() == 0 && adapter.u.getWindowVisibility() == 0)
      try {
        cursor = adapter.g(adapter.v, str, 50);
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
  public CharSequence convertResultToString(Object paramObject) {
    return ((SuggestionsAdapter)host).c((Cursor)paramObject);
  }

  @Override
  public void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults) {
    // Host must both implement SuggestionCursorHolder and be a SuggestionsAdapter, or these casts
    // throw ClassCastException.
    SuggestionCursorHolder cursorHolder = (SuggestionCursorHolder)host;
    Cursor cursor2 = ((SuggestionCursorHolder)host).cursor;
    Cursor cursor1 = (Cursor)paramFilterResults.values;
    // Only a new, non-null cursor is passed to b. A null or unchanged cursor leaves the current
    // one in place.
    if (cursor1 != null && cursor1 != cursor2)
      ((SuggestionsAdapter)cursorHolder).b((Cursor)paramFilterResults.values); 
  }

  public SuggestionFilter(SuggestionHost paramSuggestionHost) {
    host = paramSuggestionHost;
  }
}
