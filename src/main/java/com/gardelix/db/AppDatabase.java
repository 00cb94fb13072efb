/*
 * Declares the Room schema at version 1 over four entities, one of them the API's Channel bean
 * stored as it is. Each abstract getter gives the DAO for one table. exportSchema is false, so no
 * schema file is written.
 */
package com.gardelix.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.gardelix.api.bean.Channel;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.db.entity.SearchHistory;

/**
 * The app's Room database; AppDatabase_Impl builds the tables and hands out the DAOs.
 */
@Database(entities = {Channel.class, ProgramNotice.class, SearchHistory.class, CustomChannel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ChannelDao channelDao();

    public abstract ProgramNoticeDao programNoticeDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract CustomChannelDao customChannelDao();
}
