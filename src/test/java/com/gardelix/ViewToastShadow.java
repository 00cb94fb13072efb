/*
 * Replaces Toast.makeText in Robolectric. It keeps Robolectric's own toast and attaches an
 * inflated copy of the platform's transient_notification layout, with the text set in its message
 * view. Code that calls getView() then gets a real text view to style.
 */
package com.gardelix;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The app targets SDK 28, where Toast.makeText gives a toast with the platform's text view (which
 * LoadStateHelper styles through getView()); Robolectric's toast has no view. This gives it the
 * platform's one. robolectric.properties applies it to every test.
 */
@Implements(Toast.class)
public class ViewToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // The layout is found by name in the system resources because android.R does not expose
        // its id.
        int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
