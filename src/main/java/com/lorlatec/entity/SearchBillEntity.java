package com.lorlatec.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bill's lines: title holds each line's name and detail the matching amount, index by index.
 */
public class SearchBillEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> title = new ArrayList<String>();
    private ArrayList<String> detail = new ArrayList<String>();

    /** The line names; never null unless set so. */
    public ArrayList<String> getTitle() {
        return title;
    }

    /** The line amounts, in the order of title. */
    public ArrayList<String> getDetail() {
        return detail;
    }
}
