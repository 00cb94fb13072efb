/*
 * Progress-dialog content: it uses the dialog_progress layout, finds its text view in onInit, and
 * shows or hides that view depending on the message. setProgressText needs onInit to have run
 * first.
 */
package com.gardelix.base.framework.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.base.res.R;
import com.gardelix.base.framework.BaseBlankFragment;

/**
 * 进度框视图封装
 */
public class ProgressDialogView extends BaseBlankFragment {
    TextView progressText;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void onInit() {
        super.onInit();
        progressText = findView(R.id.tv_progressText);
    }

    public void setProgressText(String text) {
        // TextUtils.isEmpty covers both null and "", so either one hides the label instead of
        // leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            progressText.setVisibility(View.GONE);
        } else {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(text);
        }
    }
}
