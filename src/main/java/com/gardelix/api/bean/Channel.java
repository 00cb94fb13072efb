/*
 * Describes one channel, serialized for transport and stored as a Room entity. Its key pairs the
 * channel id with the favorite flag, so one channel can have both a favorite row and a
 * non-favorite row.
 */
package com.gardelix.api.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(primaryKeys = {"channelId","favorite"})
public class Channel implements Serializable {

    //频道编号
    @NonNull
    public String channelId;
    //频道名称
    public String channelName;
    //频道图标地址
    public String channelLogo;
    //是否收藏
    public boolean favorite;
    //最近一个节目的时间和名称
    @Ignore
    Program latestProgram;
    //更新时间
    public String updateTime;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public Program getLatestProgram() {
        return latestProgram;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    // Equality compares only the channel id and ignores the favorite flag and all other fields, so
    // list lookups treat a favorite copy and a non-favorite copy as the same channel.
    @Override
    public boolean equals(Object obj) {
        Channel channel = (Channel) obj;
        return channelId.equals(channel.channelId);
    }
}
