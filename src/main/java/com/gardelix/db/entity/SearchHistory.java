package com.gardelix.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class SearchHistory implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String content;

    public SearchHistory(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
