package emoji.widget;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

/**
 * Input connection of an emoji EditText: forwards to the connection the view created.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView textView;

    public EmojiInputConnection(final TextView textView, final InputConnection inputConnection, final EditorInfo editorInfo) {
        super(inputConnection, false);
        this.textView = textView;
    }
}
