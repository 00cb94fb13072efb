/*
 * Runs the channel playback screen. It reads either a Channel or a name and address from the
 * launch intent, passes them to the VideoDelegate that owns the views, and uses a ChannelPresenter
 * for requests: signals, the program list, favourites, program notices and feedback. Results come
 * back through the two onResult overloads keyed by request id, the first for successes and the
 * second, which carries a message, for failures; each updates the delegate's views. With a
 * Channel, signals and programs load at once; with only an address, that address plays after the
 * native ad callback. A screen-bright wake lock is held from onResume to onPause, and orientation
 * and back handling switch swipe gestures on or off with landscape.
 */
package com.gardelix.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.gardelix.R;
import com.gardelix.ShareHelper;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Program;
import com.gardelix.api.bean.Signal;
import com.gardelix.api.request.ProgramResponse;
import com.gardelix.api.response.SignalResponse;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.ui.video.feedback.FeedbackDialog;

import java.util.Arrays;
import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;
import library.common.util.Navigator;

public class VideoActivity extends BaseActivity<VideoDelegate> {
    Channel channel;
    String channelName;
    String channelAddress;
    /**
     * Null until a signalList success result arrives, and that is requested only when a Channel
     * was given.
     */
    SignalResponse signalResponse;
    /**
     * Shadows BaseActivity's presenter field: plain presenter is this ChannelPresenter for
     * requests, while super.presenter is the VideoDelegate that owns the views.
     */
    ChannelPresenter presenter;

    PowerManager powerManager;
    /**
     * A new lock is created on every onResume and released in onPause.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * The extra key "channel" must match the key read in initViews.
     */
    public static void launch(Activity activity, Channel channel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        Navigator.startActivity(activity, VideoActivity.class, bundle);
    }

    /**
     * These keys must match the string extras read in initViews. No Channel extra is set, so
     * channel is null on this path.
     */
    public static void launchByName(Activity activity, String channelName, String channelAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("channelName", channelName);
        bundle.putString("channelAddress", channelAddress);
        Navigator.startActivity(activity, VideoActivity.class, bundle);
    }

