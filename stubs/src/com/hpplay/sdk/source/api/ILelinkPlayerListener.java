// Stand-in for the cast SDK's com.hpplay.sdk.source.api.ILelinkPlayerListener: the state of a
// cast on the receiver.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    /** onError what: no receiver is connected. */
    int PUSH_ERROR_NOT_CONNECTED = 210000;
    /** onError what: nothing was given to cast. */
    int PUSH_ERROR_NO_DATA = 210001;

    void onStart();

    void onStop();

    void onError(int what, int extra);
}
