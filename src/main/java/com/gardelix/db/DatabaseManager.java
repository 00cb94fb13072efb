/*
 * Holds one process-wide AppDatabase named "tv_fun", created on the first getInstance call; later
 * calls return the same manager and ignore their context argument. The getters hand out that
 * database's four DAOs.
 */
package com.gardelix.db;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * sql manager
 */
public class DatabaseManager {

    static DatabaseManager instance;

    private AppDatabase database;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        database = Room.databaseBuilder(context, AppDatabase.class, "tv_fun")
                .build();
    }

    public ChannelDao getChannelDao() {
        return database.channelDao();
    }

    public ProgramNoticeDao getProgramNoticeDao() {
        return database.programNoticeDao();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return database.searchHistoryDao();
    }

    public CustomChannelDao getCustomChannelDao() {
        return database.customChannelDao();
    }
}
