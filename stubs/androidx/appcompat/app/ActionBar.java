/* Stand-in for androidx.appcompat.app.ActionBar: hands on to the platform action bar of the toolbar. */
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Concrete here, unlike androidx's abstract ActionBar; each call goes to the platform bar.
 */
public class ActionBar {

    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public CharSequence getTitle() {
        return actionBar.getTitle();
    }
}
