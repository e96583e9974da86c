// Stand-in for the Lelink cast SDK's LelinkServiceInfo: one receiving device found by browsing.
package com.hpplay.sdk.source.browse.api;
public class LelinkServiceInfo {
    private final String uid;
    private final String name;
    public LelinkServiceInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }
    public String getUid() {
        return uid;
    }
    public String getName() {
        return name;
    }
}
