/*
 * A Room entity for one program reminder, keyed by the channelId and programId pair, so a channel
 * holds at most one row per program. The other fields carry display text.
 */
package com.gardelix.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(primaryKeys = {"channelId", "programId"})
public class ProgramNotice implements Serializable {
    @NonNull
    public String channelId;

    @NonNull
    public String programId;

    public String channelName;

    public String channelLogo;

    public String programName;

    public String programTime;

    // Room builds rows through this no-argument constructor, and the other two are marked @Ignore
    // so Room does not pick them.
    public ProgramNotice() {
    }

    @Ignore
    public ProgramNotice(@NonNull String channelId, @NonNull String programId) {
        this.channelId = channelId;
        this.programId = programId;
    }

    @Ignore
    public ProgramNotice(@NonNull String channelId, String channelName, String channelLogo, @NonNull String programId, String programName, String programTime) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.programId = programId;
        this.programName = programName;
        this.programTime = programTime;
    }

    @NonNull
    public String getProgramId() {
        return programId;
    }
}
