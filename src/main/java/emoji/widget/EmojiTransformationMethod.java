/*
 * Where the layout editor is rendering, the text goes back untouched. Otherwise the wrapped method
 * transforms it first, and EmojiCompat processes the result only after it has finished loading.
 * Focus changes go only to the wrapped method.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs a TextView's displayed text through EmojiCompat after the wrapped transformation method
 * (which may be null) has transformed it.
 */
public class EmojiTransformationMethod implements TransformationMethod {
    /**
     * May be null. Every use checks for null first.
     */
    public final TransformationMethod wrappedMethod;

    public EmojiTransformationMethod(final TransformationMethod wrappedMethod) {
        this.wrappedMethod = wrappedMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, final View view) {
        // In the layout editor the wrapped method is skipped too, not only EmojiCompat.
        if (view.isInEditMode()) {
            return source;
        }
        if (this.wrappedMethod != null) {
            source = this.wrappedMethod.getTransformation(source, view);
        }
        // While EmojiCompat is loading, or if loading failed, the text is returned as the wrapped
        // method left it. No callback is registered to process it again later.
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        if (this.wrappedMethod != null) {
            this.wrappedMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
