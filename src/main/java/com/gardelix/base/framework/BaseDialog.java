/*
 * Abstract dialog fragment that sizes and places its window from screen-relative settings and
 * dispatches messages to onResult like the activity base. initViews measures the default display
 * in pixels. onStart then applies gravity, an optional dim amount, and width and height as
 * fractions of that size or WRAP_CONTENT, and resets the background to transparent. Setters that
 * change these fields take effect only at the next onStart.
 */
package com.gardelix.base.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import library.common.framework.ui.fragment.BaseDialogFragment;
import library.common.framework.ui.page.PageLifecycle;

public abstract class BaseDialog<T extends PageLifecycle> extends BaseDialogFragment<T> {
    /**
     * Default placement; only the three-argument setSizeRatio changes it.
     */
    int gravity = Gravity.CENTER_VERTICAL;
    int screenWidth;
    int screenHeight;
    /**
     * Fractions of the screen size; 0, the default, or any value not above 0 means WRAP_CONTENT.
     */
    float widthRatio;
    float heightRatio;
    /**
     * -1 marks "not set", so the window keeps its own dim amount; any value of 0 or more replaces
     * it.
     */
    float dimAmount = -1;

    @Override
    protected void initViews() {
        super.initViews();
        measureScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        if (dimAmount >= 0) {
            params.dimAmount = dimAmount;
        }
        // Example: with screenWidth 1080 and widthRatio 0.8, the width is (int) 864.0 = 864 px.
        // The cast truncates rather than rounds.
        params.width = widthRatio > 0 ? (int) (screenWidth * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = heightRatio > 0 ? (int) (screenHeight * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // This runs on every onStart, so it replaces any drawable given earlier through
        // setWindowBackground or setWindowBackgroundRes.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * Acts on the current dialog window at once, so it needs getDialog() to be non-null. To keep
     * the drawable, call it after onStart, which sets a transparent background.
     */
    public void setWindowBackground(Drawable drawable) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(drawable);
    }

    public void setWindowBackgroundRes(@DrawableRes int resId){
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(resId);
    }


    public void setSizeRatio(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public void setSizeRatio(float widthRatio, float heightRatio, int gravity) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.gravity = gravity;
    }

    /**
     * Fills screenWidth and screenHeight from the host activity's default display, in pixels, for
     * the ratio math in onStart.
     */
    void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 将请求结果或异常分发到 onResult
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Unlike the activity base, every obj that is not an InfoResult goes to the four-argument
        // overload, with ErrorHelper's text as the message.
        if (msg.obj instanceof InfoResult<?>) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onResult(msg.what, result.getData(), result.getCode());
            } else {
                onResult(msg.what, result.getData(), result.getCode(), result.getMsg());
            }
        } else {
            onResult(msg.what, msg.obj, null, ErrorHelper.getErrorMessage(getContext(), msg.obj));
        }
    }

    protected void onResult(int what, Object data, String code) {

    }

    protected void onResult(int what, Object data, String code, String message) {

    }

}
