// Stand-in for compoundlayout's RadioLayoutGroup: keeps one of its RadioLayout children checked.
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps one RadioLayout checked: a child that checks itself calls onChildChecked, which unchecks
 * the others and reports the checked child's id.
 */
public class RadioLayoutGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioLayoutGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public RadioLayoutGroup(Context context) {
        super(context);
    }

    public RadioLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public int getCheckedRadioLayoutId() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioLayout && ((RadioLayout) child).isChecked()) {
                return child.getId();
            }
        }
        return View.NO_ID;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioLayout) {
            ((RadioLayout) child).group = this;
            if (((RadioLayout) child).isChecked()) {
                onChildChecked((RadioLayout) child);
            }
        }
    }

    void onChildChecked(RadioLayout checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != checked && child instanceof RadioLayout) {
                ((RadioLayout) child).setChecked(false);
            }
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked.getId());
        }
    }
}
