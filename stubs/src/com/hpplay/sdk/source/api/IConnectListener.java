// Stand-in for the cast SDK's com.hpplay.sdk.source.api.IConnectListener.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    /** onDisconnect type: the connection was closed on request. */
    int CONNECT_INFO_DISCONNECT = 212000;

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
