// Stand-in for Material's TabLayoutMediator: one tab per pager page, labelled by the strategy, kept in step with the pager both ways.
package com.google.android.material.tabs;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Unlike Material's, tabs are built once at attach and never rebuilt when the adapter's data
 * changes.
 */
public class TabLayoutMediator {

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    public void attach() {
        int count = viewPager.getAdapter().getItemCount();
        // Existing tabs are kept, whereas Material's removes them first.
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab);
        }
        if (count > 0) {
            tabLayout.getTabAt(viewPager.getCurrentItem()).select();
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }
        });
    }
}
