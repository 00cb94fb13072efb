/*
 * Request body that selects a channel group by id and by type, where the type is one of the
 * Category constants; it is used for both channel lists and station lists.
 */
package com.gardelix.api.request;

import com.gardelix.base.api.BaseRequest;

public class ChannelListRequest extends BaseRequest {

    private String categoryId;

    private int categoryType;

    public ChannelListRequest(String categoryId, int categoryType) {
        this.categoryId = categoryId;
        this.categoryType = categoryType;
    }
}
