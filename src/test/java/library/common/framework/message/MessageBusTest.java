package library.common.framework.message;

import static org.junit.Assert.*;

import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import library.common.framework.ui.fragment.BaseFragment;
import library.common.framework.ui.page.BasePage;
import library.common.framework.ui.page.PageComponent;
import library.common.framework.ui.widget.TipWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class MessageBusTest {
    public static class Page extends BasePage {
        @Override protected int getLayoutId() { return 0; }
        @Override protected View createView(ViewGroup titleView) { return null; }
        @Override protected TipWidget createWidget(View tipAnchor) { return null; }
    }

    public static class PageFragment extends BaseFragment<Page> {
        final List<String> got = new ArrayList<>();
        MessageTask task;
        @Override protected void initViews() {
            final Thread main = Thread.currentThread();
            task = addReceiver(new MessageTask(7, this) {
                @Override public Object getPayload() { return Thread.currentThread() == main ? "on main" : "off main"; }
            });
            MessageBus.getInstance().post(task);
        }
        @Override protected Class<Page> getPresenterClass() { return Page.class; }
        @Override protected void handleMessage(Message message) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            got.add(message.what + ":" + message.obj);
        }
    }

    @Test public void postedTaskReachesTheFragmentReceiverOnMainUntilDestroyed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 500 && fragment.got.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[7:off main]", fragment.got.toString());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.task.deliver(fragment.task.toMessage());
        assertEquals(1, fragment.got.size());
    }

    @Test public void failingTaskIsSkippedWithoutReachingTheGlobalErrorHandler() {
        final List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            MessageBus.getInstance().post(new MessageTask() {
                @Override public Object getPayload() { throw new IllegalStateException(); }
            });
            ShadowLooper.idleMainLooper();
            assertEquals("[]", errors.toString());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test public void componentVisibilityLeavesItsContainerAlone() {
        Page page = new Page();
        page.onCreateView(RuntimeEnvironment.getApplication(), LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null);
        ViewGroup content = page.getRootView().findViewWithTag("content");
        content.setId(android.R.id.content);
        new PageComponent(page, android.R.id.content) {
            @Override public int getLayoutId() { return com.common.base.res.R.layout.com_activity_common; }
        }.setVisibility(View.GONE);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
    }
}
