/*
 * Assigns the name and address EditTexts of CustomChannelDetailDelegate from the layout by id,
 * failing on a missing or wrongly typed view. unbind nulls both fields and the target, and a
 * second unbind throws. CustomChannelDetailActivity reads these fields on save, so they are usable
 * only while bound.
 */
package com.gardelix.ui.my.signal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class CustomChannelDetailDelegate_ViewBinding implements Unbinder {
    private CustomChannelDetailDelegate target;

    @UiThread
    public CustomChannelDetailDelegate_ViewBinding(CustomChannelDetailDelegate target, View source) {
        this.target = target;

        // The field description appears only in the error raised when the view is missing or
        // mistyped.
        target.etChannelName = Utils.findRequiredViewAsType(source, R.id.et_channelName, "field 'etChannelName'", EditText.class);
        target.etChannelAddress = Utils.findRequiredViewAsType(source, R.id.et_channelAddress, "field 'etChannelAddress'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomChannelDetailDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etChannelName = null;
        target.etChannelAddress = null;
    }
}
