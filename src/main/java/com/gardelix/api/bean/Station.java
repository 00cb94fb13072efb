/*
 * Groups the channels the service returns under one station name; both values come straight from
 * the response.
 */
package com.gardelix.api.bean;

import java.io.Serializable;
import java.util.List;

public class Station implements Serializable {

    private String stationName;

    private List<Channel> channelList;

    public String getStationName() {
        return stationName;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }
}
