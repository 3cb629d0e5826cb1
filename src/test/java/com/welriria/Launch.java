/*
 * Starts the app's launcher activity under Robolectric and prints what its main screen shows: the
 * action bar title, the bottom bar titles, the text of each list row and the arguments of the page
 * in the fragment container.
 */
package com.welriria;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welriria.WISP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Not a test: starts the launcher activity in Robolectric and prints its screen. mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and the
        // next line would then throw.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welriria.WISP");
        Activity screen = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        // Runs the work the activity posted during setup, so the page is in its container before
        // it is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Toolbar: " + screen.getActionBar().getTitle());
        Menu bar = ((BottomNavigationView) screen.findViewById(R.id.bottom_navigation)).getMenu();
        for (int i = 0; i < bar.size(); i++)
            System.out.println("Bottom navigation: " + bar.getItem(i).getTitle());
        ListView list = screen.findViewById(R.id.tab_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("List row: " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mainText)).getText());
        System.out.println("Page shown: " + screen.getFragmentManager().findFragmentById(R.id.fragmentContainer).getArguments());
    }
}