    @Override
    protected Class<VideoDelegate> getPresenterClass() {
        return VideoDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        channel = (Channel) intent.getSerializableExtra("channel");
        channelName = intent.getStringExtra("channelName");
        // An explicit channelName extra wins; the Channel's own name is used only when the extra
        // is missing or empty.
        if (TextUtils.isEmpty(channelName) && channel != null) {
            channelName = channel.getChannelName();
        }
        channelAddress = intent.getStringExtra("channelAddress");
        // The channel id and the raw address are never both passed: with a Channel the address
        // argument is null, otherwise the id is null.
        if (channel != null) {
            super.presenter.setChannel(channel.getChannelId(), channelName, null);
        } else {
            super.presenter.setChannel(null, channelName, channelAddress);
        }

        presenter = addComponent(new ChannelPresenter(this));
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        super.presenter.setClickListeners(v -> onBackPressed(), R.id.v_back);

        super.presenter.setClickListeners(v -> {
            // signalResponse stays null until the signalList result arrives, so taps before then do
            // nothing.
            if (signalResponse != null) {
                // This branch runs only after a signalList result, and that request is made only
                // for a Channel, so channel is non-null here. The icon and the local flag change
                // before the request is sent.
                if (signalResponse.isFavChannel()) {
                    signalResponse.setFavChannel(false);
                    super.presenter.ivFavorite.setImageResource(R.drawable.icon_unfavorite);
                    channel.setFavorite(true);
                    presenter.deleteChannels(Arrays.asList(channel));
                } else {
                    signalResponse.setFavChannel(true);
                    super.presenter.ivFavorite.setImageResource(R.drawable.icon_favorite);
                    channel.setFavorite(true);
                    // The update time is stored as epoch milliseconds in string form.
                    channel.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                    presenter.addChannels(Arrays.asList(channel));
                }
            }
        }, R.id.v_favorite);

        super.presenter.setClickListeners(v -> {
            // Controls are hidden before the dialog opens. The progress dialog shown in the
            // callback is dismissed by the signalFeedback result, whether it succeeds or fails.
            super.presenter.hideControls();
            FeedbackDialog.show(this).setCallback(feedback -> {
                super.presenter.showDialog(null, true);
                // The feedback is still sent when no signal is current; the signal id is then null
                // and the play URL is included. A custom address has no channel, so no channel id.
                Signal currentSignal = super.presenter.currentSignal;
                presenter.submitSignalFeedback(channel != null ? channel.getChannelId() : null, currentSignal != null ? currentSignal.getSignalId() : null, super.presenter.playUrl, (String) feedback);
            });
        }, R.id.v_feedback, R.id.v_feedback_land);

        // Fires for child views that ProgramAdapter registers, which means the subscribe button on
        // upcoming rows. Programs load only for a Channel, so channel is set whenever this runs.
        super.presenter.rvProgram.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                Program program = (Program) VideoActivity.super.presenter.programAdapter.getItem(position);
                if (program.isSubscribe()) {
                    presenter.cancelProgramNotice(channel.getChannelId(), program.getProgramId());
                } else {
                    presenter.scheduleProgramNotice(channel.getChannelId(), channel.getChannelName(), channel.channelLogo, program.getProgramId(), program.getProgramName(), program.getProgramTime());
                }

                // The flag is flipped right after the request is issued, without waiting for its
                // result, and the whole list is redrawn so the button changes its label.
                program.setSubscribe(!program.isSubscribe());
                VideoActivity.super.presenter.programAdapter.notifyDataSetChanged();
            }
        });

        if (channel == null) {
            // On the address-only path no signals or programs are loaded, and playback waits for
            // the ad callback.
            super.presenter.loadNativeAd(() -> super.presenter.playChannelUrl(channelName, channelAddress));
        } else {
            presenter.loadSignals(channel);
            loadPrograms();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright during playback, and ON_AFTER_RELEASE
        // keeps it lit for a short time after release.
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"gardelix:VideoActivity");
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null only if onPause runs before any onResume.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Shows the loading tip and requests the channel's programs; it also serves as the retry
     * action for empty and failed results. It needs a non-null channel.
     */
    void loadPrograms() {
        super.presenter.showTip();
        presenter.loadProgramList(channel.getChannelId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate is told the new orientation first; swipe gestures are then off in landscape
        // and on in any other orientation.
        super.presenter.onOrientationChanged(newConfig.orientation);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSwipeGestureEnabled(false);
        } else {
            setSwipeGestureEnabled(true);
        }
    }

    /**
     * Pins the requested orientation instead of following the sensor, and the pin stays until
     * another request, such as UNSPECIFIED, replaces it.
     */
    public void setOrientation(int orientation) {
        super.presenter.onOrientationChanged(orientation);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setSwipeGestureEnabled(false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setSwipeGestureEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the delegate is locked, back does nothing. In landscape it first returns to
        // portrait, and only from portrait does it leave the screen.
        if (super.presenter.locked) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            // Playback is stopped after the normal back handling has run.
            super.presenter.mediaPlayer.stop();
        }
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // Success results, told apart by the request id that was used to start each request.
        if (what == R.id.signalList) {
            signalResponse = (SignalResponse) data;
            super.presenter.setFavorite(signalResponse.isFavChannel());

            // Playback starts only after the ad callback. The page is checked again because
            // the callback runs later.
            super.presenter.loadNativeAd(() -> {
                if(super.presenter != null)
                    super.presenter.playChannel(channelName, signalResponse);
            });
        } else if (what == R.id.programList) {
            List<ProgramResponse> list = (List<ProgramResponse>) data;
            // A null or empty list shows the no-program tip, whose click retries loadPrograms.
            if (list != null && list.size() != 0) {
                super.presenter.dismissTip();
                super.presenter.showDates(list);
            } else {
                super.presenter.showTip(getResources().getString(R.string.video_no_program), v -> loadPrograms());
            }
        } else if (what == R.id.signalFeedback) {
            super.presenter.dismissDialog();
            super.presenter.loadView.showMessage(getString(R.string.video_feedback_success));
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        if (what == R.id.signalList) {
            // A failed signal request only hides the buffering indicator; no retry is offered.
            super.presenter.hideBuffering();
        } else if (what == R.id.programList) {
            super.presenter.showTip(message, v -> loadPrograms());
        } else if (what == R.id.signalFeedback) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to ShareHelper, and onDestroy releases ShareHelper
        // for this activity.
        ShareHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareHelper.release(this);
    }
}
