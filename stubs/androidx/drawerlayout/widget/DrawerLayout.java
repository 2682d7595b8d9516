/*
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: the content and a start drawer that is
 * shown while open; the lock mode is kept as set, and locking it closed closes it.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.Openable;

public class DrawerLayout extends FrameLayout implements Openable {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    private int lockMode = LOCK_MODE_UNLOCKED;
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showDrawer(false);
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            showDrawer(false);
        } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
            showDrawer(true);
        }
    }

    /**
     * The gravity is ignored; androidx keeps a separate lock mode for each edge.
     */
    public int getDrawerLockMode(int edgeGravity) {
        return lockMode;
    }

    public void openDrawer(int gravity) {
        showDrawer(true);
    }

    public void closeDrawer(int gravity) {
        showDrawer(false);
    }

    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    @Override
    public void open() {
        openDrawer(Gravity.START);
    }

    private void showDrawer(boolean show) {
        open = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child with a layout gravity is only shown or hidden; androidx slides drawers and
            // counts only left or right gravity as one.
            if (((LayoutParams) child.getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
                child.setVisibility(show ? VISIBLE : INVISIBLE);
            }
        }
    }
}
