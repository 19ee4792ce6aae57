// Stand-in for AndroidX FragmentStateAdapter: a pager adapter whose page is a container that shows createFragment(position) through the fragment manager.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentManager fragmentManager;

    // The lifecycle is not needed here: the fragment manager moves the fragments with the activity.
    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    // The container needs an id for the fragment manager to find it.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    // Binding a page swaps the fragment in its container; the container must already be in the activity's views.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fragmentManager.beginTransaction().replace(holder.itemView.getId(), createFragment(position)).commitNow();
    }
}
