/*
 * Attaches emoji processing to an EditText through one helper that is always the enabled kind.
 * EnabledEditTextHelper registers an EmojiTextWatcher, built with the flag b, as a text-change
 * listener and installs a shared EmojiEditableFactory on the editor. setEnabled switches the
 * watcher on or off. wrapKeyListener and onCreateInputConnection wrap the editor's key listener
 * and input connection once each.
 */
package emoji.widget;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import util.Preconditions;

public final class EmojiEditTextHelper
{
    public final EditTextHelperBase helper;

    public EmojiEditTextHelper(final EditText editText, final boolean b) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // The flag b is passed on to the watcher unchanged, and the helper type never depends on
        // it.
        this.helper = new EnabledEditTextHelper(editText, b);
    }
    
    public static class EnabledEditTextHelper extends EditTextHelperBase
    {
        public final EditText editText;
        public final EmojiTextWatcher watcher;
        
        public EnabledEditTextHelper(final EditText editText, final boolean b) {
            this.editText = editText;
            this.watcher = new EmojiTextWatcher(editText, b);
            editText.addTextChangedListener(this.watcher);
            // One editable factory is shared by all helpers
            if (EmojiEditableFactory.instance == null) {
                synchronized (EmojiEditableFactory.lock) {
                    // Checked again under the lock so that a thread which waited here reuses the
                    // factory another thread has just made.
                    if (EmojiEditableFactory.instance == null) {
                        EmojiEditableFactory.instance = new EmojiEditableFactory();
                    }
                }
            }
            editText.setEditableFactory(EmojiEditableFactory.instance);
        }
        
        @Override
        public void setEnabled(final boolean enabled) {
            final EmojiTextWatcher watcher = this.watcher;
            // Nothing happens when the watcher's state already matches.
            if (watcher.enabled != enabled) {
                // Stop waiting for EmojiCompat initialization before switching state
                if (watcher.initCallback != null) {
                    final EmojiCompat emojiCompat = EmojiCompat.get();
                    final EmojiCompat.InitCallback initCallback = watcher.initCallback;
                    Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
                    emojiCompat.mInitLock.writeLock().lock();
                    try {
                        emojiCompat.mInitCallbacks.remove(initCallback);
                    } finally {
                        emojiCompat.mInitLock.writeLock().unlock();
                    }
                }
                watcher.enabled = enabled;
                if (enabled) {
                    // Turning on reprocesses the text already in the editor, using the current
                    // load state.
                    EmojiTextWatcher.processTextOnEnablingEvent(watcher.editText, EmojiCompat.get().getLoadState());
                }
            }
        }
        
        @Override
        public KeyListener wrapKeyListener(final KeyListener keyListener) {
            // An already wrapped listener is returned as is so wrappers do not nest. A null
            // listener stays null.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            return new EmojiKeyListener(keyListener);
        }
        
        @Override
        public InputConnection onCreateInputConnection(final InputConnection inputConnection, final EditorInfo editorInfo) {
            // The same rule as for key listeners: only a connection that is not yet wrapped gets
            // an EmojiInputConnection.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(this.editText, inputConnection, editorInfo);
        }
    }
    
    /**
     * The base methods throw NullPointerException, since throw null throws one, so only the
     * subclass overrides do any work.
     */
    public static class EditTextHelperBase
    {
        public void setEnabled(final boolean b) {
            throw null;
        }
        
        public KeyListener wrapKeyListener(final KeyListener keyListener) {
            throw null;
        }
        
        public InputConnection onCreateInputConnection(final InputConnection inputConnection, final EditorInfo editorInfo) {
            throw null;
        }
    }
}
