/*
 * Implements the adapter's listener interface only to carry the HomeFragment that the click
 * handlers cast back to.
 */
package com.galnerex.dragontiger.predictor.ui.home;

public class HomeFragmentCallback implements CasinoListAdapter.OnCasinoActionListener {
    public final HomeFragment fragment;

    public HomeFragmentCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

}
