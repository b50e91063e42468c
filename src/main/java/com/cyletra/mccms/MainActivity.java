/*
 * Shows one fragment at a time in nav_host_fragment and swaps it whenever a bottom navigation item
 * is picked. Each pick builds a fresh fragment, so a tab's state is not kept across switches.
 */
package com.cyletra.mccms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletra.mccms.ui.home.HomeFragment;
import com.cyletra.mccms.ui.shelf.ShelfFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: the bottom navigation over the Home and Shelf tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // With an empty reselect listener set, picking the current tab again no longer reaches the
        // selection listener, so the fragment is not rebuilt.
        navView.setOnNavigationItemReselectedListener(item -> {
        });
        // On recreation the fragment manager restores the shown tab itself, and adding Home here
        // would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }
    }

    private void showTab(int itemId) {
        // Any item id other than the shelf opens Home.
        Fragment tab = itemId == R.id.navigation_shelf ? new ShelfFragment() : new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, tab).commit();
    }
}
