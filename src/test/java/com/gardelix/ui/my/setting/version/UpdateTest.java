/*
 * Covers the update flow opened from HomeActivity. When the backend offers a version newer than
 * the installed one, NewVersionDialog appears, downloads the package and starts an install intent
 * for a FileProvider content URI. home starts Home with a chosen offered version and waits until
 * the version call has been answered. The second test serves a broken download from its own socket
 * to watch the dialog's progress and how it recovers.
 */
package com.gardelix.ui.my.setting.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Version;
import com.gardelix.ui.home.HomeActivity;
import com.google.gson.Gson;

import library.common.util.AppUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * FileProvider keeps the roots it read on the first app start of the process in a static cache;
     * each test here is a new app start with its own data directory.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static NewVersionDialog dialogOf(HomeActivity home) {
        return (NewVersionDialog) home.getSupportFragmentManager().findFragmentByTag("NewVersionDialog");
    }

    /**
     * Starts Home while the server offers the given version, and waits until both its categories and
     * the version answer have come.
     */
    static HomeActivity home(String versionName) throws Exception {
        BackendServer server = TestEnv.server();
        server.setVersionName(versionName);
        try {
            // Counted before the launch so the wait sees a version call from this Home, not one
            // made earlier.
            int versionCalls = Collections.frequency(server.calls(), "app/version");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
            TestEnv.waitFor(() -> Collections.frequency(server.calls(), "app/version") > versionCalls
                    && pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
            // The sleep and trivially true wait give the answer time to reach the activity; the
            // finally below resets the offered version as soon as this returns, so the answer must
            // already be in hand.
            Thread.sleep(300);
            TestEnv.waitFor(() -> true);
            return home;
        } finally {
            server.setVersionName("9.9.9");
        }
    }

    @Test
    public void aNewerVersionOpensTheDialogWhoseUpdateDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        // "1.10" is newer than "1.9"
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.gardelix").versionName = "1.9";
        HomeActivity home = home("1.10");
        TestEnv.waitFor(() -> dialogOf(home) != null);
        NewVersionDialog dialog = dialogOf(home);
        View root = dialog.getDialog().findViewById(R.id.v_parent).getRootView();
        assertEquals("New version 1.10", ((TextView) root.findViewById(R.id.tv_version)).getText().toString());
        root.findViewById(R.id.tv_update).performClick();
        // Pressing update shows the progress view at once; the install activity starts only when
        // the download has finished.
        assertEquals(View.VISIBLE, root.findViewById(R.id.v_progress).getVisibility());
        TestEnv.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the package MIME type on a content URI with read permission
        // granted, so the app handling it can read a file kept inside this app.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.gardelix.fileprovider", apk.getAuthority());
        // The file in the download disk dir named by the URI's last segment holds the whole 64 KiB
        // download, and the dialog is dismissed afterwards.
        assertEquals(64 * 1024, new File(AppUtils.getDiskDir(home, "download"), apk.getLastPathSegment()).length());
        assertNull(dialogOf(home));
    }

    /**
     * A download that breaks off: the dialog shows the progress of the half that came, then the
     * message and the update button again.
     */
    @Test
    public void aDownloadShowsItsProgressAndWhenItBreaksTheMessageAndTheUpdateButtonAgain() throws Exception {
        HomeActivity home = home("1.0.0");
        // the installed name itself opens no dialog
        assertNull(dialogOf(home));
        CountDownLatch halfSeen = new CountDownLatch(1);
        // Port 0 picks a free port; backlog 1 and the loopback address limit it to this one local
        // connection.
        ServerSocket apkServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = apkServer.accept()) {
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                // Declares 65536 bytes but sends only 32768, so the client sees exactly half.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 65536\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[32768]);
                out.flush();
                // Keeps the connection open until the test has seen 50%, for at most 10 seconds.
                halfSeen.await(10, TimeUnit.SECONDS);
                // SO_LINGER with timeout 0 makes the close at the end of the try send a reset
                // instead of a normal end, so the client's read fails.
                socket.setSoLinger(true, 0); // the connection is reset
            } catch (Exception ignored) {
            }
        }).start();
        // Gson parses leniently here, so the unquoted names and single quotes are accepted; the
        // download URL points at the local socket.
        Version version = new Gson().fromJson("{versionName:'9.9.9',versionDesc:'x',downloadUrl:'http://127.0.0.1:"
                + apkServer.getLocalPort() + "/app.apk'}", Version.class);
        NewVersionDialog.show(home, version);
        TestEnv.waitFor(() -> dialogOf(home) != null && dialogOf(home).getDialog() != null);
        View root = dialogOf(home).getDialog().findViewById(R.id.v_parent).getRootView();
        root.findViewById(R.id.tv_update).performClick();
        // Pressing update hides the button with INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_update).getVisibility());
        TextView percent = (TextView) root.findViewById(R.id.tv_progress);
        // 32768 of 65536 bytes is 50%, shown both as text and on the progress bar.
        TestEnv.waitFor(() -> percent.getText().toString().equals("50%"));
        assertEquals(50, ((ProgressBar) root.findViewById(R.id.pb_progress)).getProgress());
        halfSeen.countDown();
        // After the reset the button comes back, the progress view is GONE, a failure toast shows
        // and no install intent has been started.
        TestEnv.waitFor(() -> root.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.v_progress).getVisibility());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        apkServer.close();
    }
}
