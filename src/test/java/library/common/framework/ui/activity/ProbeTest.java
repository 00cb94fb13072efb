package library.common.framework.ui.activity;
import static org.junit.Assert.*;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class ProbeTest {
  @Test public void probe() { assertNotNull(RuntimeEnvironment.getApplication()); }
}
