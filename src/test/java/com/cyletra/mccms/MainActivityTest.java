/*
 * Checks that MainActivity, built through its full lifecycle, shows a bottom navigation with
 * exactly two items, titled in the asserted order, and starts with the home item selected. It
 * starts no ApiServer.
 */
package com.cyletra.mccms;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeWithTwoTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(2, menu.size());
        assertEquals("首页", menu.getItem(0).getTitle().toString());
        assertEquals("书架", menu.getItem(1).getTitle().toString());
        assertEquals(R.id.navigation_home, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
    }
}
