/*
 * Drives the main activity, TabViewController, under Robolectric. Each test launches it afresh,
 * taps bar items, list rows and menu items, and reads back the toolbar, the rows that the list
 * adapters build and the fragment left in the container. Settings are changed on TappedApp's
 * shared config before a relaunch so that the new activity reads them, and dialled numbers and
 * opened links are checked through the activities that Robolectric records as started.
 */
package com.welriria.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welriria.WISP.R;
import com.welriria.app.TappedApp;

import core.app.controllers.DetailViewController;
import core.app.controllers.TableViewController;
import d.b.a.g_2;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen and the pages it opens: web pages and contact lists. */
@RunWith(RobolectricTestRunner.class)
public class TabViewControllerTest {
    /**
     * JUnit makes a new test object for each test, so every test begins on a freshly launched
     * screen, and launch() replaces it later.
     */
    private TabViewController main = launch();

    private TabViewController launch() {
        return main = Robolectric.buildActivity(TabViewController.class).setup().get();
    }

    private Fragment page() {
        // Fragment transactions commit by a post to the main looper, so the container is read only
        // after idling.
        ShadowLooper.idleMainLooper();
        return main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String url() {
        return shadowOf((WebView) page().getView()).getLastLoadedUrl();
    }

    private String started() {
        // Each call takes the next started activity off the shadow's queue, and its data is the
        // tel, smsto or mailto URI.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    /** The page of a row of the More list, or of the Contacts bar item for -1. */
    private TableViewController open(int viewItem) {
        // Each call relaunches. -1 picks bar item 1 (Contacts). For a row, the code first selects
        // item -1, which leaves the container empty, as the navigation test shows, so the row's
        // page opens alone.
        launch().bottomNavigation.setSelectedItemId(viewItem < 0 ? 1 : -1);
        if (viewItem >= 0)
            main.listView.performItemClick(null, viewItem, viewItem);
        return (TableViewController) page();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Bitmap bitmap(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheConfiguredMainScreen() {
        assertEquals(0xff1565c0, ((ColorDrawable) main.toolbar.getBackground()).getColor());
        assertEquals(" WISP", main.getActionBar().getTitle());
        Menu bar = main.bottomNavigation.getMenu();
        assertEquals("Home Contacts More", bar.getItem(0).getTitle() + " " + bar.getItem(1).getTitle() + " " + bar.getItem(2).getTitle());
        // The first row shows detail text and a tinted icon, while the third hides its detail and
        // leaves its icon untinted.
        assertEquals("Offices and their hours", text(row(main.listView, 0), R.id.detailText));
        assertNotNull(((ImageView) row(main.listView, 0).findViewById(R.id.listIcon)).getColorFilter());
        assertEquals(View.GONE, row(main.listView, 2).findViewById(R.id.detailText).getVisibility());
        assertNull(((ImageView) row(main.listView, 2).findViewById(R.id.listIcon)).getColorFilter());
        assertEquals("file:///android_asset/home.html", url());
    }

    @Test
    public void barItemsMoreAndListRowsNavigateAndHomeGoesBack() {
        open(-1);
        // Selecting bar item -1 removes the Contacts page and leaves only the list.
        main.bottomNavigation.setSelectedItemId(-1);
        assertNull(page());
        main.listView.performItemClick(null, 3, 3);
        assertNotNull(page());
        // A row's page goes onto the back stack, and home pops it and restores the app title.
        assertEquals(1, main.fragmentManager.getBackStackEntryCount());
        assertEquals("Emergency", main.getActionBar().getTitle());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertNull(page());
        assertEquals(" WISP", main.getActionBar().getTitle());
    }

    @Test
    public void optionsMenuShowsInfoAndTheHelpPageOnlyWhenItIsAnAsset() {
        Menu menu = new PopupMenu(main, main.toolbar).getMenu();
        main.onCreateOptionsMenu(menu);
        assertEquals("Version: 1.0", menu.findItem(R.id.about_version).getTitle());
        assertEquals("Name: WISP", menu.findItem(R.id.about_name).getTitle());
        main.onOptionsItemSelected(menu.findItem(R.id.help_code));
        assertEquals("file:///android_asset/help/wisp.html", url());
        // Once the help code names a page with no asset, the help item is no longer added.
        TappedApp.config.settings.B("code", "nohelp");
        // A null name with the inclusive flag pops every back-stack entry, which takes off the
        // help page.
        main.fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.help_code));
    }

    @Test
    public void homeButtonDialsTheEmergencyContactOnlyWithTheSettingOn() {
        // The home arrow is on at launch, and on the main screen, with nothing to go back to,
        // tapping it dials the emergency contact.
        assertTrue((main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals("tel:555-0100", started());
        TappedApp.config.settings.b.remove("emergencyButton");
        assertEquals(0, launch().getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void expiredConfigurationShowsOnlyTheExpiredPage() {
        // The stored preference turns the validity check on, and with the licence ended 100 days
        // ago, the launch shows only the expired page.
        PreferenceManager.getDefaultSharedPreferences(TappedApp.context).edit().putString("configurationValidDate", "on").commit();
        long day = DateUtils.DAY_IN_MILLIS, now = System.currentTimeMillis();
        TappedApp.config.license.b.put("endDate", new g_2(new Date(now - 100 * day)));
        launch();
        assertEquals("file:///android_asset/expired.html", url());
        // A validity end within a year of the licence's end extends it; a later one doesn't.
        TappedApp.validity.b.put("endDate", new g_2(new Date(now + day)));
        // Validity ends tomorrow, 101 days after the licence, which is within a year, so the
        // normal list comes back.
        assertNotNull(launch().listView.getAdapter());
        // Now the gap is 400 days, more than a year, so the expired page stays and the list has no
        // adapter.
        TappedApp.validity.b.put("endDate", new g_2(new Date(now + 300 * day)));
        assertNull(launch().listView.getAdapter());
    }

    @Test
    public void contactListsShowTheirGroupsWithRowsByCellType() {
        // Calls and texts start directly only while the phone isn't disabled, and this is shared
        // app state, so each test sets it.
        TappedApp.phoneDisabled = false;
        ListView list = open(-1).recyclerView;
        // Rows vary by cell type: a group header is a bare TextView, while a contact row has a
        // title, an icon and an accessory image.
        assertEquals("Services", ((TextView) row(list, 3)).getText());
        assertEquals("Campus Security", text(row(list, 1), R.id.title));
        assertEquals(R.drawable.sms, shadowOf(((ImageView) row(list, 4).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertNotNull(bitmap(row(list, 1), R.id.cellImageAccessory));

        // The Offices page shows one row until it is tapped, and then its contacts follow it.
        list = open(0).recyclerView;
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        // Indexed by DAY_OF_WEEK minus one because Calendar counts Sunday as 1, so on a Monday
        // index 1 gives 9-17.
        String[] hours = {"Closed", "9-17", "9-17", "9-17", "9-17", "9-16", "Closed"};
        assertEquals(hours[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], text(row(list, 1), R.id.hours));
        assertEquals("email", row(list, 1).findViewById(R.id.b1).getTag());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.b1).getVisibility());

        View campus = row(open(1).recyclerView, 1);
        assertEquals(View.GONE, campus.findViewById(R.id.title).getVisibility());
        assertNotNull(bitmap(campus, R.id.image));
        assertEquals("map", row(open(2).recyclerView, 1).findViewById(R.id.b4).getTag());
        assertEquals(3, open(3).recyclerView.getAdapter().getCount());
    }

    @Test
    public void contactTapsCallTextOrOpenDetailsWhoseActionKeysPerformTheirAction() {
        TappedApp.phoneDisabled = false;
        ListView list = open(-1).recyclerView;
        // With the phone on, tapping a contact dials it, and tapping an SMS row texts it.
        row(list, 1).performClick();
        assertEquals("tel:555-0100", started());
        row(list, 4).performClick();
        assertEquals("smsto:555-0120", started());
        row(open(2).recyclerView, 1).findViewById(R.id.b2).performClick();
        assertEquals("mailto:it@example.org", started());

        // With the phone off, the same tap opens a four-row detail page, and its number row still
        // dials.
        TappedApp.phoneDisabled = true;
        row(open(-1).recyclerView, 1).performClick();
        assertTrue(page() instanceof DetailViewController);
        assertEquals("Details", main.getActionBar().getTitle());
        list = ((TableViewController) page()).recyclerView;
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("555-0100 number", text(row(list, 2), R.id.mainText) + " " + text(row(list, 2), R.id.detailText));
        row(list, 2).performClick();
        assertEquals("tel:555-0100", started());
    }

    @Test
    public void loadedDataRebuildsTheGroupsAndALoadedImageReloadsItsRow() throws Exception {
        File data = File.createTempFile("contacts", ".plist");
        // Writes a plist array of two contacts tagged Offices, the first with a file URL of an app
        // image, and points contactDataURL at it.
        Files.write(data.toPath(), ("({ name = New; tags = (Offices); imageUrl = \"" + new File("src/main/res/drawable-xhdpi/campus.png").toURI()
                + "\"; }, { name = \"No image\"; tags = (Offices); })").getBytes());
        TappedApp.config.settings.B("contactDataURL", data.toURI().toString());
        ListView list = open(0).recyclerView;
        row(list, 0).performClick();
        // Polls for up to 200 rounds of 20 ms, about 4 s, running what the background load posted,
        // until two rows are laid out and the second has its image.
        for (int i = 0; i < 200 && (list.getChildCount() != 2 || bitmap(list.getChildAt(1), R.id.image) == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("New", text(list.getChildAt(1), R.id.title));
        assertNotNull(bitmap(list.getChildAt(1), R.id.image));
    }

    @Test
    public void emergencyItemOfTheDefaultListDialsTheContact() {
        TappedApp.phoneDisabled = false;
        TableViewController page = open(-1);
        Menu menu = new PopupMenu(main, main.toolbar).getMenu();
        // The Contacts page adds an emergency item that dials the contact, and the page of row 2
        // adds none.
        page.onCreateOptionsMenu(menu, main.getMenuInflater());
        page.onOptionsItemSelected(menu.findItem(R.id.menu_emergency));
        assertEquals("tel:555-0100", started());
        open(2).onCreateOptionsMenu(menu, main.getMenuInflater());
        assertNull(menu.findItem(R.id.menu_emergency));
    }
}
