// Stand-in for the Lelink cast SDK's CastBean: what is being cast, to which device.
package com.hpplay.sdk.source.bean;
public class CastBean {
    public String url;
    public String uid;
}
