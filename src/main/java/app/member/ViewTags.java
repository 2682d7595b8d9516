package app.member;

import android.view.View;

import androidx.fragment.app.o_2;

public abstract class ViewTags {
    public static class FragmentTag {
        public FragmentTag(o_2 fragment){
        }
    }

    /**
     * Replaces any tag already on the view.
     */
    public static void setFragmentTag(View view, o_2 fragment) {
        view.setTag(new FragmentTag(fragment));
    }
}
