/*
 * Abstract activity base that links the page lifecycle to the event bus and to ShareHelper, and
 * turns handled messages into onResult callbacks. BusHelper registration happens after
 * super.initViews and is undone after super.onDestroy. onResume and onPause forward to ShareHelper
 * after the superclass call. Subclasses override either onResult overload to receive results.
 */
package com.gardelix.base.framework;

import android.os.Message;

import com.gardelix.ShareHelper;
import com.gardelix.base.image.BusHelper;

import library.common.framework.ui.mvp.fragment.BaseMvpActivity;
import library.common.framework.ui.page.PageLifecycle;

/**
 * Activity framebase
 */
public abstract class BaseActivity<T extends PageLifecycle> extends BaseMvpActivity<T> {


    @Override
    protected void initViews() {
        super.initViews();
        BusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        ShareHelper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }




    /**
     * 将请求结果或异常分发到 onResult
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A successful InfoResult goes to the three-argument overload, and a failed one also
        // passes its getMsg text. A Throwable is passed as data with a null code and a message
        // from ErrorHelper. Any other obj, including null, is ignored.
        if (msg.obj instanceof InfoResult<?>) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onResult(msg.what, result.getData(), result.getCode());
            } else {
                onResult(msg.what, result.getData(), result.getCode(), result.getMsg());
            }
        } else if (msg.obj instanceof Throwable) {
            onResult(msg.what, msg.obj, null, ErrorHelper.getErrorMessage(getApplicationContext(), msg.obj));
        }
    }

    /**
     * Empty hook; what is the message's what, so one override can tell several requests apart.
     */
    protected void onResult(int what, Object data, String code) {

    }

    protected void onResult(int what, Object data, String code, String message) {

    }

}
