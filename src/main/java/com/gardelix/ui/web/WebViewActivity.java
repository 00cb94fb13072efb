/*
 * Opens a page in a web view screen. start packs the url and title into a bundle, and initViews
 * reads them back from the intent and passes them to the delegate. The back key first steps back
 * through the web history, then leaves video fullscreen, and only then closes the screen.
 */
package com.gardelix.ui.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gardelix.base.framework.BaseActivity;

import library.common.util.Navigator;

public class WebViewActivity extends BaseActivity<WebViewDelegate> {
    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Contexts that are not activities go through startActivityFromContext instead.
        if (context instanceof Activity)
            Navigator.startActivity((Activity) context, WebViewActivity.class, bundle);
        else
            Navigator.startActivityFromContext(context, WebViewActivity.class, bundle);
    }

    public static void start(Activity activity, String url) {
        // A null title lets the delegate fall back to the page's own title.
        start(activity, url, null);
    }

    @Override
    protected Class<WebViewDelegate> getPresenterClass() {
        return WebViewDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        presenter.loadPage(url, title);
    }

    @Override
    public void onBackPressed() {
        if (presenter.webView.canGoBack())
            presenter.webView.goBack();
        else if (!presenter.exitFullscreen())
            super.onBackPressed();
    }
}
