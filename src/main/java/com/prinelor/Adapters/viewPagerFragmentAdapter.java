/*
 * Holds prebuilt fragments and their tab titles in two parallel lists that addFragment keeps the
 * same length and order. ViewPager2 asks createFragment for a page by position and gets the stored
 * instance; getItemCount follows the fragment list.
 */
package com.prinelor.Adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of the theme screen, one fragment per brand, with the tab titles in the same order.
 */
public class viewPagerFragmentAdapter extends FragmentStateAdapter {

    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    public ArrayList<String> titleArrayList = new ArrayList<>();

    public viewPagerFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Adding a page after the pager has been laid out needs a notify call for it to appear.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentArrayList.add(fragment);
        titleArrayList.add(title);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentArrayList.size();
    }
}
