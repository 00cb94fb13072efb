/*
 * Checks SettingActivity: the reminder switch kept in MMKV, the cache size shown and cleared, and
 * the disclaimer and about entries. file creates a file of an exact length, and refreshCacheSize
 * is called directly so the text reflects the files just made.
 */
package com.gardelix.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.ui.web.WebViewActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.RandomAccessFile;

import library.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void reminderSwitchCacheDisclaimerAndAbout() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.iv_message).performClick();
        // The switch writes false under "openMessage"; because the getBoolean default is true, the
        // assertion fails if nothing was written.
        assertFalse(MMKV.defaultMMKV().getBoolean("openMessage", true));
        // A fresh activity shows the closed icon, so the switch state is read back from storage on
        // start.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.icon_message_notify_closed,
                shadowOf(((android.widget.ImageView) again.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId());

        File cached = file(new File(setting.getCacheDir(), "images/a.bin"), 1536);
        file(new File(AppUtils.getDiskDir(setting, null), "b.bin"), 1024);
        setting.presenter.refreshCacheSize();
        TextView size = (TextView) setting.findViewById(R.id.tv_cacheSize);
        // Files in the cache dir and in the disk dir are both counted: 1536 + 1024 = 2560 bytes,
        // which is 2.5 KB and is shown in whole KB as "2K".
        assertEquals("2K", size.getText().toString());
        setting.findViewById(R.id.v_cache).performClick();
        assertEquals("0B", size.getText().toString());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        setting.findViewById(R.id.v_disclaimer).performClick();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Disclaimer", web.getStringExtra("title"));
        setting.findViewById(R.id.v_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /** The size shown: bytes below 1 KB, whole KB below 1 MB, whole MB above. */
    @Test
    public void cacheSizeText() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) setting.findViewById(R.id.tv_cacheSize);
        file(new File(setting.getCacheDir(), "a.bin"), 1023);
        setting.presenter.refreshCacheSize();
        assertEquals("1023B", size.getText().toString());
        // 1048575 bytes is just under 1024 KB and is truncated to "1023K".
        file(new File(setting.getCacheDir(), "a.bin"), 1024 * 1024 - 1);
        setting.presenter.refreshCacheSize();
        assertEquals("1023K", size.getText().toString());
        // 5000000 bytes is about 4.77 MB and is shown as "4M".
        file(new File(setting.getCacheDir(), "a.bin"), 5000000);
        setting.presenter.refreshCacheSize();
        assertEquals("4M", size.getText().toString());
    }

    static File file(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        // Mode "rw" creates the file if it is missing, and setLength grows or shrinks it without
        // writing content, so rewriting a path replaces its earlier size.
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
        return file;
    }
}
