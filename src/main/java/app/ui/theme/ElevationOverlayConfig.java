/*
 * Resolves the theme's elevation overlay flag and color, its surface color and the display density
 * once, in the constructor, into final fields. Unresolved attributes fall back to false and 0, so
 * a theme lacking them yields a disabled overlay with zero colors.
 */
package app.ui.theme;

import android.content.Context;

import com.galnerex.dragontiger.predictor.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayConfig {

  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int colorSurface;
  public final float displayDensity;

  public ElevationOverlayConfig(Context context) {
    this.elevationOverlayEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }
}
