/*
 * Hosts the themes screen as a single fragment in the window's content area.
 */
package com.gardelix.easypunjabi.keyboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gardelix.easypunjabi.keyboard.fragments.ThemesFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // android.R.id.content is the window's own content frame, so no setContentView call is
            // needed.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ThemesFragment())
                    .commit();
        }
    }
}
