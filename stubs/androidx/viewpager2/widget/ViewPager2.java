// Stand-in for AndroidX ViewPager2: shows one page of its adapter at a time (one view holder, bound to the current page) and tells its callbacks when the page changes.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ViewPager2 extends FrameLayout {

    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder page;
    private int currentItem;
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        page = null;
        currentItem = 0;
        this.adapter = adapter;
        if (adapter != null && adapter.getItemCount() > 0) {
            page = adapter.onCreateViewHolder(this, 0);
            addView(page.itemView);
            adapter.bindViewHolder(page, 0);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    // There is no scroll animation, so smoothScroll changes nothing.
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (page == null) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        // The single holder is rebound, so with FragmentStateAdapter the previous page's fragment
        // is replaced, unlike the real pager, which keeps a holder per page.
        adapter.bindViewHolder(page, item);
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
