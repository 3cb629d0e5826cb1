// Stand-in for the Fragment library's FragmentManager (obfuscated in package c.m.b, not served
// here), handed on to the framework's FragmentManager.
package c.m.b;

import android.app.FragmentManager;

import androidx.fragment.app.Fragment;

public class r_2 {
    public final FragmentManager manager;

    public r_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** Pops the back stack to name at once; flags 1 pops that entry too. */
    public void a0(String name, int flags) { manager.popBackStackImmediate(name, flags); }
    public int K() { return manager.getBackStackEntryCount(); }
    public void Z() { manager.popBackStack(); }
    public Fragment H(int id) { return (Fragment) manager.findFragmentById(id); }
}
