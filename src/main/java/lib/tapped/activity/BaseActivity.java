/*
 * Base for the app's activities, which show their pages as fragments inside
 * R.id.fragmentContainer. createFragment turns a configuration item into a web or contacts page,
 * and pushFragment puts it in place with a back-stack entry, tagged with its page title.
 * Back-stack changes call updateActionBar, and so does receiver for broadcasts matching
 * receiverFilter; updateActionBar records whether a back stack exists. Subclasses supply selectTab
 * and may override the setup and menu hooks.
 */
package lib.tapped.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welriria.WISP.R;
import com.welriria.apis.ContactViewController;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import core.app.managers.DataManager;
import core.data.plist.PlistDictionary;
import core.data.plist.PlistString;
import d.b.a.e_2;
import d.b.a.h_2;

import lib.tapped.core.EmergencyManager;

/** An activity whose pages are fragments in R.id.fragmentContainer, under its toolbar. */
public abstract class BaseActivity extends Activity {
    public Toolbar toolbar;
    public float toolbarAlpha = 1f;
    public ActionBar actionBar;
    public FragmentManager fragmentManager;
    public e_2 viewItems;
    public String season;
    public BottomNavigationView bottomNavigation;
    public Fragment currentFragment;
    /**
     * Set by updateActionBar: true while the back stack has entries.
     */
    public boolean hasBackStack;

    /** A data update refreshes the action bar. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateActionBar();
        }
    };
    /**
     * Matches only dataUpdatedAction, so image loads do not refresh the bar.
     */
    public final IntentFilter receiverFilter = new IntentFilter(DataManager.dataUpdatedAction);

    public abstract void selectTab(int index);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = new FragmentManager(getFragmentManager());
        // Every push or pop of the back stack updates hasBackStack.
        getFragmentManager().addOnBackStackChangedListener(this::updateActionBar);
    }

    @Override
    public void onDestroy() {
        // Removes receiver from the local broadcast manager before the activity is destroyed.
        TappedApp.broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** The page of an item by its "type": "web" ("url") or "contacts" ("propertyList", "sectionIndex"). */
    public Fragment createFragment(h_2 item) {
        // baseTitle may be a plain string or a per-language dictionary; localize picks the text to
        // show.
        String title = TappedApp.localize(item.b.get("baseTitle"));
        Fragment f;
        // Only "web" and "contacts" make a page; any other or missing type returns null, so
        // callers must check.
        if ("web".equals(item.D("type")))
            f = WebViewController.newInstance(item.D("url"), title);
        else if ("contacts".equals(item.D("type"))) {
            PlistDictionary dict = new PlistDictionary();
            dict.put("propertyList", new PlistString(item.D("propertyList")));
            // Only propertyList is passed on, wrapped in a PlistDictionary.
            f = ContactViewController.newInstance(dict);
            // sectionIndex is stored as text and parsed to an int, so non-numeric text throws
            // NumberFormatException.
            if (item.D("sectionIndex") != null)
                f.getArguments().putInt("sectionIndex", Integer.parseInt(item.D("sectionIndex")));
        } else
            return null;
        // Overwrites any pageTitle that newInstance stored, so both kinds of page carry the
        // localized title, which pushFragment uses as the tag.
        f.getArguments().putString("pageTitle", title);
        return f;
    }

    public void setupFragment(Fragment f) {
        // Lets the page add items to the options menu.
        f.setHasOptionsMenu(true);
    }

    public void pushFragment(Fragment f) {
        setupFragment(f);
        // replace swaps out the current page, and addToBackStack lets Back bring it back.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, f, f.getArguments().getString("pageTitle")).addToBackStack(null).commit();
    }

    public void showFragment(Fragment f) {
        // Delegates to pushFragment; a subclass can override it.
        pushFragment(f);
    }

    public void updateActionBar() {
        hasBackStack = fragmentManager.getBackStackEntryCount() > 0;
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    public void setupMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++)
            configureMenuItem(menu, menu.getItem(i).getItemId());
    }

    public void configureMenuItem(Menu menu, int id) {
        // Each item shows in the bar when there is room, and in the overflow otherwise.
        menu.findItem(id).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    public void showEmergency() {
        // Null when no contact in contacts.plist is marked for emergency, and then nothing
        // happens.
        PlistDictionary contact = EmergencyManager.getInstance().getContact();
        if (contact != null)
            DataManager.getInstance().performAction("number", contact, this);
    }

    public void onEmergencyButton() {
        showEmergency();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help_code) {
            pushFragment(WebViewController.newInstance("file:///android_asset/help/" + TappedApp.config.getCode() + ".html", "Help"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
