// Stand-in replacing the RxPermissions library (com.github.tbruyelle:rxpermissions, not served by a
// registry): the result of a permission request, with the requested names and whether all were granted.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + "}";
    }
}
