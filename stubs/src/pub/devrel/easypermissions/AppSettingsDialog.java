// Stand-in for pub.devrel.easypermissions.AppSettingsDialog (served only built on AndroidX): a
// dialog that opens the app's settings screen for result, with DEFAULT_SETTINGS_REQ_CODE, so the
// activity learns in onActivityResult when the user is back. The dialog has only this way out, so
// that answer always comes.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * This builds a plain AlertDialog on the activity, where the library shows it from a holder
     * activity of its own.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions Required")
                .setMessage("This app may not work correctly without the requested permissions. "
                        + "Open the app settings screen to modify app permissions.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                })
                .show();
    }

    /**
     * This Builder has no setters for the title, rationale, buttons, theme or request code, unlike
     * the library's.
     */
    public static class Builder {
        private final Activity activity;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
