package app.compat;

import android.content.Context;

/**
 * Colour lookup from a resource id against the context's theme.
 */
public class ContextColors {

    public static class Impl {
        public static int getColor(Context context, int colorResId) {
            return context.getColor(colorResId);
        }
    }
}
