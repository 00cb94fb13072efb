/*
 * Describes one playable source of a channel: an id, a name and the address to play from.
 */
package com.gardelix.api.bean;

import java.io.Serializable;

public class Signal implements Serializable {

    private String signalId;
    private String signalName;
    private String signalAddress;    //播放地址

    public String getSignalId() {
        return signalId;
    }

    public String getSignalName() {
        return signalName;
    }

    public String getSignalAddress() {
        return signalAddress;
    }

    /**
     * Equality compares only the signal id, so two entries with different addresses but the same
     * id count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        Signal signal = (Signal)obj;
        return signalId.equals(signal.signalId);
    }
}
