/*
 * Runs the home screen, which loads the category tabs and checks for a newer app version as soon
 * as the views are ready. The `presenter` field is a `ChannelPresenter` that does the loading,
 * while `super.presenter` is the `HomeDelegate` view that shows tips, tabs and dialogs. Each
 * result comes back through `onResult`, keyed by a resource id: `categoryList` builds the tabs,
 * `appVersion` may open the update dialog, and `channelList` adds or drops a leading recommend
 * tab. After the first non-empty category list, each `onResume` reloads the local channels so that
 * the recommend tab follows them.
 */
package com.gardelix.ui.home;

import android.text.TextUtils;

import com.gardelix.AppDroid;
import com.gardelix.R;
import com.gardelix.api.bean.Category;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Version;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.ui.my.setting.version.NewVersionDialog;
import library.common.util.AppUtils;

import java.util.List;

public class HomeActivity extends BaseActivity<HomeDelegate> {

    /**
     * This shadows the base class's `presenter`, which is why the delegate is always reached as
     * `super.presenter`.
     */
    ChannelPresenter presenter;
    /**
     * This stays null until a `categoryList` result arrives. The `channelList` branch edits it in
     * place and then redraws the tabs from it.
     */
    List<Category> categories;
    /**
     * This is cleared only after a non-empty category list, so `onResume` never asks for local
     * channels before `categories` holds at least one entry.
     */
    boolean firstLoad = true;

    @Override
    protected Class<HomeDelegate> getPresenterClass() {
        return HomeDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSwipeGestureEnabled(false);
        presenter = addComponent(new ChannelPresenter(this));
        loadCategories();
        presenter.loadAppVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad)
            presenter.loadLocalChannels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the app-wide ready flag once the home screen is gone.
        AppDroid.getInstance().setReady(false);
    }

    void loadCategories() {
        super.presenter.showTip();
        presenter.loadCategories();
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        if (what == R.id.categoryList) {
            categories = (List<Category>) data;
            // A null or empty list shows a retry tip whose click runs `loadCategories` again, and
            // it leaves `firstLoad` set.
            if (categories == null || categories.size() == 0) {
                super.presenter.showSimpleTip(view -> loadCategories());
                return;
            }
            super.presenter.dismissTip();
            super.presenter.showCategories(categories);
            firstLoad = false;
        } else if (what == R.id.appVersion) {
            super.presenter.dismissDialog();
            Version latestVersion = (Version) data;
            String version = AppUtils.getVersionName(this);
            // The dialog shows only when the server's name is newer than the installed one, part
            // by part as numbers.
            if (AppUtils.compareVersionName(latestVersion.getVersionName(), version) > 0) {
                NewVersionDialog.show(this, latestVersion);
            }
        } else if (what == R.id.channelList) {
            List<Channel> channels = (List<Channel>) data;
            if (channels != null && channels.size() > 0) {
                // A recommend entry is recognised by an empty category id at index 0, and this
                // check stops a second insertion. Example: `[A, B]` with three local channels
                // becomes `[Recommend, A, B]`; a later empty channel list removes index 0 and
                // gives `[A, B]` again.
                if (!TextUtils.isEmpty(categories.get(0).getCategoryId())) {
                    categories.add(0, Category.newRecommendCategory());
                    super.presenter.showCategories(categories);
                }
            } else {
                if (TextUtils.isEmpty(categories.get(0).getCategoryId())) {
                    categories.remove(0);
                    super.presenter.showCategories(categories);
                }
            }
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        if (what == R.id.categoryList) {
            super.presenter.showTip(message, view -> loadCategories());
        } else if (what == R.id.appVersion) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        }
    }
}
