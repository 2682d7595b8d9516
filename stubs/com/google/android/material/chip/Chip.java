// Stand-in for com.google.android.material.chip.Chip (material): a check box drawn by its chip
// drawable, whose outline (ui.chip.ChipOutlineProvider, the Chip's own provider) follows that drawable.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import ui.chip.ChipOutlineProvider;

public class Chip extends CheckBox {
    public Drawable chipDrawable;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ChipOutlineProvider(this));
    }

    public void setChipDrawable(Drawable drawable) {
        chipDrawable = drawable;
        setBackground(drawable);
        invalidateOutline();
    }
}
