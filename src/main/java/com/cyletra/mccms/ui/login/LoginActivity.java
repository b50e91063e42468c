/*
 * Hosts the login sheet in an otherwise empty screen and closes the screen when the sheet goes
 * away.
 */
package com.cyletra.mccms.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the login sheet and closes when the sheet is dismissed.
 */
public class LoginActivity extends AppCompatActivity {

    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false limits the callback to fragments of this manager, not their children.
        // During a configuration change the sheet is destroyed and restored, so finishing then
        // would close the screen under it.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
                if (fragment instanceof LoginSheetDialogFragment && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // On recreation the fragment manager restores the sheet itself; showing it again would
        // stack a second one.
        if (savedInstanceState == null) {
            LoginSheetDialogFragment.show(this);
        }
    }
}
