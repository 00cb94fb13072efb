package library.common.framework.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class PermissionHelperTest {
    String result = "";
    final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override public void onGranted() { result += "granted "; }
        @Override public void onDenied() { result += "denied "; }
    };

    @Test public void asksOnlyMissingPermissionsAndReportsGrantOrDenialAfterRationale() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(android.support.design.R.style.Theme_AppCompat); // the snackbar needs it
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper helper = new PermissionHelper(activity);
        helper.requestPermissions("mic", both, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", result); // the rationale snackbar is up
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("denied ", result);

        helper.requestPermissions(null, both, callback);
        asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("denied granted ", result);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.requestPermissions(null, both, callback);
        assertEquals("denied granted granted ", result);
        assertTrue(PermissionHelper.hasPermissions(activity, both));
        assertSame(helper.fragment, new PermissionHelper(activity).fragment);
    }
}
