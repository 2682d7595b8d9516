// Stand-in for material's MaterialColors: reads color theme attributes.
package com.google.android.material.color;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

public final class MaterialColors {
    private MaterialColors() {
    }

    /** The color the theme attribute names, or the default when the theme lacks it. */
    public static int getColor(Context context, int colorAttributeResId, int defaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, colorAttributeResId);
        if (typedValue == null) {
            return defaultValue;
        }
        if (typedValue.resourceId != 0) {
            return context.getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }
}
