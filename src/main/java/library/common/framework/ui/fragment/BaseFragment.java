/*
 * Base fragment that creates its presenter by reflection from the class a subclass returns and
 * routes lifecycle calls to it. The presenter builds the root view, gets the arguments after that
 * view exists, supplies an optional menu, and is destroyed and dropped with the fragment. The
 * presenter's onResume and onPause follow visibility rather than plain resume and pause, combining
 * the resumed state, the hidden flag set by show/hide transactions and the user visible hint used
 * by pagers. Bus events and direct messages reach handleMessage only while the fragment is not
 * destroyed or detached, and registered components and receivers lose their callbacks on destroy.
 */
package library.common.framework.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import library.common.framework.presenter.CallbackHolder;
import library.common.framework.presenter.MessageCallback;
import library.common.framework.message.MessageTask;
import library.common.framework.ui.lifecycle.ComponentManager;
import library.common.framework.ui.lifecycle.ReceiverManager;
import library.common.framework.ui.page.PageLifecycle;
import library.common.util.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<T extends PageLifecycle> extends Fragment implements MessageCallback {

    public T presenter;

    ComponentManager componentManager = new ComponentManager();

    ReceiverManager receiverManager = new ReceiverManager();

    /**
     * The class needs an accessible no-argument constructor for newInstance; if that fails, the
     * exception is only printed and presenter stays null.
     */
    protected abstract Class<T> getPresenterClass();

    /**
     * Raw type: the type parameter of setCallback is not kept, so dispatchResult passes any value
     * to it without a type check.
     */
    ResultCallback callback;

    boolean destroyed;

    public <T> void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public <T> void dispatchResult(T data) {
        if (callback != null) callback.accept(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = getPresenterClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        presenter.onCreateView(this, inflater, container, savedInstanceState);
        return presenter.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        // Arguments reach the presenter only after its view exists; subclasses then run initViews.
        presenter.onActivityCreated(getArguments());
        initViews();
    }

    /**
     * view加载完成后调用
     */
    protected void initViews() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a transaction shows or hides this fragment; only a resumed fragment with a
        // visible hint is reported, matching onResume and onPause.
        if (!isResumed() || !getUserVisibleHint()) return;
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers can change the hint before the fragment resumes; such early calls are ignored,
        // and onResume reports visibility later instead.
        if (isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction or off-screen in a pager stays invisible here;
        // onHiddenChanged or setUserVisibleHint reports it once it is shown.
        if (!isHidden() && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same condition as onResume; a hidden or off-screen fragment was already
        // reported invisible, so it is skipped here.
        if (!isHidden() && getUserVisibleHint()) {
            onInvisible();
        }
    }

    /**
     * Override point; a subclass that overrides this should call super, or the presenter is not
     * resumed.
     */
    public void onVisible() {
        presenter.onResume();
    }

    public void onInvisible() {
        presenter.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (presenter.getMenuId() != 0) inflater.inflate(presenter.getMenuId(), menu);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (presenter == null) {
            try {
                presenter = getPresenterClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Dropped after its onDestroy call; destroyed then blocks any further message handling.
        presenter = null;
        destroyed = true;
        componentManager.releaseAll();
        receiverManager.releaseAll();
    }

    protected <T extends CallbackHolder> T addComponent(CallbackHolder component) {
        return componentManager.addComponent(component);
    }

    protected <T extends MessageTask> T addReceiver(MessageTask receiver) {
        return receiverManager.addReceiver(receiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if (!destroyed && !isDetached()) handleMessage(message);
    }

    @Override
    public void onMessage(Message message) {
        if (!destroyed && !isDetached()) handleMessage(message);
    }

    protected void handleMessage(Message message) {
    }

}
