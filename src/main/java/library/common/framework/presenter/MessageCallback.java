package library.common.framework.presenter;

import android.os.Message;

/**
 * A callback used for <code>BasePresenter</code>
 */
public interface MessageCallback {

    /**
     * Call it when a message received
     */
    void onMessage(Message message);
}
