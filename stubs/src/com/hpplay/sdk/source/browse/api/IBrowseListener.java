// Stand-in for the cast SDK's com.hpplay.sdk.source.browse.api.IBrowseListener.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    /** The search ended without finding a receiver. */
    int BROWSE_TIMEOUT = 2;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
