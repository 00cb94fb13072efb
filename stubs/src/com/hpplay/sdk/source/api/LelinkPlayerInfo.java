// Stand-in for the cast SDK's com.hpplay.sdk.source.api.LelinkPlayerInfo: what to cast.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
