package library.common.framework.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class PermissionHelperTest {
    String result = "";
    final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override public void onGranted() { result += "granted "; }
        @Override public void onDenied() { result += "denied "; }
    };

    /** Answers the activity's last permission request the way the system does. */
    static void answer(FragmentActivity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result})));
    }

    @Test public void asksOnlyMissingPermissionsAndReportsGrantOrDenialAfterRationale() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(android.support.design.R.style.Theme_AppCompat); // the snackbar needs it
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper helper = new PermissionHelper(activity);
        helper.requestPermissions("mic", both, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("", result); // the rationale snackbar is up
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("denied ", result);

        helper.requestPermissions(null, both, callback);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("denied granted ", result);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.requestPermissions(null, both, callback);
        assertEquals("denied granted granted ", result);
        assertTrue(PermissionHelper.hasPermissions(activity, both));
        assertSame(helper.fragment, new PermissionHelper(activity).fragment);
    }

    @Test public void resultReachesACallbackHeldByNothingElse() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PermissionHelper(activity, false).requestPermissions(null, new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override public void onGranted() { result += "granted "; }
                    @Override public void onDenied() { result += "denied "; }
                });
        System.gc(); // while the system dialog is up
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted ", result);
    }

    @Test public void cancelledRequestIsADenial() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PermissionHelper(activity, false).requestPermissions(null, new String[]{Manifest.permission.CAMERA}, callback);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("denied ", result);
    }
}
