// Stand-in for material's MaterialAttributes (obfuscated w3.b): resolves theme attributes.
package w3;

import android.content.Context;
import android.util.TypedValue;

public final class b_2 {
    private b_2() {
    }

    /** resolve: the attribute's value in the context's theme, or null when the theme lacks it. */
    public static TypedValue a(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeResId, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /** resolveBoolean: the boolean attribute, or the default when unset or not a boolean. */
    public static boolean b(Context context, int attributeResId, boolean defaultValue) {
        TypedValue typedValue = a(context, attributeResId);
        return (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) ? typedValue.data != 0 : defaultValue;
    }
}
