/*
 * Drives the web page screen and its video fullscreen mode. onInit configures the web view and
 * installs a chrome client that routes custom-view events to showCustomView and hideCustomView.
 * Those methods swap the web view for a video container and flip orientation through
 * toggleOrientation, which also sets the fullscreen flag. loadPage sets the title and starts
 * loading, exitFullscreen lets the activity's back handling leave video mode, and onDestroy tears
 * down the web view.
 */
package com.gardelix.ui.web;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;

import library.common.framework.jsbridge.BridgeWebView;
import library.common.util.AppUtils;

public class WebViewDelegate extends BaseTitleFragment {
    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.v_video)
    View vVideo;
    @BindView(R.id.videoContainer)
    ViewGroup mVideoContainer;

    /**
     * Title given to loadPage; while it is empty, titles reported by the page are shown instead.
     */
    String title;
    /**
     * Callback from the latest onShowCustomView, invoked when video mode is left.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True after toggling from portrait to landscape; exitFullscreen reads it to decide whether
     * back leaves video mode.
     */
    boolean fullscreen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onInit() {
        super.onInit();

        setLeftClickListener(v -> getActivity().finish());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(true);
        // Clears all web storage each time this screen initializes, so stored page data does not
        // carry over between openings.
        WebStorage.getInstance().deleteAllData();

        // Appends the app name and version to the default user agent; getDefaultUserAgent needs
        // API 17, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String userAgent = WebSettings.getDefaultUserAgent(getActivity());
            userAgent += " GardeLix/android version=" + AppUtils.getVersionName(getActivity());
            settings.setUserAgentString(userAgent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(AppUtils.isDebuggable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Fixed at 100 percent so the system font scale does not resize page text.
        settings.setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Video mode is set up before the default handling runs.
                showCustomView(view, callback);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // The back view on the video overlay repeats the steps of hideCustomView: flip
        // orientation, notify the page, and restore the web view.
        setClickListeners(v -> {
            toggleOrientation();
            if (customViewCallback != null)
                customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            vVideo.setVisibility(View.GONE);
        }, R.id.v_back);
    }

    // Only use the page title when no title was passed in.
    public void updateTitle(WebView view, String title) {
        // Because loadPage stores the passed title first, a non-empty passed title always wins
        // over page titles.
        if (TextUtils.isEmpty(this.title))
            setTitleText(title);
    }

    /**
     * For example, when a video in portrait asks for fullscreen, the screen turns landscape, the
     * title hides, fullscreen becomes true, and the video view replaces the web view.
     */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        toggleOrientation();
        webView.setVisibility(View.GONE);
        vVideo.setVisibility(View.VISIBLE);
        mVideoContainer.addView(view);
        customViewCallback = callback;
    }

    public void hideCustomView() {
        toggleOrientation();
        // Tells the page that its custom view is gone.
        if (customViewCallback != null)
            customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        vVideo.setVisibility(View.GONE);
    }

    private void toggleOrientation() {
        // Decides from the current configuration rather than the requested orientation, so it
        // toggles relative to what is on screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideTitle();
            AppUtils.setFullScreen(getActivity(), false);
            fullscreen = true;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showTitle();
            AppUtils.setFullScreen(getActivity(), true);
            fullscreen = false;
        }
    }

    /**
     * Returns true when it handled back by leaving video mode, and false so the activity can go on
     * to close.
     */
    public boolean exitFullscreen() {
        if (fullscreen) {
            hideCustomView();
            return true;
        }
        return false;
    }

    public void loadPage(String url, String title) {
        this.title = title;
        setTitleText(this.title);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Child views are removed before the web view is destroyed.
        webView.removeAllViews();
        webView.destroy();
    }
}
