/*
 * Answer to a channel's signal query: the playable signals, an optional web-only flag with its own
 * address list, and a flag saying whether the channel is a favorite.
 */
package com.gardelix.api.response;

import com.gardelix.api.bean.Signal;

import java.io.Serializable;
import java.util.List;

public class SignalResponse implements Serializable {

    private List<Signal> signalList;

    private Boolean webOnlineOnly;
    private List<Signal> webAddressList;

    /**
     * After a successful call the presenter overwrites this from whether a local favorite row
     * exists for the channel.
     */
    private boolean favChannel;

    public List<Signal> getSignalList() {
        return signalList;
    }

    public Boolean getWebOnlineOnly() {
        return webOnlineOnly;
    }

    public List<Signal> getWebAddressList() {
        return webAddressList;
    }

    public boolean isFavChannel() {
        return favChannel;
    }

    public void setFavChannel(boolean favChannel) {
        this.favChannel = favChannel;
    }
}
