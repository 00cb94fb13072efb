/*
 * Request body that names one channel by id; it is reused for signal and program queries and
 * extended by the feedback request.
 */
package com.gardelix.api.request;

import com.gardelix.base.api.BaseRequest;

public class ChannelIdRequest extends BaseRequest {

    private String channelId;

    public ChannelIdRequest(String channelId) {
        this.channelId = channelId;
    }
}
