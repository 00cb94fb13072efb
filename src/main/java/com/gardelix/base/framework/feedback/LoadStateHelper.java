/*
 * Load-state widget that inflates the loading, empty and error overlays, runs a
 * ProgressDialogFragment for blocking progress, and shows two kinds of centred toast. The toasts
 * are static and shared by all instances. The plain toast and the success toast each cancel the
 * other before showing. showBack is read when an overlay is built, so enableBackButton affects
 * only overlays created after it. Every back view finishes the host activity.
 */
package com.gardelix.base.framework.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.res.R;
import com.gardelix.base.image.ImageHelper;

import library.common.framework.ui.widget.LoadWidget;

/**
 * 加载状态视图封装
 */
public class LoadStateHelper extends LoadWidget {
    /**
     * Static: created once from the first caller's application context and reused by later
     * instances; only the text changes.
     */
    static TextView successText;
    private static Toast successToast;
    boolean showBack;
    /**
     * Holds the last dialog shown. After dismissProgress the reference stays, and showProgress
     * then sees it is not visible and creates a new one.
     */
    ProgressDialogFragment progressDialog;
    Activity activity;

    public LoadStateHelper(View rootView, Activity activity) {
        super(rootView);
        this.activity = activity;
    }

    @Override
    public void showProgress(String msg, boolean cancelable) {
        showProgress(msg, cancelable, null);
    }

    @Override
    public void showProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // A visible dialog is updated in place instead of stacking a second one. Either way the
        // listener is replaced, and a null listener clears the previous one.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.updateMessage(msg, cancelable);
        } else {
            // The activity must be a FragmentActivity; otherwise this cast throws
            // ClassCastException.
            progressDialog = ProgressDialogFragment.show((FragmentActivity) activity, msg, cancelable);
        }
        progressDialog.cancelListener = listener;
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            // The allowing-state-loss variant does not throw if the activity's state is already
            // saved.
            progressDialog.dismissAllowingStateLoss();
        }
    }



    public void enableBackButton() {
        showBack = true;
    }


    @Override
    public View createLoadingView(String msg, int iconId, int bg) {
        View loadView = inflateLayout(R.layout.layout_load_loading);
        ImageView iv = loadView.findViewById(R.id.iv);
        // Loads the loading drawable through the default resource loader instead of a plain
        // setImageResource.
        ImageHelper.loadImage(context, R.drawable.load, iv);
        //做屏蔽
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        View back = loadView.findViewById(R.id.v_loadBack);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the whole screen, not just the overlay.
                activity.finish();
            }
        });
        return loadView;
    }

    @Override
    public View createEmptyView(String msg, int iconId, String actionText, int bg, View.OnClickListener reloadListener) {
        View emptyLayout = inflateLayout(R.layout.layout_load_empty);
        TextView empty = emptyLayout.findViewById(R.id.tv_empty);
        View back = emptyLayout.findViewById(R.id.v_loadBack);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // A null or empty msg falls back to common_nodata; a bg or iconId of 0 keeps the layout's
        // background or the nodata icon.
        if (!TextUtils.isEmpty(msg)) {
            empty.setText(msg);
        } else {
            empty.setText(R.string.common_nodata);
        }
        if (bg > 0) {
            emptyLayout.setBackgroundResource(bg);
        }
        ImageView iv_empty = emptyLayout.findViewById(R.id.iv_empty);
        if (iconId > 0) {
            iv_empty.setImageResource(iconId);
        } else {
            iv_empty.setImageResource(R.drawable.nodata);
        }
        // Tapping anywhere on the empty layout triggers reloadListener.
        emptyLayout.setOnClickListener(reloadListener);
        return emptyLayout;
    }

    @Override
    public View createErrorView(String msg, int iconId, String actionText, int bg, View.OnClickListener reloadListener) {
        View errorView = inflateLayout(R.layout.layout_load_error);
        TextView tv_error = errorView.findViewById(R.id.tv_error);
        ImageView iv_error = errorView.findViewById(R.id.iv_error);
        View back = errorView.findViewById(R.id.v_loadBack);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        if (bg > 0) {
            errorView.setBackgroundResource(bg);
        }
        // Same fallback rules as the empty view, with common_request_failure and the nonetwork
        // icon as defaults.
        if (!TextUtils.isEmpty(msg)) {
            tv_error.setText(msg);
        } else {
            tv_error.setText(R.string.common_request_failure);
        }
        if (iconId > 0) {
            iv_error.setImageResource(iconId);
        } else {
            iv_error.setImageResource(R.drawable.nonetwork);
        }
        TextView btn_fresh = errorView.findViewById(R.id.tv_refresh);
        // The whole error view and the refresh button both run reloadListener.
        errorView.setOnClickListener(reloadListener);
        btn_fresh.setOnClickListener(reloadListener);
        return errorView;
    }

    /**
     * Static like successToast. Gravity and text size are set only when it is created; later calls
     * just replace the text.
     */
    private static Toast plainToast;

    @Override
    public void showToast(CharSequence msg) {
        // Cancelling the success toast keeps the two from queueing one after the other.
        if (successToast != null) {
            successToast.cancel();
        }
        if (plainToast == null) {
            plainToast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            plainToast.setGravity(Gravity.CENTER, 0, 0);
            TextView vMsg = plainToast.getView().findViewById(android.R.id.message);
            // The dp_15 dimension is resolved to pixels and applied in COMPLEX_UNIT_PX.
            vMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.dp_15));
        }
        else {
            plainToast.setText(msg);
        }
        plainToast.show();
    }

    public void showSuccessToast(CharSequence msg) {
        if (plainToast != null) {
            plainToast.cancel();
        }
        if (successToast == null) {
            // Uses a custom layout view; successText keeps its TextView so later calls only change
            // the text.
            successToast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            View successView = inflater.inflate(R.layout.layout_success_toast, null);
            successText = successView.findViewById(R.id.tv_toast);
            successToast.setView(successView);
            successToast.setGravity(Gravity.CENTER, 0, 0);
        }
        successText.setText(msg);
        successToast.show();
    }

    /**
     * Cancels only the plain toast; the success toast runs until it times out.
     */
    public void cancelToast() {
        if (plainToast != null) {
            plainToast.cancel();
        }
    }
}
