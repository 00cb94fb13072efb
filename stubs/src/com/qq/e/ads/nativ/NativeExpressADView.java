// Stand-in for the ad SDK's com.qq.e.ads.nativ.NativeExpressADView: the view of one loaded native
// ad. The stand-in loads none, so none is ever made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

/**
 * render() only requests a layout here, while the SDK renders the ad and reports success or
 * failure to its listener.
 */
public class NativeExpressADView extends FrameLayout {
    private final AdData boundData;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void render() {
        requestLayout();
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
