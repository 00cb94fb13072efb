/*
 * Looks up the picker's title, divider and list views in the inflated layout, assigns them to the
 * delegate's fields and clears them again on unbind. A lookup fails if its id is missing or the
 * view has the wrong type. Unbind may run only once: target is nulled on the first call, so a
 * second call throws IllegalStateException.
 */
package com.gardelix.ui.video.cast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class CastDeviceDelegate_ViewBinding implements Unbinder
{
    private CastDeviceDelegate target;

    @UiThread
    public CastDeviceDelegate_ViewBinding(CastDeviceDelegate target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CastDeviceDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.vDivider = null;
        target.rv = null;
    }
}
