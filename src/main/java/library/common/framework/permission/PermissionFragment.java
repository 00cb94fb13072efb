/*
 * Headless, retained fragment that runs a runtime permission request and reports the outcome to a
 * PermissionCallback. PermissionHelper calls dispatchRequest, which reports onGranted at once when
 * every permission is already held, or else requests only the missing ones; the system's answer
 * arrives in onRequestPermissionsResult. A denial either reports onDenied directly or, when
 * showRationale is set, shows a snackbar that leads to the app settings and reports onDenied if
 * the user dismisses it. Each dispatchRequest overwrites the fields that hold the current
 * request's state.
 */
package library.common.framework.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.common.base.res.R;
import library.common.util.Navigator;

/**
 * 用于统一处理权限请求
 */

public class PermissionFragment extends Fragment {
    /**
     * A result carrying any other code skips onGranted and falls to the denial branches.
     */
    private static final int REQUEST_CODE = 1;

    String rationale;
    String[] permissions;
    /**
     * Held strongly, so a callback with no other reference still gets the result.
     */
    PermissionHelper.PermissionCallback callback;
    boolean showRationale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback and request fields across configuration
        // changes, so the result still reaches the caller.
        setRetainInstance(true);
    }

    void dispatchRequest(@Nullable String rationale,
                         @NonNull String[] permissions, @NonNull PermissionHelper.PermissionCallback callback, boolean showRationale) {
        this.rationale = rationale;
        this.permissions = permissions;
        this.callback = callback;
        this.showRationale = showRationale;

        if (hasAllPermissions(permissions) && callback != null) {
            callback.onGranted();
        } else {
            // doing the request
            requestMissingPermissions();
        }
    }

    private void requestMissingPermissions() {
        // Narrows the stored list to what is still missing; for example, a request for CAMERA and
        // RECORD_AUDIO with CAMERA already granted asks only for RECORD_AUDIO.
        permissions = getMissingPermissions();
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Branch order matters: a full grant wins, then the snackbar path when showRationale is
        // set, and otherwise a direct onDenied.
        if (requestCode == REQUEST_CODE && allGranted(grantResults) && callback != null) {
            callback.onGranted();
        } else if (showRationale) {
            // denied
            showRationaleSnackbar();
        } else if (callback != null) {
            callback.onDenied();
        }
    }

    private void showRationaleSnackbar() {
        // The rationale fills the format placeholder; a null or empty rationale falls back to a
        // fixed default word.
        String desc = String.format(getString(R.string.com_permission_desc_text), TextUtils.isEmpty(rationale) ? "必要" : rationale);

        Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                desc, BaseTransientBottomBar.LENGTH_LONG)
                .setAction(R.string.com_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAppSettings();
                    }
                }).addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Any dismissal except the action button reports onDenied. After the button,
                // openAppSettings decides, and a settings screen that opens reports neither
                // callback.
                if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION &&
                        callback != null) {
                    callback.onDenied();
                }
            }
        })
                .show();
    }

    private boolean allGranted(@NonNull int[] grantResults) {
        // For example, GRANTED followed by DENIED returns false at the second entry.
        for (int result : grantResults) {
            // Any PERMISSION_DENIED fails.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // An empty results array means the request was cancelled or interrupted.
        return grantResults.length > 0;
    }

    private boolean hasAllPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(getActivity(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static so that PermissionHelper.hasPermissions can check without a fragment instance.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean permitted = false;

        try {
            permitted = ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // treated as not granted
        }
        return permitted;
    }

    private String[] getMissingPermissions() {
        List<String> list = new ArrayList<>();
        // Keeps the original order of the requested permissions.
        for (String permission : permissions) {
            if (!hasPermission(getActivity(), permission)) {
                list.add(permission);
            }
        }

        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

        // Starts settings only if some activity resolves the intent; otherwise the request ends as
        // denied.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            Navigator.startIntent(intent, getActivity());
        } else {
            if (callback != null) {
                callback.onDenied();
            }
        }
    }
}
