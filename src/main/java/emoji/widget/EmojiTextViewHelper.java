/*
 * Adds or removes emoji processing on a TextView by adjusting its transformation method and input
 * filters. The constructor picks EnabledTextViewHelper when b is true. Otherwise it picks
 * ConditionalTextViewHelper, which checks EmojiCompat.isConfigured() on each call and leaves the
 * view's values untouched until EmojiCompat is configured. EnabledTextViewHelper keeps one enabled
 * flag and one EmojiInputFilter. applyEnabled stores the flag first, because
 * wrapTransformationMethod and processFilters read it to decide whether to add or strip the emoji
 * wrappers.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import util.Preconditions;

public final class EmojiTextViewHelper
{
    public final TextViewHelperBase helper;

    public EmojiTextViewHelper(final TextView textView, final boolean b) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        this.helper = (!b ? new ConditionalTextViewHelper(textView) : new EnabledTextViewHelper(textView));
    }
    
    public static class ConditionalTextViewHelper extends TextViewHelperBase
    {
        /**
         * Holds the enabled flag even while EmojiCompat is not configured.
         */
        public final EnabledTextViewHelper delegate;
        
        @Override
        public boolean isEnabled() {
            return this.delegate.isEnabled();
        }
        
        @Override
        public void setEnabled(final boolean enabled) {
            if (this.isEmojiUnavailable()) {
                return;
            }
            this.delegate.setEnabled(enabled);
        }
        
        @Override
        public void applyEnabled(final boolean b) {
            if (this.isEmojiUnavailable()) {
                // Only the flag is recorded and the view is left alone, so later calls use the
                // flag once EmojiCompat is configured.
                this.delegate.enabled = b;
                return;
            }
            this.delegate.applyEnabled(b);
        }
        
        public ConditionalTextViewHelper(final TextView textView) {
            this.delegate = new EnabledTextViewHelper(textView);
        }
        
        @Override
        public InputFilter[] processFilters(final InputFilter[] array) {
            if (this.isEmojiUnavailable()) {
                return array;
            }
            return this.delegate.processFilters(array);
        }
        
        @Override
        public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
            if (this.isEmojiUnavailable()) {
                return transformationMethod;
            }
            return this.delegate.wrapTransformationMethod(transformationMethod);
        }
        
        /**
         * Checked on every call rather than cached, so behaviour changes as soon as EmojiCompat is
         * configured.
         */
        public final boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }
    }
    
    public static class EnabledTextViewHelper extends TextViewHelperBase
    {
        public final TextView textView;
        /**
         * Starts true. It is changed by applyEnabled, either directly or through
         * ConditionalTextViewHelper.
         */
        public boolean enabled;
        /**
         * Each helper has one filter, and it is compared by identity when filters are added.
         */
        public final EmojiInputFilter filter;
        
        @Override
        public boolean isEnabled() {
            return this.enabled;
        }
        
        @Override
        public void setEnabled(final boolean enabled) {
            // False does nothing. True rewraps the current method, and whether it wraps is decided
            // by the stored enabled flag, not by the argument.
            if (enabled) {
                final TransformationMethod wrapTransformationMethod = this.wrapTransformationMethod(this.textView.getTransformationMethod());
                this.textView.setTransformationMethod(wrapTransformationMethod);
            }
        }
        
        @Override
        public void applyEnabled(final boolean enabled) {
            // Stored first because both calls below read this flag.
            this.enabled = enabled;
            final TransformationMethod wrapTransformationMethod = this.wrapTransformationMethod(this.textView.getTransformationMethod());
            this.textView.setTransformationMethod(wrapTransformationMethod);
            final InputFilter[] filters = this.textView.getFilters();
            this.textView.setFilters(this.processFilters(filters));
        }
        
        @Override
        public InputFilter[] processFilters(InputFilter[] array) {
            if (!this.enabled) {
                // Strip every emoji filter from the array
                final SparseArray sparseArray = new SparseArray(1);
                for (int i = 0; i < array.length; ++i) {
                    if (array[i] instanceof EmojiInputFilter) {
                        sparseArray.put(i, array[i]);
                    }
                }
                if (sparseArray.size() == 0) {
                    // When nothing matches, the same array object is returned unchanged.
                    return array;
                }
                final int length = array.length;
                final InputFilter[] array2 = new InputFilter[array.length - sparseArray.size()];
                int n = 0;
                for (int j = 0; j < length; ++j) {
                    if (sparseArray.indexOfKey(j) < 0) {
                        array2[n] = array[j];
                        ++n;
                    }
                }
                return array2;
            }
            else {
                // Append the emoji filter unless it is already present
                boolean alreadyPresent = false;
                for (int length2 = array.length, k = 0; k < length2; ++k) {
                    // This is an identity check, so a different EmojiInputFilter instance does not
                    // count and this filter is appended anyway. Example: [A] becomes [A, filter].
                    if (array[k] == this.filter) {
                        alreadyPresent = true;
                        break;
                    }
                }
                if (!alreadyPresent) {
                    final int length3 = array.length;
                    final InputFilter[] array3 = new InputFilter[length3 + 1];
                    System.arraycopy(array, 0, array3, 0, length3);
                    array3[length3] = this.filter;
                    array = array3;
                }
                return array;
            }
        }
        
        @Override
        public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
            if (this.enabled) {
                // A wrapped method is returned as is so wrappers never nest, and a password
                // transformation is never wrapped.
                if (transformationMethod instanceof EmojiTransformationMethod) {
                    return transformationMethod;
                }
                if (transformationMethod instanceof PasswordTransformationMethod) {
                    return transformationMethod;
                }
                return new EmojiTransformationMethod(transformationMethod);
            }
            else {
                if (transformationMethod instanceof EmojiTransformationMethod) {
                    // Disabling removes one wrapper layer and gives back the method it wrapped.
                    return ((EmojiTransformationMethod)transformationMethod).wrappedMethod;
                }
                return transformationMethod;
            }
        }
        
        public EnabledTextViewHelper(final TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.filter = new EmojiInputFilter(textView);
        }
    }
    
    /**
     * The base methods throw NullPointerException when called. Both subclasses override all five
     * of them.
     */
    public static class TextViewHelperBase
    {
        public boolean isEnabled() {
            throw null;
        }
        
        public void setEnabled(final boolean b) {
            throw null;
        }
        
        public void applyEnabled(final boolean b) {
            throw null;
        }
        
        public InputFilter[] processFilters(final InputFilter[] array) {
            throw null;
        }
        
        public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
            throw null;
        }
    }
}
