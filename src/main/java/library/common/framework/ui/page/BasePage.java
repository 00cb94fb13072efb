/*
 * Builds a page's view tree from getCustomRootView or a shared layout, finds the containers tagged
 * "title" and "content", lets the subclass fill the title through createView, and inflates
 * getLayoutId into the content container before binding views and creating the tip widget. A host
 * Activity or Fragment drives it through the PageLifecycle calls. onResume, onPause and onDestroy
 * are passed on to every PageComponent registered through addComponent. rootView, titleView and
 * tipWidget are only set once onCreateView has run, so the title, findView and tip methods depend
 * on that order. Results leave the page through the single callback stored by setCallback.
 */
package library.common.framework.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.annotation.AnyRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import com.common.base.res.R;
import library.common.framework.ui.widget.TipWidget;
import library.common.util.AppUtils;
import library.common.util.ResultCallback;
import library.common.util.StatusBarHelper;
import library.common.util.ThrottledClickListener;

/**
 * 最基本的UI层的单元,提供标准UI层接口,支持Activity和Fragment承载
 * <p/>
 * Any layout resource to be inflated as a Page must contain a view tagged
 * <i>title</i> to be the root container of title part, if you want
 * to make the returned view visible on screen.<br>
 * Also the view tagged <i>content</i> to be the root container of
 * content part.<br>
 * Except the above two vital tag requirements, others are optional.
 * <p/>
 * 添加{@link PageComponent}的方法为构造函数传入Host对象(所以可以直接调用UI相关方法了)
 * add方法是框架调用的。无须开发人员操心
 */

public abstract class BasePage implements PageLifecycle {

    /**
     * The Context overload of onCreateView sets this to true, and the Fragment overload sets it
     * back to false after delegating, so it ends false for Fragment hosts.
     */
    protected boolean activityHosted;//表示是否由Activity承载
    private ViewGroup rootView;
    protected ViewGroup titleView;
    private Context activityContext;
    private Fragment hostFragment;
    private boolean resumed;
    /**
     * Holds one callback at a time; setCallback replaces it, and its type is not checked against
     * what deliverResult passes.
     */
    private ResultCallback callback;
    private List<PageComponent> components = new ArrayList<>();
    /**
     * Keyed by view id and filled lazily by findView. A miss stores whatever findViewById
     * returned, and a stored null reads back as a miss, so that id is searched again on the next
     * call.
     */
    protected final SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Stays null until initWidget runs, which happens only when getLayoutId returns a positive id.
     */
    TipWidget tipWidget;

    public <T> void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public <T> void deliverResult(T result) {
        if (this.callback != null) this.callback.accept(result);//用来向外传递结果
    }

    public void deliverNull() {
        deliverResult(null);
    }

    /**
     * 45dp converted to pixels with the host context; onCreateView adds the status bar height to
     * this value.
     */
    protected int getTitleHeight() {
        return AppUtils.dp2px(activityContext, 45.0F);
    }

    protected abstract int getLayoutId();

    protected abstract View createView(ViewGroup titleView);

    protected abstract TipWidget createWidget(View tipAnchor);

