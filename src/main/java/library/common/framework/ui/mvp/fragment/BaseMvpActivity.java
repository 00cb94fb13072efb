/*
 * Hosts a page presenter inside an activity. onCreate instantiates the class from
 * getPresenterClass by reflection and lets it build its views. It then sets the presenter's root
 * view as content, passes it the launching intent and finally calls initViews. Later lifecycle
 * calls, new intents and the options menu are forwarded to the presenter. Components and receivers
 * registered through addComponent and addReceiver are released together in onDestroy, and messages
 * from the event bus or onMessage reach handleMessage only until then.
 */
package library.common.framework.ui.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;

import library.common.framework.message.MessageTask;
import library.common.framework.presenter.CallbackHolder;
import library.common.framework.presenter.MessageCallback;
import library.common.framework.ui.lifecycle.ComponentManager;
import library.common.framework.ui.lifecycle.ReceiverManager;
import library.common.framework.ui.page.PageLifecycle;
import library.common.framework.ui.swipeback.activity.SwipeBackActivity;
import library.common.util.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that builds its presenter (the page) from getPresenterClass, shows the page's root view
 * as its content and forwards lifecycle calls to it; the activity counterpart of
 * library.common.framework.ui.fragment.BaseFragment. Being a SwipeBackActivity, it can be closed
 * by swiping from the left edge unless setSwipeGestureEnabled(false).
 */
public abstract class BaseMvpActivity<T extends PageLifecycle> extends SwipeBackActivity implements MessageCallback {

    /**
     * Null until onCreate creates it.
     */
    public T presenter;

    ComponentManager componentManager = new ComponentManager();

    ReceiverManager receiverManager = new ReceiverManager();

    protected abstract Class<T> getPresenterClass();

    /**
     * Held as a raw type, so any value given to dispatchResult is passed on unchecked. The type
     * parameter T of setCallback and dispatchResult shadows the class's T and has nothing to do
     * with the presenter type.
     */
    ResultCallback callback;

    /**
     * Set to true in onDestroy; both message entry points check it.
     */
    boolean destroyed;

    public <T> void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public <T> void dispatchResult(T data) {
        // Does nothing when no callback is set.
        if (callback != null) callback.accept(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The presenter class needs an accessible no-argument constructor.
            presenter = getPresenterClass().newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException("cannot create " + getPresenterClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + getPresenterClass(), e);
        }
        // The presenter's root view must exist once onCreateView returns, because it becomes the
        // content on the next line.
        presenter.onCreateView(this, getLayoutInflater(), null, savedInstanceState);
        setContentView(presenter.getRootView());
        destroyed = false;
        // The page receives the launching intent before initViews, as a later one reaches it through
        // onNewIntent, so subclass setup sees it applied.
        presenter.onNewIntent(getIntent());
        initViews();
    }

    /**
     * view加载完成后调用
     */
    protected void initViews() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it too.
        setIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu id of 0 means the presenter has no menu.
        if (presenter.getMenuId() != 0) getMenuInflater().inflate(presenter.getMenuId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyed is set before callbacks are released, so later messages are dropped.
        presenter.onDestroy();
        destroyed = true;
        // Release happens after the presenter's own onDestroy, so the presenter can still use
        // components while it tears down.
        componentManager.releaseAll();
        receiverManager.releaseAll();
    }

    protected <T extends CallbackHolder> T addComponent(CallbackHolder component) {
        // Components added here are released in onDestroy; the result is whatever
        // ComponentManager.addComponent returns.
        return componentManager.addComponent(component);
    }

    protected <T extends MessageTask> T addReceiver(MessageTask receiver) {
        return receiverManager.addReceiver(receiver);
    }

    /**
     * EventBus calls this subscriber method only while this activity is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        // Runs on the main thread; ignored once destroyed.
        if (!destroyed) handleMessage(message);
    }

    @Override
    public void onMessage(Message message) {
        if (!destroyed) handleMessage(message);
    }

    /**
     * Override to handle messages; called only while not destroyed.
     */
    protected void handleMessage(Message message) {
    }

}
