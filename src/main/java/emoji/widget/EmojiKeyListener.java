/*
 * Wraps another KeyListener and hands every call to it unchanged, returning whatever it returns.
 * It adds no state beyond the listener given at construction.
 */
package emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener wrapped by the emoji EditText helper. No emoji spans are handled here, so every key
 * goes on to the wrapped listener.
 */
public final class EmojiKeyListener implements KeyListener {
    /**
     * Must not be null: every method calls through it without a check.
     */
    public final KeyListener keyListener;

    public EmojiKeyListener(final KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(final View view, final Editable text, final int keyCode, final KeyEvent event) {
        // The wrapped listener's result is passed back as is, so that listener alone decides
        // whether the key was consumed.
        return this.keyListener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(final View view, final Editable text, final int keyCode, final KeyEvent event) {
        return this.keyListener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(final View view, final Editable text, final KeyEvent event) {
        return this.keyListener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(final View view, final Editable content, final int states) {
        this.keyListener.clearMetaKeyState(view, content, states);
    }
}