    @Override
    public void onCreateView(Context context, LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity casts this context and getResources casts it to FragmentActivity, so the
        // context passed here must be such an activity.
        this.activityContext = context;
        this.activityHosted = true;
        // A custom root view takes precedence; otherwise the shared layout is inflated without
        // being attached to container.
        rootView = (ViewGroup) getCustomRootView();
        if (rootView == null)
            rootView = (ViewGroup) inflater.inflate(R.layout.com_activity_common, container, false);
        // Both tagged containers must exist in the root, because the steps below call methods on
        // them without a null check.
        titleView = rootView.findViewWithTag("title");
        ViewGroup contentView = rootView.findViewWithTag("content");
        // A null return from createView hides the title container.
        View _titleView = createView(titleView);
        if (_titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            //adjust the height of title
            int statusBarHeight = 0;
            // Looks up the platform's status_bar_height dimen. If it is missing the id is 0 and
            // the title keeps its layout height. Otherwise, with a 24px status bar and density 2,
            // the height is 24 + 90 = 114px.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                ViewGroup.LayoutParams titleLp = titleView.getLayoutParams();
                titleLp.height = statusBarHeight + getTitleHeight();
                titleView.setLayoutParams(titleLp);
            }
        } else
            titleView.setVisibility(View.GONE);
        int contentLayoutId = getLayoutId();
        // Only a positive id inflates content, binds ButterKnife over the whole root view, and
        // creates the tip widget. With 0, none of this happens and the tip and dialog methods must
        // not be called.
        if (contentLayoutId > 0) {
            inflater.inflate(contentLayoutId, contentView, true);
            ButterKnife.bind(this, rootView);
            initWidget(contentView);
        }
    }

    @Override
    public void onCreateView(Fragment host, LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before delegating, so getFragment already works inside createView; the flag is
        // reset afterwards because the delegate sets it to true.
        this.hostFragment = host;
        onCreateView(host.getContext(), inflater, container, savedInstanceState);
        this.activityHosted = false;
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * add the status bar height to the top padding of the given view
     */
    public void padTopForStatusBar(View page) {
        // The first call saves the view's original top padding in the R.id.com_paddingTop tag, and
        // each call adds the status bar height to that saved value. Repeated calls therefore do
        // not stack: with 8px saved and a 24px bar, the result is 32px every time.
        StatusBarHelper.setStatusBarView(getActivity(), null);
        if (page == null) return;
        //retain the original paddingTop, because this function maybe called more than once
        Object originalTop = page.getTag(R.id.com_paddingTop);
        if (originalTop == null) {
            originalTop = page.getPaddingTop();
            page.setTag(R.id.com_paddingTop, originalTop);
        }
        // The tag holds a boxed Integer, read back through its string form.
        int originalPaddingTop = Integer.parseInt(originalTop.toString());
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            page.setPadding(page.getPaddingLeft(), originalPaddingTop + statusBarHeight, page.getPaddingRight(), page.getPaddingBottom());
        }
    }

    /**
     * Puts back the padding saved by the pad methods. If the view was never padded, it records the
     * current value as the original and sets it unchanged.
     */
    public void resetTopPadding(View page) {
        StatusBarHelper.setStatusBarView(getActivity(), null);
        if (page == null) return;
        Object originalTop = page.getTag(R.id.com_paddingTop);
        if (originalTop == null) {
            originalTop = page.getPaddingTop();
            page.setTag(R.id.com_paddingTop, originalTop);
        }
        int originalPaddingTop = Integer.parseInt(originalTop.toString());
        page.setPadding(page.getPaddingLeft(), originalPaddingTop, page.getPaddingRight(), page.getPaddingBottom());
    }

    /**
     * Same steps as padTopForStatusBar, except the given fragment is passed to StatusBarHelper. It
     * shares the same tag, so resetTopPadding undoes it too.
     */
    public void padFragmentTopForStatusBar(Fragment hostFragment, View page) {
        StatusBarHelper.setStatusBarView(hostFragment, null);
        if (page == null) return;
        //retain the original paddingTop, because this function maybe called more than once
        Object originalTop = page.getTag(R.id.com_paddingTop);
        if (originalTop == null) {
            originalTop = page.getPaddingTop();
            page.setTag(R.id.com_paddingTop, originalTop);
        }
        int originalPaddingTop = Integer.parseInt(originalTop.toString());
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            page.setPadding(page.getPaddingLeft(), originalPaddingTop + statusBarHeight, page.getPaddingRight(), page.getPaddingBottom());
        }
    }

    public void setTitleBackground(@ColorInt int color) {
        StatusBarHelper.setStatusBarView(getActivity(), null);
        titleView.setBackgroundColor(color);
    }

    public void applyStatusBar(Activity activity) {
        StatusBarHelper.setStatusBarTransparent(activity);
    }

    public void restoreStatusBar(Activity activity) {
        StatusBarHelper.setStatusBarDarkFont(activity);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) titleView.setVisibility(View.VISIBLE);
        else titleView.setVisibility(View.GONE);
    }

    /**
     * isResumed reports this flag, and PageComponent.isHostResumed reads it from there.
     */
    @Override
    public void onResume() {
        resumed = true;
        for (PageComponent component : components)
            component.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        for (PageComponent component : components)
            component.onPause();
    }

    /**
     * Components are notified in the order they were registered. The list is then cleared, so
     * later lifecycle calls reach none of them; the resumed flag is left as it was.
     */
    @Override
    public void onDestroy() {
        for (PageComponent component : components)
            component.onDestroy();
        components.clear();
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    protected View getCustomRootView() {
        return null;
    }

    @Override
    public void onInit() {
    }

    /**
     * Both onNewIntent and onActivityCreated re-run onInit, which does nothing unless overridden.
     */
    @Override
    public void onNewIntent(Intent intent) {
        onInit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        onInit();
    }

    /**
     * The search covers the whole root view. The cast is unchecked, so asking for the wrong view
     * type fails at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    /**
     * A null listener clears the listener on each view. Otherwise each id gets its own
     * ThrottledClickListener, whose onSingleClick forwards to the listener. Every id must resolve
     * to a view.
     */
    public void setClickListeners(final View.OnClickListener listener, int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            if (listener == null) findView(id).setOnClickListener(null);
            else findView(id).setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (listener != null) listener.onClick(v);
                }
            });
        }
    }

    /**
     * Unchecked cast of the context stored by onCreateView; it returns null before that call.
     */
    public <T extends Activity> T getActivity() {
        return (T) activityContext;
    }

    public <T extends Fragment> T getFragment() {
        return (T) hostFragment;
    }

    protected Resources getResources() {
        FragmentActivity host = getActivity();
        return host != null ? host.getResources() : null;
    }

    protected String getString(@StringRes int resId) {
        return getActivity() != null ? getActivity().getString(resId) : null;
    }

    protected String getFormattedString(@StringRes int resId, Object... args) {
        return getActivity() != null ? getActivity().getString(resId, args) : null;
    }

    /**
     * Uses the subclass's tip anchor when it returns one, otherwise the content container.
     */
    void initWidget(View contentView) {
        this.tipWidget = createWidget(getTipAnchor() != null ? getTipAnchor() : contentView);
    }

    protected View getTipAnchor() {
        return null;
    }

    /**
     * 显示提示，tip显示在createWidget时候传入的contentView上
     */
    public void showTip() {
        showTip(null, -1, -1);
    }

    public void showTip(String info) {
        showTip(info, -1, -1);
    }

    /**
     * Goes through createTip. The listener overloads with a button text go through
     * createButtonTip, and the four-argument overload below goes through createClickableTip.
     */
    public void showTip(String info, @AnyRes int imgResId, @AnyRes int infoResId) {
        tipWidget.showTip(tipWidget.createTip(info, imgResId, infoResId));
    }

    public void showTip(View.OnClickListener clickListener) {
        showTip(null, -1, null, -1, clickListener);
    }

    public void showTip(String info, View.OnClickListener clickListener) {
        showTip(info, -1, null, -1, clickListener);
    }

    /**
     * add click listener support
     */
    public void showTip(String info, @AnyRes int buttonTextId, View.OnClickListener clickListener) {
        showTip(info, -1, null, buttonTextId, clickListener);
    }

    /**
     * 提示和点击下面的点击操作
     */
    public void showTip(String info, @AnyRes int imgResId,
                        String buttonText, @AnyRes int buttonTextId,
                        View.OnClickListener clickListener) {
        tipWidget.showTip(tipWidget.createButtonTip(info, imgResId, buttonText, buttonTextId, clickListener));
    }

    public void showSimpleTip() {
        showTip(null, -1, -1, null);
    }

    public void showSimpleTip(String info) {
        showTip(info, -1, -1, null);
    }

    public void showSimpleTip(String info, View.OnClickListener clickListener) {
        showTip(info, -1, -1, clickListener);
    }

    /**
     * Despite its name, this overload, showTip(String, int) and every showSimpleTip overload go
     * through the clickable-tip path, passing -1 for any resource id not given and a null listener
     * where none is given.
     */
    public void showTip(@AnyRes int infoResId) {
        showTip(null, -1, infoResId, null);
    }

    public void showSimpleTip(View.OnClickListener clickListener) {
        showTip(null, -1, -1, clickListener);
    }

    public void showTip(String info, @AnyRes int imgResId) {
        showTip(info, imgResId, -1, null);
    }

    public void showSimpleTip(String info, @AnyRes int imgResId, @AnyRes int infoResId) {
        showTip(info, imgResId, infoResId, null);
    }

    public void showSimpleTip(String info, @AnyRes int imgResId, View.OnClickListener clickListener) {
        showTip(info, imgResId, -1, clickListener);
    }

    /**
     * 显示一段带点击显示下面点击动作的提示
     */
    public void showTip(String info, @AnyRes int imgResId, @AnyRes int infoResId,
                        View.OnClickListener clickListener) {
        tipWidget.showTip(tipWidget.createClickableTip(info, imgResId, null, infoResId, clickListener));
    }

    public void dismissTip() {
        tipWidget.hideTip();
    }

    public void showMessage(CharSequence info) {
        this.tipWidget.showMessage(info);
    }

    public void showDialog(final String message, boolean cancelAble) {
        this.tipWidget.showDialog(message, cancelAble);
    }

    public void showDialog(final String message, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        this.tipWidget.showDialog(message, cancelable, cancelListener);
    }

    public void dismissDialog() {
        this.tipWidget.dismissDialog();
    }

    /**
     * Called from the PageComponent constructor; duplicates are not checked, so a component added
     * twice is notified twice.
     */
    void addComponent(PageComponent component) {
        components.add(component);
    }
}
