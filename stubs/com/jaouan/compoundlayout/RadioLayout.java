// Stand-in for compoundlayout's RadioLayout: a layout that is checked like a radio button.
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class RadioLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    RadioLayoutGroup group;

    public RadioLayout(Context context) {
        this(context, null);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    // The layout itself gets state_checked; its children get selected and activated.
    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setSelected(checked);
        setActivated(checked);
        refreshDrawableState();
        if (checked && group != null) {
            group.onChildChecked(this);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    // Like a radio button, a click only checks.
    @Override
    public boolean performClick() {
        setChecked(true);
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
