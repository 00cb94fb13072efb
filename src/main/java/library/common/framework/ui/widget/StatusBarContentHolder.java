/*
 * Swaps the view that fills a host view's slot in its parent, and keeps a swapped-in view sized to
 * the host's visible height. The constructor records the host's parent, child index and layout
 * params, reads the platform status bar height and registers a global layout listener. setView
 * puts a new FrameLayout into that slot, holding the host (when the new view differs from it) with
 * the new view on top. restoreContentView goes back through setView with the host alone.
 */
package library.common.framework.ui.widget;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 用于监听顶层View布局改变事件，并计算ContentView高度，压缩base模板中的状态栏高度，使下面内容区域合理填充剩余空间，避免变形.
 *
 */
public class StatusBarContentHolder {
    private View hostView;
    private ViewGroup parentView;
    private int childIndex;
    View contentView;
    private ViewGroup.LayoutParams layoutParams;
    int originalHeight;
    int statusBarHeight;
    /**
     * On every layout pass, a swapped-in view is given the host's visible height. Nothing happens
     * while the host itself is the content or when the visible height is 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
            Rect rect = new Rect();
            hostView.getLocalVisibleRect(rect);
            int contentHeight = rect.height();
            if(contentView!=null&&contentView!=hostView&&contentHeight!=0){
                ViewGroup.LayoutParams params=contentView.getLayoutParams();
                params.height=contentHeight;
                contentView.setLayoutParams(params);
            }
        }
    };
    public StatusBarContentHolder(View hostView) {
        this.hostView = hostView;
        initParentInfo();
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // If the platform has no status_bar_height dimension, statusBarHeight stays 0 and no top
        // padding is added.
        int statusBarHeightId=hostView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(statusBarHeightId>0){
            statusBarHeight=hostView.getContext().getResources().getDimensionPixelSize(statusBarHeightId);
        }

    }

    public void setView(View v) {
        contentView = v;
        if (parentView == null) {
            initParentInfo();
        }
        // 避免重复设置同一个contentView
        if (parentView.getChildAt(childIndex) == v) {
            return;
        }
        // The new view is first removed from any old parent, because addView throws if the child
        // still has one.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // The slot's current child is removed, whether that child is the host or an earlier
        // container. Before the host is re-added below, it is taken out of that container.
        parentView.removeViewAt(childIndex);
        FrameLayout container = new FrameLayout(hostView.getContext());
        //用于引用默认详情内容布局（hostView）下的其他子类的UI
        if (contentView != hostView) {
            if(hostView.getParent()!=null){
                ((ViewGroup)hostView.getParent()).removeView(hostView);
            }
            // The host stays underneath, and the new view is added after it, so the new view draws
            // on top and the host's other views are still reachable.
            container.addView(hostView);
            //contentView中 默认无padding时 内容会填充到顶部状态栏之下
            contentView.setPadding(0, statusBarHeight, 0, 0);
        }
        container.addView(contentView);
        // 高度归位
        layoutParams.height = originalHeight;
        // layoutParams is the host's own params object. Its height is restored before the
        // container is added at the host's original index.
        parentView.addView(container, childIndex, layoutParams);
    }

    public void setViewFromLayoutId(int layoutId) {
        contentView = inflateView(layoutId);
        setView(contentView);
    }

    public void restoreContentView() {
        // Nothing happens if the host is already the content.
        if(contentView!=hostView){
            setView(hostView);
        }
    }

    public View inflateView(int layoutId) {
        return LayoutInflater.from(hostView.getContext()).inflate(layoutId, null);
    }

    private void initParentInfo() {
        layoutParams = hostView.getLayoutParams();
        // The height is captured when the parent info is read, so setView restores that height and
        // not any later one.
        originalHeight = layoutParams.height;
        //用于引用默认详情内容布局（hostView）下的其他子类的UI情况
        if(hostView.getParent()!=null){
            parentView=(ViewGroup)hostView.getParent();
        }else{
            parentView = hostView.getRootView().findViewById(android.R.id.content);
        }
        // If the host is not found among the children, childIndex keeps its previous value, which
        // starts at 0.
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (hostView == parentView.getChildAt(i)) {
                childIndex = i;
                break;
            }

        }
    }
}
