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

    ArrayList<Fragment> fArrayList = new ArrayList<>();
    public ArrayList<String> tArrayList = new ArrayList<>();

    public viewPagerFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void addFragment(Fragment fragment, String title) {
        fArrayList.add(fragment);
        tArrayList.add(title);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return fArrayList.size();
    }
}
