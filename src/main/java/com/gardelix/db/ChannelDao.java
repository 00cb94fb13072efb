/*
 * Every read picks one half of the table by favorite, newest updateTime first. Insert, delete and
 * update match rows by the key (channelId, favorite), so a channel's favorite row and history row
 * change independently.
 */
package com.gardelix.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.gardelix.api.bean.Channel;

import java.util.List;

/**
 * Channels kept on the device: favorites (favorite = 1) and play history (favorite = 0).
 */
@Dao
public interface ChannelDao {

    /**
     * Room's default conflict rule aborts, so inserting a (channelId, favorite) pair that already
     * exists throws. Use a find method, then update, to change an existing row.
     */
    @Insert
    void insert(Channel... channels);

    @Delete
    void delete(Channel... channels);

    @Update
    void update(Channel... channels);

    /**
     * updateTime is TEXT, so rows are ordered by string comparison. This matches time order only
     * when the stored values have a fixed width.
     */
    @Query("SELECT * FROM channel WHERE favorite = 0 ORDER BY updateTime DESC")
    List<Channel> getNonFavoriteChannels();

    /**
     * The same order, capped at the 10 newest history rows.
     */
    @Query("SELECT * FROM channel WHERE favorite = 0 ORDER BY updateTime DESC LIMIT 10")
    List<Channel> getRecentNonFavoriteChannels();

    @Query("SELECT * FROM channel WHERE favorite = 1 ORDER BY updateTime DESC")
    List<Channel> getFavoriteChannels();

    /**
     * Returns null when the channel has no favorite row; findNonFavoriteChannel does the same for
     * history.
     */
    @Query("SELECT * FROM channel WHERE channelId = :channelId AND favorite = 1 LIMIT 1")
    Channel findFavoriteChannel(String channelId);

    @Query("SELECT * FROM channel WHERE channelId = :channelId AND favorite = 0 LIMIT 1")
    Channel findNonFavoriteChannel(String channelId);
}
