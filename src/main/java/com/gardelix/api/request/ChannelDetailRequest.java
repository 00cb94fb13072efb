/*
 * Request body that asks for details of several channels at once, by id; the presenter sends an
 * empty list when no channels are stored.
 */
package com.gardelix.api.request;

import com.gardelix.base.api.BaseRequest;

import java.util.List;

public class ChannelDetailRequest extends BaseRequest {

    private List<String> channelIdList;

    public ChannelDetailRequest(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }
}
