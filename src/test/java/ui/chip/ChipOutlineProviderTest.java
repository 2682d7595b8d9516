/*
 * Checks, under Robolectric, that a Chip's outline provider takes its outline from the chip
 * drawable: with no drawable set, the test expects an outline alpha of 0. Once a 40×20
 * GradientDrawable is set, it expects a rectangle with exactly those bounds.
 */
package ui.chip;

import static org.junit.Assert.*;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipOutlineProviderTest {
    @Test
    public void outlineFollowsChipDrawable() {
        Chip chip = new Chip(RuntimeEnvironment.getApplication());
        Outline outline = new Outline();
        chip.getOutlineProvider().getOutline(chip, outline);
        assertEquals(0f, outline.getAlpha(), 0f);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF00FF00);
        drawable.setBounds(0, 0, 40, 20);
        chip.setChipDrawable(drawable);
        outline = new Outline();
        chip.getOutlineProvider().getOutline(chip, outline);
        Rect rect = new Rect();
        // getRect returns true only for a rect or rounded-rect outline, so this also checks the
        // kind of shape before the bounds are compared.
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 40, 20), rect);
    }
}
