// Stand-in for Material's TabLayout: a horizontally scrolling row of text tabs, one of them selected.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A scrolling row of text tabs that, unlike Material's, draws no indicator line, so selection
 * shows only as bold, fully opaque text.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs share out the width when they fit, and scroll when they do not.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * Unlike Material's, adding the first tab does not select it.
     */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Only onTabSelected exists here; Material's listener also has onTabUnselected and
     * onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    public class Tab {
        // Shows the tab's text; the selected tab is bold and fully opaque, the others faded.
        public final TextView view;
        int position = -1;

        Tab() {
            view = new TextView(getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            showSelected(false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selectedTab == this;
        }

        public void select() {
            // Reselecting returns without telling listeners, where Material reports
            // onTabReselected.
            if (selectedTab == this) {
                return;
            }
            if (selectedTab != null) {
                selectedTab.showSelected(false);
            }
            selectedTab = this;
            showSelected(true);
            // Once laid out, scroll the row so the selected tab is in the middle.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            });
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(this);
            }
        }

        void showSelected(boolean selected) {
            view.setSelected(selected);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            view.setAlpha(selected ? 1f : 0.6f);
        }
    }
}
