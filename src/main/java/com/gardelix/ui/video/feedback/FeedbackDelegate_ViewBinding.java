/*
 * Binds the feedback dialog's FixedRatioLayout and RecyclerView into the delegate by id and type,
 * and nulls both on unbind. Either lookup fails when the id is absent or the view is of another
 * type. After the first unbind the target is gone, so any further call throws
 * IllegalStateException.
 */
package com.gardelix.ui.video.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

import library.common.framework.ui.widget.FixedRatioLayout;

public class FeedbackDelegate_ViewBinding implements Unbinder
{
    private FeedbackDelegate target;

    @UiThread
    public FeedbackDelegate_ViewBinding(FeedbackDelegate target, View source)
    {
        this.target = target;

        target.fixedRatioLayout = Utils.findRequiredViewAsType(source, R.id.fixedRatioLayout, "field 'fixedRatioLayout'", FixedRatioLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FeedbackDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fixedRatioLayout = null;
        target.rv = null;
    }
}
