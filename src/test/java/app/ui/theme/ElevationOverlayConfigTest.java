/*
 * Builds the elevation overlay settings from two themes at xhdpi and checks what each gives. The
 * app theme turns the overlay on, with a black overlay colour and a white surface, while the
 * platform Material theme gives false and 0 for all three. The xhdpi qualifier fixes
 * displayDensity at 2.0.
 */
package app.ui.theme;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.galnerex.dragontiger.predictor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ElevationOverlayConfigTest {
    @Test
    public void readsAppThemeOrDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        ElevationOverlayConfig config = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.AppTheme));
        assertTrue(config.elevationOverlayEnabled);
        assertEquals(0xFF000000, config.elevationOverlayColor);
        assertEquals(0xFFFFFFFF, config.colorSurface);
        assertEquals(2.0f, config.displayDensity, 0f);

        ElevationOverlayConfig plain = new ElevationOverlayConfig(new ContextThemeWrapper(app, android.R.style.Theme_Material));
        assertFalse(plain.elevationOverlayEnabled);
        assertEquals(0, plain.elevationOverlayColor);
        assertEquals(0, plain.colorSurface);
    }
}
