package com.quarotor.gv_iobox.bean;

import java.util.ArrayList;

/**
 * A group of the grouped port list: header, footer and its rows.
 */
public class GroupEntity {
    private String header;
    private String footer;
    private ArrayList<ChildEntity> children;

    public GroupEntity(String header, String footer, ArrayList<ChildEntity> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<ChildEntity> getChildren() {
        return children;
    }
}
