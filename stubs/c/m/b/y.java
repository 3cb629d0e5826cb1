// Stand-in for the Fragment library's FragmentTransaction (obfuscated c.m.b.y, not served here),
// handed on to the framework's FragmentTransaction.
package c.m.b;

import android.app.FragmentTransaction;

import androidx.fragment.app.Fragment;

public class y {
    final FragmentTransaction transaction;

    y(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public y b(int id, Fragment f) { transaction.add(id, f); return this; }
    public y c(String name) { transaction.addToBackStack(name); return this; }
    public y h(Fragment f) { transaction.remove(f); return this; }
    public y i(int id, Fragment f, String tag) { transaction.replace(id, f, tag); return this; }

    /** The framework plays animators, not these view animations: it fades its own way. */
    public y j(int enter, int exit, int popEnter, int popExit) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        return this;
    }

    public int e() { return transaction.commit(); }
}
