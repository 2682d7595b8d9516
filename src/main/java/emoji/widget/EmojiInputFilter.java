package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Input filter that runs text entered into a TextView through EmojiCompat. While EmojiCompat is
 * still loading the text passes through and the filter waits for the load to finish, then sets
 * the view's text again so it is processed.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    public EmojiCompat.InitCallback initCallback;

    public EmojiInputFilter(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        if (this.textView.isInEditMode()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // Setting the same text again (empty destination) needs no second pass.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == this.textView.getText()) {
                    return source;
                }
                if (source == null) {
                    return null;
                }
                final CharSequence text = (start == 0 && end == source.length()) ? source : source.subSequence(start, end);
                return EmojiCompat.get().process(text, 0, text.length());
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                if (this.initCallback == null) {
                    this.initCallback = new EmojiCompat.InitCallback() {
                        @Override
                        public void onInitialized() {
                            final CharSequence current = textView.getText();
                            final CharSequence processed = EmojiCompat.get().process(current);
                            if (current != processed) {
                                textView.setText(processed);
                            }
                        }
                    };
                }
                EmojiCompat.get().registerInitCallback(this.initCallback);
                return source;
            default:
                return source;
        }
    }
}
