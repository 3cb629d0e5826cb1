// Stand-in for the Fragment library's FragmentTransaction (not served here), handed on to the
// framework's FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int id, Fragment f) { transaction.add(id, f); return this; }
    public FragmentTransaction addToBackStack(String name) { transaction.addToBackStack(name); return this; }
    public FragmentTransaction remove(Fragment f) { transaction.remove(f); return this; }
    public FragmentTransaction replace(int id, Fragment f, String tag) { transaction.replace(id, f, tag); return this; }

    /** The framework plays animators, not these view animations: it fades its own way. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // All four ids are ignored, whereas androidx plays the given animation resources.
        transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        return this;
    }

    public int commit() { return transaction.commit(); }
}
