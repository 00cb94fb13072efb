/*
 * Declares insert, delete and two reads for SearchHistory rows: all rows, and the first row whose
 * content equals the given text, or null when none does.
 */
package com.gardelix.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.gardelix.db.entity.SearchHistory;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    @Insert
    void insert(SearchHistory... searchHistory);

    @Delete
    void delete(SearchHistory... searchHistory);

    @Query("SELECT * FROM searchhistory")
    List<SearchHistory> getAllSearchHistory();

    @Query("SELECT * FROM searchhistory WHERE content = :content LIMIT 1")
    SearchHistory getSearchHistory(String content);
}
