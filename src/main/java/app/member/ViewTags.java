/*
 * Sets a view's tag to a new FragmentTag built from the given fragment, replacing any earlier tag.
 */
package app.member;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class ViewTags {
    public static class FragmentTag {
        public FragmentTag(Fragment fragment){
        }
    }

    public static void setFragmentTag(View view, Fragment fragment) {
        view.setTag(new FragmentTag(fragment));
    }
}
