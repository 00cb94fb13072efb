/*
 * Stateless static helpers for density conversion, cache directories, reading and comparing
 * version names, debug detection, the soft keyboard, full-screen mode and sharing files by uri.
 * getUriForFile and addUriFlags are used together, because a content uri from the FileProvider
 * must be granted to the receiving app through the intent's flags.
 */
package library.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.math.BigInteger;

import library.common.CommonApp;

/**
 * App, window, keyboard and file helpers.
 */
public class AppUtils {

    /**
     * Authority suffix of the app's FileProvider (library.common.framework.Android7FileProvider):
     * the manifest declares it as the package name plus this suffix.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values half up: 10 dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The app's cache directory on external storage, its internal cache directory when there is
     * none; with a name, the sub directory of that name (created when missing).
     */
    public static File getDiskDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available.
        if (root == null) root = context.getCacheDir();
        if (name == null) return root;
        File dir = new File(root, name);
        // The result of mkdirs is not checked, so the returned directory is not guaranteed to
        // exist.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * The versionName of the app's package, or null when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares two version names part by part, as numbers where both parts are numbers ("1.10" is
     * newer than "1.9") and as text otherwise; a missing part counts as "0". The sign is that of
     * compareTo.
     */
    public static int compareVersionName(String a, String b) {
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        // The loop runs to the length of the longer name, with the shorter one padded by "0", so
        // "1.0" and "1" compare equal.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            String partA = i < partsA.length ? partsA[i] : "0", partB = i < partsB.length ? partsB[i] : "0";
            // Example: for "1.10" against "1.9", 10 is greater than 9 as numbers, so the result is
            // positive, whereas text order would put "10" first. For "1.a" against "1.10", the
            // parts are compared as text. BigInteger keeps long runs of digits from overflowing.
            int order = partA.matches("\\d+") && partB.matches("\\d+") ? new BigInteger(partA).compareTo(new BigInteger(partB)) : partA.compareTo(partB);
            if (order != 0) return order;
        }
        return 0;
    }

    /**
     * Whether the app (CommonApp's context) is built debuggable; false before the context is set.
     */
    public static boolean isDebuggable() {
        Context context = CommonApp.getInstance().getContext();
        if (context == null) return false;
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view the decor view supplies the window token, since hiding the
        // keyboard needs a token from this window.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may ignore, and the view normally needs focus
        // to receive input.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * With exit false the window goes full screen (status bar hidden); with exit true it leaves
     * full screen.
     */
    public static void setFullScreen(Activity activity, boolean exit) {
        if (exit) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * A content uri through the app's FileProvider from Android 7 on, a file uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest, otherwise
            // FileProvider throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        }
        // Before Android 7, a plain file uri is returned.
        return Uri.fromFile(file);
    }

    /**
     * Grants the receiver read access to the intent's uri, and write access when writable.
     */
    public static Intent addUriFlags(Intent intent, boolean writable) {
        // The grants apply to the intent's uri, which is what lets a receiving app open a content
        // uri from getUriForFile.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
