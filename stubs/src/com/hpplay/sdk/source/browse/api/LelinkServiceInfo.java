// Stand-in for the cast SDK's com.hpplay.sdk.source.browse.api.LelinkServiceInfo: one cast
// receiver on the network. The stand-in's receiver also holds what is being cast to it.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String uid;
    private final String name;
    private String alias;
    private String castUrl;

    public LelinkServiceInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The URL this receiver plays now, or null when nothing is cast to it (for the host: a test
     * reads what was cast here).
     */
    public String getCastUrl() {
        return castUrl;
    }

    /** The receiver's side of a cast: LelinkPlayer sets it on start and clears it on stop. */
    public void setCastUrl(String castUrl) {
        this.castUrl = castUrl;
    }

    @Override
    public String toString() {
        return name + "(" + uid + ")";
    }
}
