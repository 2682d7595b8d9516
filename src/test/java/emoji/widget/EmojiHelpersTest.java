/*
 * Robolectric test of the emoji helpers for text views and edit texts. With EmojiCompat not
 * configured, the conditional helper returns the filters unchanged and still keeps the enabled
 * state it was given. Once configured, enabling adds one emoji filter and one wrapped
 * transformation even when called twice, leaves a password transformation alone, and disabling
 * undoes both. The edit text helper shares a single editable factory, wraps a key listener or
 * input connection once, and its watcher registers for the load callback only while enabled.
 * EmojiCompat is reset at the end so that its static state does not carry into other tests.
 */
package emoji.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    @Test
    public void helpersWrapOnceAndSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resetting to null leaves EmojiCompat not configured for the first part.
        EmojiCompat.reset(null);
        TextView textView = new TextView(context);
        InputFilter[] filters = {new InputFilter.LengthFilter(9)};
        // Not configured: the conditional helper passes through and keeps the requested state.
        EmojiTextViewHelper.TextViewHelperBase conditional = new EmojiTextViewHelper(textView, false).helper;
        assertSame(filters, conditional.processFilters(filters));
        conditional.applyEnabled(false);
        assertFalse(conditional.isEnabled());

        EmojiCompat.init(new EmojiCompat.Config());
        EmojiTextViewHelper.TextViewHelperBase helper = new EmojiTextViewHelper(textView, true).helper;
        textView.setFilters(filters);
        helper.applyEnabled(true);
        helper.applyEnabled(true);
        // Enabling twice adds one emoji filter after the one length filter, two in all.
        assertEquals(2, textView.getFilters().length);
        assertTrue(textView.getFilters()[1] instanceof EmojiInputFilter);
        TransformationMethod wrapped = textView.getTransformationMethod();
        assertTrue(wrapped instanceof EmojiTransformationMethod);
        // A transformation that is already wrapped comes back as it is.
        assertSame(wrapped, helper.wrapTransformationMethod(wrapped));
        TransformationMethod password = PasswordTransformationMethod.getInstance();
        // The password transformation is returned as it is, not wrapped.
        assertSame(password, helper.wrapTransformationMethod(password));
        helper.applyEnabled(false);
        // Disabling removes the wrapper, leaving no transformation, and restores the original
        // filter.
        assertNull(textView.getTransformationMethod());
        assertArrayEquals(filters, textView.getFilters());

        EditText editText = new EditText(context);
        EmojiEditTextHelper.EnabledEditTextHelper editHelper =
                (EmojiEditTextHelper.EnabledEditTextHelper) new EmojiEditTextHelper(editText, true).helper;
        EmojiEditableFactory factory = EmojiEditableFactory.instance;
        new EmojiEditTextHelper(new EditText(context), true);
        // Building a second edit text helper keeps the same shared factory instance.
        assertSame(factory, EmojiEditableFactory.instance);
        KeyListener keyListener = editHelper.wrapKeyListener(editText.getKeyListener());
        assertTrue(keyListener instanceof EmojiKeyListener);
        assertSame(keyListener, editHelper.wrapKeyListener(keyListener));
        // A null key listener stays null.
        assertNull(editHelper.wrapKeyListener(null));
        InputConnection connection = editHelper.onCreateInputConnection(editText.onCreateInputConnection(new EditorInfo()), new EditorInfo());
        assertTrue(connection instanceof EmojiInputConnection);
        // An input connection that is already wrapped is returned as it is.
        assertSame(connection, editHelper.onCreateInputConnection(connection, new EditorInfo()));

        // Typing while EmojiCompat loads waits for it; disabling stops waiting.
        editText.setText("dragon");
        // Setting text makes the watcher register its callback while EmojiCompat is still loading.
        assertTrue(EmojiCompat.get().mInitCallbacks.contains(editHelper.watcher.initCallback));
        editHelper.setEnabled(false);
        assertFalse(editHelper.watcher.enabled);
        assertFalse(EmojiCompat.get().mInitCallbacks.contains(editHelper.watcher.initCallback));
        EmojiCompat.reset(null);
    }
}
