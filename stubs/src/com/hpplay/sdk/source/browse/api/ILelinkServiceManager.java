// Stand-in for the cast SDK's com.hpplay.sdk.source.browse.api.ILelinkServiceManager: the
// receiver search.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    int TYPE_ALL = 0;

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
