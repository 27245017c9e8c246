/*
 * Immutable holder that pairs a fragment with its tab title for TabbedPagerAdapter. The fragment
 * is kept as given, not created on demand.
 */
package com.zalmevia.radios.utils.fragment;

import androidx.fragment.app.Fragment;

/**
 * One tab of TabbedPagerAdapter: its fragment and its title.
 */
public class TabbedFragment {

    private final Fragment mFragment;
    private final String mName;

    public TabbedFragment(final Fragment pFragment, final String pName) {
        this.mFragment = pFragment;
        this.mName = pName;
    }

    public Fragment getFragment() {
        return this.mFragment;
    }

    public String getName() {
        return this.mName;
    }
}
