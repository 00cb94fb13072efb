/*
 * Entry point for runtime permission requests. Each constructor finds or attaches a headless
 * PermissionFragment under one fixed tag on an activity's or parent fragment's manager, and
 * requestPermissions forwards the request to it. Helpers built on the same host share that
 * fragment, so a newer request overwrites the stored callback of an older one.
 */
package library.common.framework.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PermissionHelper {

    /**
     * Both constructors look the fragment up by this tag, which is what lets them reuse an
     * existing one.
     */
    private static final String TAG = "PermissionsFragment";

    PermissionFragment fragment;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    boolean showRationale;

    public PermissionHelper(@NonNull FragmentActivity activity) {
        this(activity, true);
    }

    public PermissionHelper(@NonNull FragmentActivity activity, boolean showRationale) {
        this.showRationale = showRationale;
        fragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before requestPermissions uses it and
            // a later lookup by tag finds it.
            fragmentManager.executePendingTransactions();
        }
    }

    public PermissionHelper(@NonNull Fragment parentFragment) {
        this(parentFragment, true);
    }

    public PermissionHelper(@NonNull Fragment parentFragment, boolean showRationale) {
        this.showRationale = showRationale;
        fragment = (PermissionFragment) parentFragment.getChildFragmentManager().findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = new PermissionFragment();

            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public void requestPermissions(@Nullable String rationale, @NonNull String[] permissions, @NonNull PermissionCallback callback) {
        // showRationale comes from the constructor and is true unless passed otherwise.
        fragment.dispatchRequest(rationale, permissions, callback, showRationale);
    }

    public static boolean hasPermissions(Context context, @NonNull String[] permissions) {
        // An empty array returns true.
        for (String permission : permissions) {
            if (!PermissionFragment.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
