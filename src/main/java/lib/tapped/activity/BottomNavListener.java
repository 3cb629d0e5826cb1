/*
 * Routes bottom bar selections to the activity: an item with a non-negative id selects that tab,
 * and a negative id empties the page area.
 */
package lib.tapped.activity;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welriria.WISP.R;

/** A bar item shows its page; "More" (id -1) clears the page above the list. */
public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final BaseActivity activity;

    public BottomNavListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The item id is the tab index passed to selectTab; example: id 2 selects tab 2.
        if (item.getItemId() >= 0) {
            activity.selectTab(item.getItemId());
            return true;
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once; the page still in
        // the container is then removed, leaving the container empty.
        activity.fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment page = activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (page != null)
            activity.fragmentManager.beginTransaction().remove(page).commit();
        // Cleared to match the empty container.
        activity.currentFragment = null;
        // Returning true shows the item as selected.
        return true;
    }
}
