/*
 * Main tabbed screen. It builds a bottom navigation bar from the configured "barItems", adds a
 * final "More" entry, and fills a list from "viewItems" whose rows open pages as fragments.
 * onCreate first compares the license end date with the current time when a configuration date is
 * stored; if the license has expired, it shows only the expiry web page and stops. selectTab
 * clears the back stack and swaps in a tab's page, while list taps go through showFragment.
 * updateActionBar and onOptionsItemSelected both depend on hasBackStack: with a back stack, home
 * acts as Up, and without one it can trigger the emergency action.
 */
package com.welriria.activity;

import android.app.backup.BackupManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welriria.WISP.R;
import com.welriria.apis.WebViewController;
import com.welriria.app.TappedApp;

import d.b.a.g_2;
import d.b.a.h_2;
import lib.tapped.activity.BaseActivity;
import lib.tapped.activity.BottomNavListener;
import lib.tapped.core.ColorParser;
import lib.tapped.core.EmergencyManager;
import lib.tapped.core.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class TabViewController extends BaseActivity
{
    /**
     * Shows the "viewItems" entries through BarItemAdapter.
     */
    public ListView listView;
    /**
     * Colour applied to row icons unless an item sets keepIconColor; it comes from the iconColor
     * setting, or from the config tint colour when that setting is absent.
     */
    public int iconTint;

    public final void selectTab (int index)
    {
        // index selects an entry of "barItems" in the same order used for the menu item ids in
        // onCreate, so menu id i opens entry i.
        Fragment p = createFragment((h_2) ((d.b.a.e_2) TappedApp.config.settings.b.get("barItems")).b.get(index));
        // When createFragment returns null, the current page and back stack are left unchanged.
        if (p != null) {
            // Pops the whole back stack so that the tab's page becomes the root and no Up
            // navigation remains.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setupFragment(p);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            // The fragment's "pageTitle" argument doubles as its tag, so the fragment must have
            // arguments by this point.
            transaction.replace(R.id.fragmentContainer, p, p.getArguments().getString("pageTitle"));
            transaction.commit();
            // Index 0 leaves currentFragment null; any other tab records its fragment there.
            currentFragment = index <= 0 ? null : p;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        boolean expired = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab);

        toolbar = findViewById(R.id.toolbar);
        // ORing in 0xff000000 forces the colour fully opaque, so any transparency comes only from
        // toolbarAlpha.
        toolbar.setBackground(new ColorDrawable(TappedApp.config.toolbarColor | 0xff000000));
        toolbar.setAlpha(toolbarAlpha);
        setActionBar(toolbar);

        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        if (TappedApp.config.showLogo)
            actionBar.setLogo(R.drawable.logo);

        listView = findViewById(R.id.tab_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes viewItems directly, in the same order the adapter uses.
                Fragment p = createFragment((h_2) viewItems.b.get(position));
                if (p != null)
                    showFragment(p);
            }
        });

        // The stored value is only tested for null; the expiry check runs only after it has been
        // saved.
        String validDate = Prefs.getString("configurationValidDate");
        if (validDate != null) {
            // The configuration expires 45 days after its end date, or at a later
            // known end date if that lies within a year of the original one
            long endTime = ((g_2) TappedApp.config.license.b.get("endDate")).b.getTime();
            Date expiry = new Date(endTime + 45 * DateUtils.DAY_IN_MILLIS);
            g_2 valid = (g_2) TappedApp.validity.b.get("endDate");
            if (valid != null) {
                Date newExpiryDate = valid.b;
                // Counting days from endTime: a validity end on day 100 falls after day 45 and
                // before day 365, so it becomes the expiry; an end on day 30 or day 400 is
                // ignored, and the expiry stays at day 45.
                if (newExpiryDate.before(new Date(endTime + 365 * DateUtils.DAY_IN_MILLIS)) && newExpiryDate.after(expiry))
                    expiry = newExpiryDate;
            }
            // Once expired, the expired-URL page is shown, and onCreate returns before
            // the receiver, navigation and list are set up.
            if (expiry.before(new Date())) {
                // The page opened is the license's "expiredURL", placed in the same container that
                // tabs use.
                WebViewController webcont = WebViewController.newInstance(TappedApp.config.license.D("expiredURL"), null);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragmentContainer, webcont);
                transaction.commit();
                expired = true;
            }
        }

        if (expired)
            return;

        // Registered only on the non-expired path; receiver and receiverFilter come from
        // BaseActivity.
        TappedApp.broadcastManager.registerReceiver(receiver, receiverFilter);
        viewItems = (d.b.a.e_2) TappedApp.config.settings.b.get("viewItems");

        season = Prefs.get("pref_season");

        int i = 0;
        // Stores localised text under "fragmentTitle" and "explainText", the keys that
        // BarItemAdapter reads for each row.
        for (h_2 item : viewItems)
        {
            item.B("fragmentTitle", TappedApp.localize(item.b.get("baseTitle")));
            item.B("explainText", TappedApp.localize(item.b.get("baseExplainText")));
        }
        String iconColor = TappedApp.config.settings.D("iconColor");
        iconTint = iconColor != null ? ColorParser.parse(iconColor) : TappedApp.config.tintColor;

        Menu menu;
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));
        menu = bottomNavigation.getMenu();
        // Clears any items the view already had, so the menu holds only the configured entries.
        menu.clear();
        i = 0;
        for (h_2 item : (d.b.a.e_2) TappedApp.config.settings.b.get("barItems")) {
            // Each menu item's id equals its position in "barItems" (0, 1, 2, ...), which is how a
            // selection identifies its tab.
            menu.add(Menu.NONE, i, Menu.NONE, TappedApp.localize (item.b.get("baseTitle"))).setIcon(TappedApp.getDrawableId(item.D("image")));
            i++;
        }
        // "More" takes id -1, which lies outside the range of tab ids.
        menu.add(Menu.NONE, -1, Menu.NONE, "More").setIcon(R.drawable.hamburger);

        listView.setAdapter(new BarItemAdapter(viewItems));
        // Opens the first tab by default.
        selectTab(0);
        updateActionBar();
        // Tells the platform backup service that app data changed, so a backup can be scheduled.
        new BackupManager(TappedApp.context).dataChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Menu m;

        menu.clear();

        // The main menu is inflated only on a root page; while pages are stacked, the options menu
        // stays empty.
        if (fragmentManager.getBackStackEntryCount() == 0)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.mainmenu, menu);
            MenuItem item = menu.findItem(R.id.menu_info);
            m = item.getSubMenu();
            item = m.findItem (R.id.about_version);
            item.setTitle("Version: " + TappedApp.version);
            item = m.findItem (R.id.about_name);
            item.setTitle("Name: " + TappedApp.appName);

            item = menu.findItem (R.id.menu_help);
            m = item.getSubMenu();
            AssetManager am = TappedApp.context.getAssets();
            try {
                // Opening and closing the asset only tests whether it exists; an IOException
                // removes the help entry for the config code.
                InputStream ims = am.open ("help/" + TappedApp.config.getCode() + ".html");
                ims.close();
            } catch (IOException ex) {
                m.removeItem (R.id.help_code);
            }
            setupMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // With a back stack, home pops one page; otherwise it triggers the emergency action
            // when the "emergencyButton" setting is on, and still consumes the event either way.
            if (hasBackStack)
                fragmentManager.popBackStack();
            else
            if (TappedApp.config.settings.j("emergencyButton"))
                onEmergencyButton();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //
    //	Update the action bar for the current page
    //
    @Override
    public void	updateActionBar()
    {
        super.updateActionBar();

        if (hasBackStack)
        {
            // Passing 0 restores the theme's default Up arrow.
            actionBar.setHomeAsUpIndicator(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (TappedApp.config.showLogo) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayUseLogoEnabled(false);
            }
            Fragment f = fragmentManager.findFragmentById(R.id.fragmentContainer);
            if (f != null) {
                actionBar.setIcon(0);
                // The title comes from the top fragment's "pageTitle" argument.
                actionBar.setTitle(f.getArguments().getString("pageTitle"));
            }
        }
        else
        {
            // The cross icon appears on the home button only when the emergency setting is on and
            // a contact exists; otherwise the home button is hidden.
            if (!TappedApp.config.settings.j("emergencyButton") || EmergencyManager.getInstance().getContact() == null)
                actionBar.setDisplayHomeAsUpEnabled(false);
            else
            {
                actionBar.setHomeAsUpIndicator(R.drawable.cross);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            if (TappedApp.config.showLogo) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayUseLogoEnabled(true);
            }
            else
            {
                actionBar.setIcon(R.mipmap.ic_launcher);
                actionBar.setTitle(" " + getResources().getString(com.pushwoosh.firebase.R.string.app_name));
            }
        }
        refreshMenu();
    }

    public class BarItemAdapter extends BaseAdapter {

        public d.b.a.e_2 items;

        public BarItemAdapter(d.b.a.e_2 items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.j();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position rather than the item; callers read items by position from
            // viewItems.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // if it's not recycled, initialize some attributes
            ViewHolder holder = new ViewHolder();
            // A fresh holder is made on every call, but recycled rows reuse the one stored in
            // their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listrow_master_detail, parent, false);

                holder.mainText = convertView.findViewById(R.id.mainText);
                holder.detailText = convertView.findViewById(R.id.detailText);
                holder.iconView = convertView.findViewById(R.id.listIcon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            h_2 item = (h_2) items.b.get(pos);
            String iconName = item.D("image");
            // Without an image name the icon is cleared, so a recycled row cannot keep a previous
            // item's picture.
            if (iconName != null) {
                holder.iconView.setImageResource(TappedApp.getDrawableId(iconName));
                // Any value under keepIconColor keeps the icon's own colours; the filter is
                // cleared explicitly because recycled views may still carry the tint.
                if (item.b.get("keepIconColor") == null)
                    holder.iconView.setColorFilter(iconTint);
                else
                    holder.iconView.clearColorFilter();
            }
            else
                holder.iconView.setImageBitmap(null);

            holder.mainText.setText(item.D("fragmentTitle"));
            String explainText = item.D("explainText");
            // A missing or empty explain text hides the detail line, and visibility is set on
            // every call because rows are recycled.
            if (explainText == null || explainText.length() <= 0)
                holder.detailText.setVisibility(TextView.GONE);
            else {
                holder.detailText.setVisibility(TextView.VISIBLE);
                holder.detailText.setText(explainText);
            }
             return convertView;
        }
        /**
         * Caches a row's child views in its tag, so that recycled rows skip the findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView mainText, detailText;
            public ImageView iconView;
        }

    }
}
