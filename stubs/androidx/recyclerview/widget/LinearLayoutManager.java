// Stand-in for AndroidX LinearLayoutManager: lays a RecyclerView out as one column.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
