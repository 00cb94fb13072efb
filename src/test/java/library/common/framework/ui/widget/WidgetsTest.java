package library.common.framework.ui.widget;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.*;
import android.view.View.MeasureSpec;
import android.webkit.WebViewProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Proxy;
import java.util.List;
import com.common.base.res.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class WidgetsTest {
    final Application app = RuntimeEnvironment.getApplication();

    static int exactly(int size) { return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY); }

    @Test public void dashLineIsAsThickAsItsStroke() {
        DashLineView line = new DashLineView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.com_vertical, "true").addAttribute(R.attr.com_strokeWidth, "4px").build());
        line.measure(exactly(100), exactly(200));
        assertEquals(4, line.getMeasuredWidth());
        assertEquals(200, line.getMeasuredHeight());
    }

    @Test public void dashLineRunsAlongTheMiddleOfItsStroke() {
        DashLineView line = new DashLineView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.com_strokeWidth, "4px").build());
        line.measure(exactly(100), exactly(200));
        final StringBuilder drawn = new StringBuilder();
        line.onDraw(new Canvas() {
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { drawn.append(x0 + "," + y0 + " " + x1 + "," + y1); }
        });
        assertEquals("0.0,2.0 100.0,2.0", drawn.toString());
    }

    @Test public void fixedRatioLayoutSizesItselfAndChildrenByRatio() {
        FixedRatioLayout layout = new FixedRatioLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.com_heightRatio, "0.75").build());
        View child = new View(app);
        layout.addView(child);
        layout.measure(exactly(400), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, layout.getMeasuredHeight());
        assertEquals(300, child.getMeasuredHeight());
    }

    int consumed;

    /** Drags a web view at scrollY up by 30, then down by 40. */
    String dragNestedWebView(int scrollY) {
        final StringBuilder seen = new StringBuilder();
        FrameLayout parent = new FrameLayout(app) {
            @Override public boolean onStartNestedScroll(View child, View target, int axes) { return true; }
            @Override public void onNestedPreScroll(View target, int dx, int dy, int[] used) { seen.append("pre ").append(dy).append(' '); }
            @Override public void onNestedScroll(View target, int dxC, int dyC, int dxU, int dyU) {
                consumed = dyC;
                seen.append("rest ").append(dyU).append(' ');
            }
            @Override public void onStopNestedScroll(View target) { seen.append("stop"); }
        };
        NestedWebView web = new NestedWebView(app);
        parent.addView(web);
        web.scrollTo(0, scrollY);
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 70, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 110, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 110, 0));
        return seen.toString();
    }

    @Test public void nestedWebViewReportsWhatThePageConsumed() {
        // page at 15 dragged down by 40: the page takes -15, the parent gets the other -25
        assertEquals("pre 30 pre -40 rest -25 stop", dragNestedWebView(15));
        assertEquals(-15, consumed);
    }

    /** Touches the web view with each action at each y; returns what its page got, as action:y. */
    static String pageSees(NestedWebView web, int... actionsAndYs) {
        StringBuilder page = new StringBuilder();
        WebViewProvider provider = ReflectionHelpers.getField(web, "mProvider");
        ClassLoader loader = WebViewProvider.class.getClassLoader();
        Object view = Proxy.newProxyInstance(loader, new Class<?>[]{WebViewProvider.ViewDelegate.class}, (p, m, a) -> {
            if (m.getName().equals("onTouchEvent")) page.append(((MotionEvent) a[0]).getActionMasked() + ":" + (int) ((MotionEvent) a[0]).getY() + " ");
            return m.invoke(provider.getViewDelegate(), a);
        });
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(loader, new Class<?>[]{WebViewProvider.class},
                (p, m, a) -> m.getName().equals("getViewDelegate") ? view : m.invoke(provider, a)));
        for (int i = 0; i < actionsAndYs.length; i += 2) web.onTouchEvent(MotionEvent.obtain(0, i, actionsAndYs[i], 10, actionsAndYs[i + 1], 0));
        return page.toString().trim();
    }

    @Test public void nestedWebViewHandsMovesTheParentsWholeOffset() {
        FrameLayout parent = new FrameLayout(app) {
            @Override public boolean onStartNestedScroll(View child, View target, int axes) { return true; }
            @Override public void onNestedPreScroll(View target, int dx, int dy, int[] used) { used[1] = dy; target.offsetTopAndBottom(-dy); }
        };
        NestedWebView web = new NestedWebView(app);
        parent.addView(web);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        // the finger goes up by 10 twice, the parent moving the view up with it each time
        assertEquals("0:100 2:80 2:70 1:70", pageSees(web, ACTION_DOWN, 100, ACTION_MOVE, 90, ACTION_MOVE, 90, ACTION_UP, 90));
    }

    @Test public void nestedWebViewHandsOnASecondFingersLift() {
        assertEquals("0:100 5:100 6:100 1:100", pageSees(new NestedWebView(app),
                ACTION_DOWN, 100, ACTION_POINTER_DOWN, 100, ACTION_POINTER_UP, 100, ACTION_UP, 100));
    }

    @Test public void statusBarContentHolderSwapsContentIntoHostSlotAndBack() {
        LinearLayout parent = new LinearLayout(app);
        parent.addView(new View(app));
        View host = new View(app);
        parent.addView(host, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        StatusBarContentHolder holder = new StatusBarContentHolder(host);
        View content = new View(app);
        holder.setView(content);
        ViewGroup slot = (ViewGroup) parent.getChildAt(1);
        assertSame(host, slot.getChildAt(0));
        assertSame(content, slot.getChildAt(1));
        assertEquals(50, slot.getLayoutParams().height);
        assertEquals(holder.statusBarHeight, content.getPaddingTop());
        holder.restoreContentView();
        slot = (ViewGroup) parent.getChildAt(1);
        assertEquals(1, slot.getChildCount());
        assertSame(host, slot.getChildAt(0));
    }

    @Test public void toastHelperReusesOneCentredToast() {
        ToastHelper.showToast(app, "first");
        ToastHelper.showToast(app, R.string.com_settings);
        assertEquals(app.getString(R.string.com_settings), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        List<Toast> shown = org.robolectric.Shadows.shadowOf(app).getShownToasts();
        assertEquals(2, shown.size());
        assertSame(shown.get(0), shown.get(1));
    }
}
