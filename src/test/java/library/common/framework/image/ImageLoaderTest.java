/*
 * Checks that the Glide-backed image loader, when created with a ScaleTypeViewTarget, loads a
 * local PNG into that target's view rather than into the view passed to the call. The target shows
 * its placeholder with CENTER_INSIDE and restores the view's own FIT_XY once the image arrives.
 * Glide is torn down after each test so its singleton does not carry state into the next one.
 */
package library.common.framework.image;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import java.io.File;
import java.io.FileOutputStream;
import library.common.framework.image.glide.GlideImageLoader;
import library.common.framework.image.glide.ScaleTypeViewTarget;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class ImageLoaderTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After public void tearDown() {
        Glide.tearDown();
    }

    @Test public void roundedLoadGoesToTheLoaderTargetWithScaleTypeRestored() throws Exception {
        File png = new File(app.getCacheDir(), "in.png");
        FileOutputStream out = new FileOutputStream(png);
        // Writes a 16 by 16 PNG to the cache directory so it can be loaded through a file URI.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Handed to the load call, but the target decides where the image goes, so this view is
        // expected to stay empty.
        ImageView ignored = new ImageView(app);
        assertTrue(ImageLoaderFactory.createDefault() instanceof GlideImageLoader);
        ImageLoader loader = ImageLoaderFactory.createWithTarget(GlideImageLoader.class,
                new ScaleTypeViewTarget(view, android.R.drawable.ic_dialog_info));
        loader.loadUrlRounded(app, ignored, png.toURI().toString(), 4, android.R.drawable.ic_menu_gallery, -1);
        // Right after the call, the placeholder is shown with CENTER_INSIDE.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, view.getScaleType()); // placeholder shown
        Object placeholder = view.getDrawable();
        // Polls up to 500 times with 10 ms sleeps, about five seconds, while Glide decodes off the
        // main thread. Idling the main looper each time lets the result be delivered.
        for (int i = 0; i < 500 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A width of 16 shows that the decoded bitmap replaced the placeholder, and the view's
        // original scale type is back.
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
        assertNull(ignored.getDrawable());
    }
}
