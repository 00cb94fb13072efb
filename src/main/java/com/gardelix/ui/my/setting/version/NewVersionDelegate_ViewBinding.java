/*
 * Connects NewVersionDelegate's view fields to the inflated layout and later disconnects them. The
 * constructor looks up each id under source and assigns the view to the matching field, failing
 * when a required view is absent or has the wrong type. unbind nulls every field and the held
 * target, so it may run only once per binding.
 */
package com.gardelix.ui.my.setting.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class NewVersionDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private NewVersionDelegate target;

    @UiThread
    public NewVersionDelegate_ViewBinding(NewVersionDelegate target, View source) {
        this.target = target;

        // The quoted field description appears only in the error raised when the id is missing or
        // the view type does not match.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvVersionDesc = Utils.findRequiredViewAsType(source, R.id.tv_versionDesc, "field 'tvVersionDesc'", TextView.class);
        // vClose and vProgress are declared as plain View, so no type check is made for them.
        target.vClose = Utils.findRequiredView(source, R.id.iv_close, "field 'vClose'");
        target.vProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vProgress'");
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewVersionDelegate target = this.target;
        // A second call fails here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvVersionDesc = null;
        target.vClose = null;
        target.vProgress = null;
        target.tvProgress = null;
        target.pbProgress = null;
        target.tvUpdate = null;
        target.vParent = null;
    }
}
