/*
 * Groups the programs of one date as the service returns them; the presenter walks every group's
 * list to mark programs that already have a stored notice.
 */
package com.gardelix.api.request;

import com.gardelix.api.bean.Program;

import java.io.Serializable;
import java.util.List;

public class ProgramResponse implements Serializable {

    private String date;
    private List<Program> programList;

    public String getDate() {
        return date;
    }

    public List<Program> getProgramList() {
        return programList;
    }
}
