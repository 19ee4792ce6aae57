// Stand-in for AndroidX RecyclerView: a vertically scrolling list or grid that creates, binds and lays out one view per adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    // holders.get(i) shows item i; its itemView is child i of this view.
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Rect offset = new Rect();
    private final int touchSlop;
    // Rows notified as changed (NO_POSITION for all of them): like the real list, which binds them on its
    // next layout pass, they are bound in a posted step once the notifying code has run.
    private final HashSet<Integer> changed = new HashSet<>();
    private final Runnable bindChanged = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && changed.contains(NO_POSITION)) {
                fill();
            } else if (adapter != null) {
                for (int position : changed) {
                    rebind(position);
                }
            }
            changed.clear();
        }
    };
    private int contentHeight;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    // A layout may name the layout manager by its class (app:layoutManager) and a grid's columns (app:spanCount).
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String manager = null;
        int spanCount = 1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("layoutManager".equals(attrs.getAttributeName(i))) {
                manager = attrs.getAttributeValue(i);
            } else if ("spanCount".equals(attrs.getAttributeName(i))) {
                spanCount = attrs.getAttributeIntValue(i, 1);
            }
        }
        if (GridLayoutManager.class.getName().equals(manager)) {
            layoutManager = new GridLayoutManager(context, spanCount);
        } else if (LinearLayoutManager.class.getName().equals(manager)) {
            layoutManager = new LinearLayoutManager(context);
        }
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (adapter != null) {
            fill();
        }
        requestLayout();
    }

    // Only a hint for the real list's relayout; every item is laid out here anyway.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            fill();
        }
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    // Keeps one holder per item, creating or dropping holders as the count changed, and binds them all.
    // With no layout manager the real list lays out nothing, so no rows are made.
    void fill() {
        int count = layoutManager == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.bindViewHolder(holders.get(i), i);
        }
    }

    void changed(int position) {
        if (changed.isEmpty()) {
            post(bindChanged);
        }
        changed.add(position);
    }

    void rebind(int position) {
        if (position >= 0 && position < holders.size()) {
            adapter.bindViewHolder(holders.get(position), position);
        }
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    // Each item gets an equal column of the width, narrowed by its decoration offsets and margins;
    // rows are as high as their tallest item.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int spans = spanCount();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View view = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            Rect o = holder.offsets;
            o.setEmpty();
            for (ItemDecoration decor : decorations) {
                offset.setEmpty();
                decor.getItemOffsets(offset, view, this, state);
                o.left += offset.left;
                o.top += offset.top;
                o.right += offset.right;
                o.bottom += offset.bottom;
            }
            int column = i % spans;
            if (column == 0) {
                y += rowHeight;
                rowHeight = 0;
            }
            int cellLeft = inner * column / spans;
            int cellWidth = inner * (column + 1) / spans - cellLeft;
            int horizontal = o.left + o.right + lp.leftMargin + lp.rightMargin;
            int vertical = o.top + o.bottom + lp.topMargin + lp.bottomMargin;
            view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), horizontal, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), vertical, lp.height));
            holder.left = getPaddingLeft() + cellLeft + o.left + lp.leftMargin;
            holder.top = y + o.top + lp.topMargin;
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + vertical);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : holders) {
            View view = holder.itemView;
            view.layout(holder.left, holder.top, holder.left + view.getMeasuredWidth(), holder.top + view.getMeasuredHeight());
        }
        scrollTo(0, getScrollY());
    }

    // Scrolling: a vertical drag past the touch slop is taken from the items and moves the list.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        // The list this adapter is set on; it hears the notifications.
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.changed(NO_POSITION);
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.changed(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        // Decoration offsets and place in the list, worked out when the list is measured.
        final Rect offsets = new Rect();
        int left;
        int top;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    public static class State {
    }
}
