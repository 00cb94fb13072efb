/*
 * Shows the about screen and checks for a newer app version. Tapping the check button shows a
 * loading dialog and asks ChannelPresenter for the latest version. The result comes back through
 * onResult: a newer version opens NewVersionDialog, otherwise a message says the app is up to
 * date. The failure overload closes the dialog and shows the server's message instead.
 */
package com.gardelix.ui.my.setting;

import com.gardelix.R;
import com.gardelix.api.bean.Version;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.ui.my.setting.version.NewVersionDialog;

import library.common.util.AppUtils;

public class AboutActivity extends BaseActivity<AboutDelegate> {

    /**
     * This field is the ChannelPresenter; super.presenter is the AboutDelegate view built by the
     * base class.
     */
    ChannelPresenter presenter;

    @Override
    protected Class<AboutDelegate> getPresenterClass() {
        return AboutDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = addComponent(new ChannelPresenter(this));
        super.presenter.setClickListeners(v -> {
            super.presenter.showDialog(null, true);
            presenter.loadAppVersion();
        }, R.id.tv_check);
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // Only the version-check result is handled here.
        if (what == R.id.appVersion) {
            super.presenter.dismissDialog();
            Version version = (Version) data;
            String currentVersionName = AppUtils.getVersionName(this);
            // The names are compared part by part as numbers, so "1.10" is newer than "1.9".
            if (AppUtils.compareVersionName(version.getVersionName(), currentVersionName) > 0) {
                NewVersionDialog.show(this, version);
            } else {
                super.presenter.showMessage(getString(R.string.setting_newest_version));
            }
        }
    }

    /**
     * Failure callback: for the version check, the dialog is closed and the returned message is
     * shown.
     */
    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        if (what == R.id.appVersion) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        }
    }
}
