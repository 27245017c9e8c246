/*
 * Collects fragments with tab titles in the order they are added and serves them to a ViewPager.
 * The list index is the page position for both getItem and getPageTitle. addFrag returns the
 * adapter, so calls can be chained. applyTo installs the adapter on a pager and, when given a
 * TabLayout, links the tabs to that pager.
 */
package com.zalmevia.radios.utils.fragment;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabbedPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TabbedFragment> fragments = new ArrayList<>();


    public TabbedPagerAdapter(final FragmentManager pFragmentManager) {
        super(pFragmentManager);
    }

    /**
     * Pairs the fragment with its tab title, appends it as the next page and returns this adapter
     * for chaining.
     */
    public TabbedPagerAdapter addFrag(final Fragment pFragment, final String pName) {
        return addFrag(new TabbedFragment(pFragment, pName));
    }

    private TabbedPagerAdapter addFrag(final TabbedFragment pFragment) {
        this.fragments.add(pFragment);

        return this;
    }

    public void applyTo(final ViewPager pPager) {
        applyTo(pPager, null);
    }

    public void applyTo(final ViewPager pPager, final TabLayout pTabLayout) {
        // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from
        // these page titles.
        pPager.setAdapter(this);

        if (pTabLayout != null) {
            pTabLayout.setupWithViewPager(pPager);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setOutlineProvider exists only from Lollipop on. A null provider removes the
                // outline that casts the TabLayout's shadow.
                pTabLayout.setOutlineProvider(null);
            }
        }
    }

    @Override
    public Fragment getItem(final int pPosition) {
        // Returns the stored fragment instance rather than creating a new one. A position outside
        // the list throws IndexOutOfBoundsException.
        return this.fragments.get(pPosition).getFragment();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int pPosition) {
        return this.fragments.get(pPosition).getName();
    }
}
