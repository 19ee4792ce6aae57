// Stand-in for AndroidX Fragment: the framework's Fragment (getContext, getActivity, getArguments, onCreateView come from it).
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
