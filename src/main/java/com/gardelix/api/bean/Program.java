/*
 * Holds one program's time and name as sent by the service, plus a subscribe flag that the
 * presenter sets from stored notices.
 */
package com.gardelix.api.bean;

import java.io.Serializable;

public class Program implements Serializable {

    //节目时间
    private String programTime;
    //节目名称
    private String programName;

    boolean subscribe;

    /**
     * Joins time and name with no separator, so "20:00" and "News" give "20:00News"; the presenter
     * uses this id to look up stored notices.
     */
    public String getProgramId() {
        return programTime + programName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramTime() {
        return programTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
