/*
 * Scrolls the fragment's oneArrayScroll view fully to its right edge; as a Runnable it can be
 * posted to run after layout.
 */
package handlers;

import android.view.View;

import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

public class ScrollMainRunnable implements Runnable {

    public final TableFragment fragment;

    public ScrollMainRunnable(TableFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.oneArrayScroll.fullScroll(View.FOCUS_RIGHT);
    }

}
