/*
 * Scrolls the fragment's sixArrayScroll view fully to its right edge; as a Runnable it can be
 * posted to run after layout.
 */
package handlers;

import android.view.View;

import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

public class ScrollSideRunnable implements Runnable {

    public final TableFragment fragment;

    public ScrollSideRunnable(TableFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.sixArrayScroll.fullScroll(View.FOCUS_RIGHT);
    }

}
