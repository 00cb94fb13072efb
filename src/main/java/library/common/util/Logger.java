/*
 * Sends debug and error entries to the Android log under one shared tag, and every method returns
 * without logging unless AppUtils.isDebuggable is true; logJson indents JSON text before logging
 * it.
 */
package library.common.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug log helpers; nothing is written unless the app is debuggable.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void logObject(Object object) {
        if (!AppUtils.isDebuggable()) return;
        Log.d(TAG, String.valueOf(object));
    }

    /**
     * Logs the text indented when it parses as a JSON object or array, as it is otherwise.
     */
    public static void logJson(String json) {
        if (!AppUtils.isDebuggable()) return;
        String text = json;
        try {
            // A null input becomes an empty string, so neither prefix matches and text stays null,
            // which String.valueOf logs as "null"; text that starts with a brace or bracket but
            // fails to parse is logged as given.
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) text = new JSONObject(trimmed).toString(2);
            else if (trimmed.startsWith("[")) text = new JSONArray(trimmed).toString(2);
        } catch (JSONException e) {
            text = json;
        }
        Log.d(TAG, String.valueOf(text));
    }

    /**
     * A null tag uses the default tag; a null message logs only the throwable.
     */
    public static void logException(Throwable throwable, String tag, String message) {
        if (!AppUtils.isDebuggable()) return;
        Log.e(tag != null ? tag : TAG, message != null ? message : String.valueOf(throwable), throwable);
    }
}
