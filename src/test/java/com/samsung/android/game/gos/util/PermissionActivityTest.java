/*
 * Drives PermissionActivity under Robolectric with App as the application. Given permissions in
 * its intent extra, it must ask for the ones not yet granted and finish once the answer arrives.
 * Given no extra, it must finish without asking for anything.
 */
package com.samsung.android.game.gos.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.android.game.gos.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PermissionActivityTest {

    @Test
    public void asksForMissingPermissionAndFinishesOnResult() {
        String[] perms = {Manifest.permission.CAMERA};
        Intent intent = new Intent().putStringArrayListExtra(PermissionActivity.EXTRA_PERMISSIONS,
                new ArrayList<>(Collections.singletonList(perms[0])));
        // setup() runs the lifecycle through resume. The Robolectric app has not been granted
        // CAMERA, so the activity has to ask for it by then.
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // 12 is the request code the activity uses; the answer below is fed back with this same
        // code.
        assertEquals(12, request.requestCode);
        assertArrayEquals(perms, request.requestedPermissions);
        assertFalse(a.isFinishing());

        // Robolectric records the request but never answers it, so the grant is delivered by
        // calling the callback directly.
        a.onRequestPermissionsResult(12, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutExtrasFinishesAtOnce() {
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertTrue(a.isFinishing());
        // null means requestPermissions was never called on this activity.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }
}
