package com.lorlatec.app.neighbor.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The praises of a post, as a post carries them: {"status": "0", "list": [PraiseEntity]}.
 */
public class PraiseResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private ArrayList<PraiseEntity> list = new ArrayList<PraiseEntity>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The praisers, newest first; never null unless set so. */
    public ArrayList<PraiseEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PraiseEntity> list) {
        this.list = list;
    }
}
