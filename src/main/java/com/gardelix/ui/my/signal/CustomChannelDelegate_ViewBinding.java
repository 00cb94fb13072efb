/*
 * Assigns the RecyclerView of CustomChannelDelegate from the layout by id, failing if it is absent
 * or of another type. unbind clears it and the target and may be called only once.
 */
package com.gardelix.ui.my.signal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class CustomChannelDelegate_ViewBinding implements Unbinder {
    private CustomChannelDelegate target;

    @UiThread
    public CustomChannelDelegate_ViewBinding(CustomChannelDelegate target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomChannelDelegate target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
    }
}
