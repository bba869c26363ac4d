/*
 * Hosts the test screens in the content area. The array holds one instance per screen. The first
 * is shown on first creation; the others serve only to match a selected menu item to a screen
 * through getNavItemId and to supply the class that a fresh instance is built from.
 */
package com.samsung.android.game.gos.test;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.test.fragment.BaseFragment;
import com.samsung.android.game.gos.test.fragment.FrameDropCheckFragment;
import com.samsung.android.game.gos.test.fragment.GLPromotionTestFragment;
import com.samsung.android.game.gos.test.fragment.GalaxyAppsFragment;
import com.samsung.android.game.gos.test.fragment.GlobalDataFragment;
import com.samsung.android.game.gos.test.fragment.ModeTestFragment;

/**
 * Test screens; the options menu switches between the fragments, showing a new one each time.
 */
public class TestActivity extends Activity {
    private static final String LOG_TAG = "GOS:TestActivity";

    private final BaseFragment[] mFragments = {
            new ModeTestFragment(),
            new GlobalDataFragment(),
            new FrameDropCheckFragment(),
            new GalaxyAppsFragment(),
            new GLPromotionTestFragment()
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate()");

        // After recreation the fragment manager restores the shown screen, so showing the first
        // one again would replace it.
        if (savedInstanceState == null) {
            showFragment(mFragments[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_nav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (BaseFragment fragment : mFragments) {
            if (fragment.getNavItemId() == item.getItemId()) {
                // a new instance, so no view state of an earlier visit is restored into it
                showFragment((BaseFragment) Fragment.instantiate(this, fragment.getClass().getName()));
                return true;
            }
        }
        // Items that no screen claims go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(BaseFragment fragment) {
        Log.d(LOG_TAG, "showFragment(), " + fragment.getClass().getSimpleName());
        // replace removes whatever screen is in the content area; commit applies the change later,
        // not at once.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
