// Stand-in for Play services' app set id (an id shared by one developer's apps on a device), which
// no registry here serves. Nothing here hands one out: the app set client isn't there.
package com.google.android.gms.appset;

/** An app set id and its scope (app or developer). */
public class AppSetIdInfo {
    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
