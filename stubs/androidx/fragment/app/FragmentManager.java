// Stand-in for the Fragment library's FragmentManager (not served here), handed on to the
// framework's FragmentManager.
package androidx.fragment.app;

/**
 * Wraps the framework manager and its back stack, whereas androidx's FragmentManager keeps its
 * own.
 */
public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(manager.beginTransaction()); }
    public boolean popBackStackImmediate(String name, int flags) { return manager.popBackStackImmediate(name, flags); }
    public int getBackStackEntryCount() { return manager.getBackStackEntryCount(); }
    public void popBackStack() { manager.popBackStack(); }
    public Fragment findFragmentById(int id) { return (Fragment) manager.findFragmentById(id); }
}
