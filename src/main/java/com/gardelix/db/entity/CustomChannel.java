/*
 * A Room entity with a name and an address per row. The constructor leaves id at 0, which
 * autoGenerate treats as unset, so the database assigns the key on insert.
 */
package com.gardelix.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class CustomChannel implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String channelName;

    public String channelAddress;

    public CustomChannel(String channelName, String channelAddress) {
        this.channelName = channelName;
        this.channelAddress = channelAddress;
    }
}
