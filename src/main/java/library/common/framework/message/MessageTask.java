/*
 * Abstract producer that turns a message code and a subclass's payload into an android.os.Message
 * and hands it to a weakly held MessageCallback; MessageBus calls toMessage off the main thread
 * and deliver on it.
 */
package library.common.framework.message;

import android.os.Message;

import java.lang.ref.WeakReference;

import library.common.framework.presenter.MessageCallback;

/**
 * 消息生产者
 */
public abstract class MessageTask implements MessageSource {
    protected int what;

    public MessageTask(int what, Object subscriber) {
        this.what = what;

        // A null subscriber leaves callbackRef null, so deliver does nothing; any other object
        // that is not a callback throws.
        if (subscriber instanceof MessageCallback) {
            callbackRef = new WeakReference((MessageCallback) subscriber);
        } else if (subscriber != null) {
            throw new IllegalArgumentException("subscriber must implements LogicCallback interface");
        }
    }

    public MessageTask() {
    }

    WeakReference<MessageCallback> callbackRef;

    /**
     * instance of android.os.Message
     */
    public Message toMessage() {
        Message msg = new Message();

        msg.what = what;
        msg.obj = getPayload();
        return msg;
    }

    public void deliver(Message msg) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onMessage(msg);
        }
    }

    public void clearCallback() {
        if (callbackRef != null) {
            // After this, deliver is a no-op for this task.
            callbackRef.clear();
            callbackRef = null;
        }
    }
}
