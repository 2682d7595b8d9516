/*
 * Stand-in for material's NavigationView: the header layout and the menu given by its attributes,
 * each menu item a row that hands the item to the selection listener and shows while its item
 * is visible.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.android.internal.view.menu.MenuBuilder;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final List<View> headers = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    /**
     * A null attrs throws here, while material's NavigationView accepts null.
     */
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int headerLayout = 0;
        int menuRes = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("headerLayout".equals(attrs.getAttributeName(i))) {
                headerLayout = attrs.getAttributeResourceValue(i, 0);
            } else if ("menu".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        if (headerLayout != 0) {
            View header = LayoutInflater.from(context).inflate(headerLayout, column, false);
            headers.add(header);
            column.addView(header);
        }
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).setVisibility(getItem(i).isVisible() ? VISIBLE : GONE);
                }
            }
        };
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        // Rows are built once, so items added to the menu later get no row, unlike material.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> {
                if (listener != null && item.isVisible()) {
                    // The returned boolean is ignored here, while material checks a checkable item
                    // when it is true.
                    listener.onNavigationItemSelected(item);
                }
            });
            column.addView(row);
            rows.add(row);
        }
    }

    public View getHeaderView(int index) {
        // An index out of range throws here, while material returns null.
        return headers.get(index);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
