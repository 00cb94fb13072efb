/*
 * TextView whose weight follows its selected state, so setSelected on a tab also switches it
 * between bold and normal text.
 */
package com.gardelix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A tab title of the home page: the selected tab is shown in bold.
 */
public class TabTextView extends TextView {

    public TabTextView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // With a null typeface, TextView uses the default font in the given style.
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
