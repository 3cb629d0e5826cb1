// Stand-in for the Fragment library's Fragment (not served here): the framework's Fragment.
package androidx.fragment.app;

/**
 * A framework Fragment, unlike the androidx one.
 */
public class Fragment extends android.app.Fragment {
}
