/*
 * WebView for layout inflation, which uses this two-argument constructor, with a bare
 * WebViewClient installed.
 */
package library.common.framework.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that opens the pages it navigates to in itself (not in a browser app), so they build up
 * its back history.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without any client, WebView hands navigation to the system. Any set client, even this
        // default one, makes it load the page in this view.
        setWebViewClient(new WebViewClient());
    }
}
