// Stand-in for material's MaterialColors (obfuscated g2.g): reads color theme attributes.
package g2;

import android.content.Context;
import android.util.TypedValue;

import w3.b_2;

public final class g_2 {
    private g_2() {
    }

    /** getColor: the color the theme attribute names, or the default when the theme lacks it. */
    public static int c(Context context, int colorAttributeResId, int defaultValue) {
        TypedValue typedValue = b_2.a(context, colorAttributeResId);
        if (typedValue == null) {
            return defaultValue;
        }
        if (typedValue.resourceId != 0) {
            return context.getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }
}
