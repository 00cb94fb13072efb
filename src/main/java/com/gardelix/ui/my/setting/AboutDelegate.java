/*
 * Fills the about screen's title bar, back button and version label; the version name comes from
 * AppUtils.
 */
package com.gardelix.ui.my.setting;

import android.widget.TextView;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;

import library.common.util.AppUtils;

public class AboutDelegate extends BaseTitleFragment {

    @BindView(R.id.tv_versionName)
    TextView tvVersionName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onInit() {
        super.onInit();
        setLeftClickListener(v -> getActivity().finish());
        setTitleText(R.string.setting_about_fun_tv);

        // The installed version name is inserted into the formatted resource string.
        tvVersionName.setText(getFormattedString(R.string.setting_version_name, AppUtils.getVersionName(getActivity())));
    }
}
