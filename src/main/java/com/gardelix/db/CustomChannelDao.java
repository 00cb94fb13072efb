/*
 * Declares the operations on CustomChannel rows: insert, delete and update any number of entities,
 * and read every stored row with no filter or ordering.
 */
package com.gardelix.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.gardelix.db.entity.CustomChannel;

import java.util.List;

@Dao
public interface CustomChannelDao {

    @Insert
    void insert(CustomChannel... customChannels);

    @Delete
    void delete(CustomChannel... customChannel);

    @Update
    void update(CustomChannel... customChannels);

    @Query("SELECT * FROM customchannel")
    List<CustomChannel> getAllCustomChannels();

}
