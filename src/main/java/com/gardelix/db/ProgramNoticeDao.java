/*
 * Declares insert and delete for ProgramNotice rows, a lookup of one notice by channel id and
 * program id, and a list of notices whose programTime is at or after a given time, earliest first.
 */
package com.gardelix.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.gardelix.db.entity.ProgramNotice;

import java.util.List;

@Dao
public interface ProgramNoticeDao {

    @Insert
    void insert(ProgramNotice... programNotices);

    @Delete
    void delete(ProgramNotice... programNotices);

    @Query("SELECT * FROM programnotice WHERE channelId = :channelId AND programId = :programId LIMIT 1")
    ProgramNotice getProgramNotice(String channelId, String programId);

    @Query("SELECT * FROM programnotice where programTime >= :currentTime order by programTime asc")
    List<ProgramNotice> getProgramNoticesFrom(String currentTime);
}
