package com.quarotor.gv_iobox.bean;

/**
 * One row of a GroupEntity.
 */
public class ChildEntity {
    private String child;

    public ChildEntity(String child) {
        this.child = child;
    }

    public String getChild() {
        return child;
    }
}
