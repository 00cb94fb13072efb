/*
 * Collects the message tasks a page registers and clears the callback of each one on release,
 * skipping null entries.
 */
package library.common.framework.ui.lifecycle;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.message.MessageTask;

public class ReceiverManager {

    private List<MessageTask> receivers = new ArrayList<>();

    public <T extends MessageTask> T addReceiver(MessageTask receiver) {
        receivers.add(receiver);
        // An unchecked cast hands back the same receiver, typed as the caller needs.
        return (T) receiver;
    }

    public void releaseReceivers(MessageTask... receivers) {
        for (MessageTask receiver : receivers) {
            if (receiver != null) receiver.clearCallback();
        }
    }

    public void releaseAll() {
        for (MessageTask receiver : receivers) {
            releaseReceivers(receiver);
        }
    }

}
