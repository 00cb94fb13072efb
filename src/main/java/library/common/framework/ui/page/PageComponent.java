/*
 * Builds a reusable piece of a BasePage: it inflates its own layout into a container found by id
 * in the host's root view, registers with the host so the host's resume, pause and destroy calls
 * reach it, and then runs onCreate. The remaining helpers forward to the host. The host must have
 * finished onCreateView first, since the constructor searches the host's root view.
 */
package library.common.framework.ui.page;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * attach to a host {@link BasePage},typically as part of the host
 */

public abstract class PageComponent {

    protected BasePage host;
    View rootView;

    /**
     * attachTo must name a ViewGroup inside the host's root view. Because getLayoutId and onCreate
     * run inside this constructor, they run before the subclass's own field initializers and must
     * not rely on those fields.
     */
    public PageComponent(@NonNull BasePage host, int attachTo) {
        this.host = host;
        ViewGroup attachToView = host.getRootView().findViewById(attachTo);
        // Inflated without attaching and then added, so rootView is this layout and setVisibility
        // leaves the rest of the container alone.
        this.rootView = LayoutInflater.from(attachToView.getContext()).
                inflate(getLayoutId(), attachToView, false);
        attachToView.addView(rootView);
        // Binds against the whole container, so ids outside this component's own layout can also
        // resolve.
        ButterKnife.bind(this, attachToView);
        host.addComponent(this);
        onCreate();
    }

    /**
     * simply change visibility of the component
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * The ids are looked up in the host's whole root view and cached in the host's view cache.
     */
    public void setClickListeners(View.OnClickListener listener, int... ids) {
        host.setClickListeners(listener, ids);
    }

    public boolean isHostResumed() {
        return host.isResumed();
    }

    protected void onCreate() {
    }

    protected <T extends Activity> T getHostActivity() {
        return host.getActivity();
    }

    protected <T extends Fragment> T getHostFragment() {
        return host.getFragment();
    }

    protected Resources getHostResources() {
        return host.getResources();
    }

    protected String getString(@StringRes int resId) {
        return host.getString(resId);
    }

    protected String getFormattedString(@StringRes int resId, Object... args) {
        return host.getFormattedString(resId, args);
    }

    protected void showMessage(CharSequence info) {
        host.showMessage(info);
    }

    protected void showDialog(final String info, boolean cancelAble) {
        host.showDialog(info, cancelAble);
    }

    protected void dismissDialog() {
        host.dismissDialog();
    }

    @LayoutRes
    public abstract int getLayoutId();

    //region - Page delegated Methods

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    //endregion
}
