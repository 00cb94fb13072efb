/*
 * Request body that carries a search keyword; a successful search with results also saves that
 * keyword to local history.
 */
package com.gardelix.api.request;

import com.gardelix.base.api.BaseRequest;

public class ChannelSearchRequest extends BaseRequest {

    private String keyword;

    public ChannelSearchRequest(String keyword) {
        this.keyword = keyword;
    }
}
