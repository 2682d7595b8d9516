package emoji.widget;

import android.text.Editable;

/**
 * The one editable factory shared by every emoji EditText; EmojiEditTextHelper creates it under
 * the lock.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditableFactory instance;
}
