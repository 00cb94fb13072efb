/*
 * Binds the cast overlay's status and device-name TextViews into the controller's fields, and
 * nulls them on unbind. A missing id or a wrong view type makes the constructor fail, and a second
 * unbind call throws IllegalStateException.
 */
package com.gardelix.ui.video.cast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class VideoCastController_ViewBinding implements Unbinder
{
    private VideoCastController target;

    @UiThread
    public VideoCastController_ViewBinding(VideoCastController target, View source)
    {
        this.target = target;

        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tvDeviceName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        VideoCastController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind hit the check above.
        this.target = null;

        target.tvStatus = null;
        target.tvDeviceName = null;
    }
}
