package com.gardelix.base.image;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

public class BusHelper {

    /**
     * Message.obtain takes a Message from the global pool instead of allocating one each time.
     */
    public static void postMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    public static void postMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }

    public static void register(Object target) {
        EventBus instance = EventBus.getDefault();
        // Calls register only when isRegistered returns false, so repeated calls for one target act once.
        if (instance.isRegistered(target)) {
            return;
        }
        instance.register(target);
    }

    public static void unregister(Object target) {
        EventBus instance = EventBus.getDefault();
        // Calls unregister only when isRegistered returns true.
        if (!instance.isRegistered(target)) {
            return;
        }
        instance.unregister(target);
    }
}
