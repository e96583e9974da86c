// Stand-in for the Lelink cast SDK's LelinkPlayerInfo: a media play request.
package com.hpplay.sdk.source.api;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
public class LelinkPlayerInfo {
    private String url;
    private int type;
    private int startPosition;
    private LelinkServiceInfo serviceInfo;
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
    public void setStartPosition(int seconds) {
        startPosition = seconds;
    }
    public int getStartPosition() {
        return startPosition;
    }
    public void setLelinkServiceInfo(LelinkServiceInfo info) {
        serviceInfo = info;
    }
    public LelinkServiceInfo getLelinkServiceInfo() {
        return serviceInfo;
    }
}
