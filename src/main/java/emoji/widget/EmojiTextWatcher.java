package emoji.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Text watcher of an EditText that runs newly typed text through EmojiCompat. While EmojiCompat
 * is loading it registers an init callback that reprocesses the whole text once loading succeeds.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    // When true EmojiCompat is expected to be configured; when false it is checked on each change.
    public final boolean expectInitializedEmojiCompat;
    public boolean enabled;
    public EmojiCompat.InitCallback initCallback;

    public EmojiTextWatcher(final EditText editText, final boolean expectInitializedEmojiCompat) {
        this.editText = editText;
        this.expectInitializedEmojiCompat = expectInitializedEmojiCompat;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int after) {
        if (this.editText.isInEditMode() || !this.enabled || (!this.expectInitializedEmojiCompat && !EmojiCompat.isConfigured())) {
            return;
        }
        // Deletions (before > after) are not processed.
        if (before <= after && s instanceof Spannable) {
            switch (EmojiCompat.get().getLoadState()) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    EmojiCompat.get().process(s, start, start + after);
                    break;
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    if (this.initCallback == null) {
                        this.initCallback = new EmojiCompat.InitCallback() {
                            @Override
                            public void onInitialized() {
                                Handler handler = editText.getHandler();
                                if (handler == null) {
                                    handler = new Handler(Looper.getMainLooper());
                                }
                                handler.post(() -> processTextOnEnablingEvent(editText, EmojiCompat.LOAD_STATE_SUCCEEDED));
                            }
                        };
                    }
                    EmojiCompat.get().registerInitCallback(this.initCallback);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    /**
     * Reprocesses the whole text of an attached EditText once EmojiCompat has loaded, keeping the
     * selection where it was.
     */
    public static void processTextOnEnablingEvent(final EditText editText, final int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null && editText.isAttachedToWindow()) {
            final Editable text = editText.getEditableText();
            final int selectionStart = Selection.getSelectionStart(text);
            final int selectionEnd = Selection.getSelectionEnd(text);
            EmojiCompat.get().process(text);
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(text, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(text, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(text, selectionEnd);
            }
        }
    }
}
