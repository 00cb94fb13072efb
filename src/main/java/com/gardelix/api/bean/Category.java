/*
 * Holds one channel group from the service, with an id, a display name and a type taken from the
 * constants below. It also has a factory for a recommended group that is built locally instead of
 * received.
 */
package com.gardelix.api.bean;

import android.content.Context;

import com.gardelix.R;

import java.io.Serializable;

import library.common.CommonApp;

public class Category implements Serializable {

    public static final int CATEGORY_NORMAL = 1;
    public static final int CATEGORY_STATION = 2;
    public static final int CATEGORY_OTHER = 3;  //其他

    //频道分组的编号
    String categoryId;
    //频道分组的名称
    String categoryName;
    //频道分组的类型
    int categoryType;

    /**
     * Builds a group with no id, the normal type and a localized name from app resources. It needs
     * the shared app instance to have a context before it is called.
     */
    public static Category newRecommendCategory(){
        Category category = new Category();
        category.categoryType = CATEGORY_NORMAL;
        Context context = CommonApp.getInstance().getContext();
        category.categoryName = context.getResources().getString(R.string.channel_recommend);
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }
}
