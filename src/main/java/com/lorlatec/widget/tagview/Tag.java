package com.lorlatec.widget.tagview;

/**
 * One label of a TagListView: the text shown and what kind of search it stands for.
 */
public class Tag {

    private String title;
    private String searchType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
