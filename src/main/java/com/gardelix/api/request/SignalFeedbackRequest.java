/*
 * Request body that reports a problem with one signal of a channel, adding the signal id, its
 * address and free text to the channel id held by the parent request.
 */
package com.gardelix.api.request;

public class SignalFeedbackRequest extends ChannelIdRequest {

    private String signalId;
    private String signalAddress;
    private String content;

    public SignalFeedbackRequest(String channelId, String signalId, String signalAddress, String content) {
        super(channelId);
        this.signalId = signalId;
        this.signalAddress = signalAddress;
        this.content = content;
    }
}
