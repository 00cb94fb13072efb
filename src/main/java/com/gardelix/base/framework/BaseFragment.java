package com.gardelix.base.framework;

import android.os.Message;

import com.gardelix.base.image.BusHelper;

import library.common.framework.ui.page.PageLifecycle;

/**
 * Fragmentframebase
 */
public abstract class BaseFragment<T extends PageLifecycle> extends library.common.framework.ui.fragment.BaseFragment<T> {



    @Override
    protected void initViews() {
        super.initViews();
        // Registered once views exist; onDestroy unregisters.
        BusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Same dispatch as the activity, except any obj that is not an InfoResult, not only a
        // Throwable, goes to the error overload. A message without obj, such as a bus signal, is
        // ignored.
        if (msg.obj instanceof InfoResult<?>) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onResult(msg.what, result.getData(), result.getCode());
            } else {
                onResult(msg.what, result.getData(), result.getCode(), result.getMsg());
            }
        }else if (msg.obj != null) {
            onResult(msg.what, msg.obj, null, ErrorHelper.getErrorMessage(getActivity(), msg.obj));
        }
    }


    /**
     * Default no-ops; subclasses override the overload they need.
     */
    protected void onResult(int what, Object data, String code) {

    }

    protected void onResult(int what, Object data, String code, String message) {

    }

}
