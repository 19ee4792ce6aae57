// Stand-in for AndroidX FragmentTransaction: wraps a framework FragmentTransaction.
package androidx.fragment.app;

/**
 * Forwards each call to the wrapped framework transaction, unlike AndroidX, which runs
 * transactions through its own fragment manager.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public void commitNow() {
        transaction.commitNow();
    }
}
