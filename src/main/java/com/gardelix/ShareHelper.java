/*
 * Only one share exists at a time, held in static fields. share records the activity and callback
 * and leaves for the other app. The host activity forwards its onPause, onResume and
 * onActivityResult here. finish clears the state and calls back once. Whichever of
 * handleActivityResult or onResume comes first after leaving ends the share, and any later call
 * finds no activity and does nothing. release drops a pending share with no callback at all.
 */
package com.gardelix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

/**
 * Shares a link through another app (WeChat or QQ) with Android's ACTION_SEND intent aimed at that
 * app's package. The send intent answers nothing, so a share counts as done once the user comes
 * back from the other app, and as failed when the app cannot be opened.
 */
public class ShareHelper {

    /** Platforms for isInstalled. */
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_QQ = 2;

    /** Targets for share: WeChat friend, WeChat moments, QQ friend, QZone. */
    public static final int TARGET_WECHAT = 1;
    public static final int TARGET_WECHAT_MOMENTS = 2;
    public static final int TARGET_QQ = 3;
    public static final int TARGET_QZONE = 4;

    static final String PACKAGE_WECHAT = "com.tencent.mm";
    static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static final int REQUEST_CODE_SHARE = 10103;

    public interface ShareCallback {
        void onSuccess();

        void onFailure();
    }

    /** The share in progress: its activity, its callback and whether the activity was left. */
    static Activity shareActivity;
    static ShareCallback shareCallback;
    static boolean shareLeft;

    public static boolean isInstalled(Context context, int platform) {
        // Any value other than PLATFORM_WECHAT checks QQ, so PLATFORM_QQ (2) and also 0 both look
        // for the QQ package.
        String packageName = platform == PLATFORM_WECHAT ? PACKAGE_WECHAT : PACKAGE_QQ;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends title, text and link as plain text to the target's app; the image is the app's own
     * drawable and is not sent with a text share. The app shows its own choice of send screens
     * (friends, moments, zone).
     */
    public static void share(Activity activity, int target, String title, String imageUrl, @DrawableRes int imageRes,
                             String content, String url, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Both WeChat targets go to WeChat. TARGET_QQ, TARGET_QZONE and any other value go to QQ,
        // so the target only picks which app opens.
        intent.setPackage(target == TARGET_WECHAT || target == TARGET_WECHAT_MOMENTS ? PACKAGE_WECHAT : PACKAGE_QQ);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // The link follows the text after one space, for example content "Watch" and url "abc"
        // give "Watch abc". A null or empty url sends the content alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? content : content + " " + url);
        // This replaces any share still pending, whose callback is then never called.
        shareActivity = activity;
        shareCallback = callback;
        shareLeft = false;
        try {
            // Sent with REQUEST_CODE_SHARE so handleActivityResult can tell this result apart from
            // others. Leaving for the other app pauses the activity, which onPause records.
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        } catch (ActivityNotFoundException e) {
            // No app takes the intent, for example when the target app is not installed, so the
            // failure callback runs at once, inside share.
            finish(false);
        }
    }

    public static void onPause(Activity activity) {
        if (activity == shareActivity) {
            shareLeft = true;
        }
    }

    /**
     * Back from the other app without a result delivered (the activity did not forward it).
     */
    public static void onResume(Activity activity) {
        // A resume counts only after a recorded pause, so resumes that happen before the user
        // leaves end nothing.
        if (activity == shareActivity && shareLeft) {
            finish(true);
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any result code counts as success. Android delivers the result before onResume, and
        // finish clears shareActivity, so the onResume that follows does not call back a second
        // time.
        if (requestCode == REQUEST_CODE_SHARE && activity == shareActivity) {
            finish(true);
        }
    }

    /**
     * Drops a share still waiting for the given activity, without calling back.
     */
    public static void release(Activity activity) {
        if (activity == shareActivity) {
            shareActivity = null;
            shareCallback = null;
            shareLeft = false;
        }
    }

    static void finish(boolean success) {
        // The callback is taken and the state is cleared before it runs. A callback that starts a
        // new share from onSuccess or onFailure therefore keeps that new state.
        ShareCallback callback = shareCallback;
        shareActivity = null;
        shareCallback = null;
        shareLeft = false;
        if (callback != null) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
