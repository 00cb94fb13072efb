/*
 * Wraps a MessageCallback in a weak reference and forwards messages to it synchronously while the
 * callback is still reachable.
 */
package library.common.framework.presenter;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to a message callback
 */
public class CallbackHolder {

    WeakReference<MessageCallback> callbackRef;

    public CallbackHolder() {
        this(null);
    }


    public CallbackHolder(Object callback) {
        // Null is allowed and leaves the holder without a callback; any other object that is not a
        // MessageCallback throws.
        if (callback != null && callback instanceof MessageCallback) {
            this.callbackRef = new WeakReference<>((MessageCallback) callback);
        } else if (callback != null) {
            throw new IllegalArgumentException("subscriber must implements LogicCallback interface");
        }
    }

    public void sendMessage(int what,  Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        // Messages are dropped silently after clearCallback, or once the callback has been
        // garbage-collected.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onMessage(message);
        }
    }

    public void clearCallback() {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }
}
