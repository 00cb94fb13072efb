/*
 * Turns an error object into user-facing text. A ConnectException gives "no network" or "server
 * connection error", depending on network availability. Timeouts and JSON parse errors map to
 * fixed strings, and anything else falls back to toString.
 */
package com.gardelix.base.framework;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.base.res.R;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import library.common.framework.permission.PermissionHelper;

public class ErrorHelper {

    public static String getErrorMessage(Context context, Object msg) {
        if (msg instanceof ConnectException) {
            // Example: a ConnectException while no active network is connected or connecting
            // yields common_request_no_network; with a network, the server is blamed instead.
            if (!isNetworkAvailable(context)) {
                return context.getString(R.string.common_request_no_network);
            } else {
                return context.getString(R.string.common_request_server_connect_error);
            }
        } else if (msg instanceof TimeoutException || msg instanceof SocketTimeoutException) {
            return context.getString(R.string.common_request_timeout);
        } else if (msg instanceof JsonParseException) {
            return context.getString(R.string.common_request_parse_error);
        }
        // Other types, such as an IOException, show their toString text, which is the class name
        // plus the message.
        return msg.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (PermissionHelper.hasPermissions(context, new String[]{Manifest.permission.ACCESS_NETWORK_STATE})) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        // Without ACCESS_NETWORK_STATE the state cannot be queried, so it reports true. A
        // ConnectException then reads as a server connection error.
        return true;
    }
}
