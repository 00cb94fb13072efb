/*
 * Title-bar page that inflates a shared back/title/right layout into the container and keeps its
 * child views. Until createView runs, the cached view fields are null, so the setters must not be
 * called before it. The left and right slots each show either an icon or a text, never both: each
 * setter makes its own view visible and hides the other. Style setters take a dimension and a
 * colour resource. When the page is hosted by an activity, onInit also paints a white title
 * background and applies the status bar.
 */
package com.gardelix.base.framework;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.res.R;

/**
 * 带标题 mvp中的V
 */
public abstract class BaseTitleFragment extends BaseView {

    /**
     * Filled by createView; null before it runs.
     */
    View backView;
    ImageView backIcon;
    TextView backText;
    TextView titleText;
    View rightView;
    ImageView rightIcon;
    TextView rightText;

    @Override
    public View createView(ViewGroup container) {
        // With a non-null container, inflate attaches the layout and returns the container itself,
        // so the lookups below search the whole container.
        View titleView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_common_back_title, container);
        backView = titleView.findViewById(R.id.v_left);
        backIcon = titleView.findViewById(R.id.iv_left);
        backText = titleView.findViewById(R.id.tv_left);
        titleText = titleView.findViewById(R.id.tv_title);
        rightView = titleView.findViewById(R.id.v_right);
        rightIcon = titleView.findViewById(R.id.iv_right);
        rightText = titleView.findViewById(R.id.tv_right);
        return titleView;
    }

    /**
     * Unlike the right side, the left container backView is never made visible here, so its
     * visibility stays as the layout defines it.
     */
    public void setLeftIcon(@DrawableRes int iconResId) {
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(iconResId);
        backText.setVisibility(View.GONE);
    }

    public void setLeftText(String text) {
        backText.setVisibility(View.VISIBLE);
        backText.setText(text);
        backIcon.setVisibility(View.GONE);
    }

    public void setLeftText(@StringRes int resId) {
        setLeftText(getResources().getString(resId));
    }

    public void setLeftTextStyle(@DimenRes int size, @ColorRes int color) {
        // The dimension is resolved to pixels and set in COMPLEX_UNIT_PX, so no further scaling
        // applies. A 30 px dimen gives 30 px text.
        backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        backText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    /**
     * Also shows rightView, because setRightVisibility may have hidden the whole right container.
     */
    public void setRightIcon(@DrawableRes int iconResId) {
        rightView.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(iconResId);
        rightText.setVisibility(View.GONE);
    }

    public void setRightText(String text) {
        rightView.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightIcon.setVisibility(View.GONE);
    }

    public void setRightText(@StringRes int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightTextStyle(@DimenRes int size, @ColorRes int color) {
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        rightText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    /**
     * Only the right container's enabled state changes; the icon and text inside keep theirs.
     */
    public void setRightEnabled(boolean enabled){
        rightView.setEnabled(enabled);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        titleText.setText(resId);
    }

    public void setTitleTextStyle(@DimenRes int size, @ColorRes int color) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        titleText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        setClickListeners(listener, R.id.v_left);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setClickListeners(listener, R.id.v_right);
    }

    @Override
    public void onInit() {
        super.onInit();
        // activityHosted comes from the superclass; when it is false, this page leaves the
        // background and status bar alone.
        if (activityHosted) {
            setTitleBackground(ContextCompat.getColor(getActivity(), R.color.c_ffffff));
            applyStatusBar(getActivity());
        }
    }
}
