package app.menu;

import android.view.Menu;

/**
 * A menu that can draw dividers between its item groups on any API level.
 */
public interface DividerMenu extends Menu {

    void setGroupDividerEnabled(boolean enabled);
}
