/*
 * Exercises WebViewActivity through Robolectric's ShadowWebView. It covers the loaded URL, which
 * title is shown, back navigation through history, and the fullscreen video the chrome client can
 * show. launch() starts the activity with "url" and "title" extras. The chrome client is taken
 * from the shadow and called directly, the way a page would trigger it. The presenter's webView
 * and mVideoContainer are read to check the swap between page and video.
 */
package com.gardelix.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.gardelix.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * setup() moves the activity through creation to the resumed state, so the URL is already
     * loaded when the controller returns.
     */
    static ActivityController<WebViewActivity> launch(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    static String title(WebViewActivity web) {
        return ((TextView) web.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndBackStepsThroughHistory() {
        WebViewActivity web = launch("http://127.0.0.1/web/a", "Disclaimer").get();
        ShadowWebView page = shadowOf(web.presenter.webView);
        assertEquals("http://127.0.0.1/web/a", page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(web.presenter.webView, "Page A");
        // A title passed in the intent wins over the title the page reports.
        assertEquals("Disclaimer", title(web));

        // Two history entries give the web view somewhere to go back to on the first back press.
        page.pushEntryToHistory("http://127.0.0.1/web/a");
        page.pushEntryToHistory("http://127.0.0.1/web/b");
        // The first back steps back in the web view instead of closing the activity.
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // Once no earlier entry remains, back finishes the activity.
        assertTrue(web.isFinishing());
    }

    @Test
    public void showsThePageTitleWhenNoneIsGivenAndTheFullscreenVideoComesAndGoes() {
        ActivityController<WebViewActivity> controller = launch("http://127.0.0.1/web/a", null);
        WebViewActivity web = controller.get();
        WebChromeClient chrome = shadowOf(web.presenter.webView).getWebChromeClient();
        chrome.onReceivedTitle(web.presenter.webView, "Page A");
        // With a null title extra, the page's own title is shown.
        assertEquals("Page A", title(web));

        View video = new View(web);
        AtomicBoolean hidden = new AtomicBoolean();
        // The callback records whether the activity tells the web view that the custom view was
        // hidden.
        chrome.onShowCustomView(video, () -> hidden.set(true));
        // Showing the video requests landscape, hides the page, and puts the given view into the
        // visible video container.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        assertEquals(View.GONE, web.presenter.webView.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.v_video).getVisibility());
        assertEquals(video, web.presenter.mVideoContainer.getChildAt(0));

        // Simulates the rotation that the landscape request causes. The assertions keep using the
        // same activity object, so they rely on it handling the change without being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        chrome.onHideCustomView();
        assertVideoClosed(web, hidden);
        // Closing the video also empties the container, so a later video starts from a clean
        // container.
        assertEquals(0, web.presenter.mVideoContainer.getChildCount());
    }

    /** The web view was told, the page is back in portrait and the video view is gone. */
    static void assertVideoClosed(WebViewActivity web, AtomicBoolean hidden) {
        assertTrue(hidden.get());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertEquals(View.VISIBLE, web.presenter.webView.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.v_video).getVisibility());
    }

    @Test
    public void backClosesTheFullscreenVideo() {
        ActivityController<WebViewActivity> controller = launch("http://127.0.0.1/web/a", null);
        WebViewActivity web = controller.get();
        AtomicBoolean hidden = new AtomicBoolean();
        shadowOf(web.presenter.webView).getWebChromeClient().onShowCustomView(new View(web), () -> hidden.set(true));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // While the video is fullscreen, back closes the video rather than going back in history
        // or finishing.
        web.onBackPressed();
        assertVideoClosed(web, hidden);
        assertFalse(web.isFinishing());
    }
}
