/*
 * Runs a live-video playback screen. It builds a media player bound to a surface and picks a
 * stream from a SignalResponse. When that stream errors or is not prepared within 10 seconds, it
 * moves on to the next signal. It also fills a date list and a program list and selects the
 * program airing now. Network listeners, one-shot and persistent, may ask before playing on mobile
 * data, guarded by an app-wide ready flag. Drags on the video change brightness or volume, and
 * buttons switch signal, share, cast, cycle the aspect ratio, pause, rotate and lock. Ads can gate
 * a deferred action while casting is checked. onNewIntent must run first, because it creates the
 * player, orientation listener and cast controller that the other methods use.
 */
package com.gardelix.ui.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.gardelix.AppDroid;
import com.gardelix.R;
import com.gardelix.api.bean.LabelScore;
import com.gardelix.api.bean.Program;
import com.gardelix.api.bean.Signal;
import com.gardelix.api.request.ProgramResponse;
import com.gardelix.api.response.SignalResponse;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.base.image.ImageHelper;
import com.gardelix.cast.CastConnectionCallback;
import com.gardelix.cast.CastManager;
import com.gardelix.network.NetworkMonitor;
import com.gardelix.ui.video.cast.CastDeviceDialog;
import com.gardelix.ui.video.cast.VideoCastController;
import com.gardelix.ui.video.share.ShareDialog;
import com.gardelix.ui.video.signal.SignalListDialog;
import com.gardelix.ui.video.web.WebAddressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;
import library.common.framework.ui.widget.FixedRatioLayout;
import library.common.util.Logger;

/**
 * Almost every method dereferences mediaPlayer, orientationListener or castController, so none of
 * them may be called before onNewIntent has created these.
 */
public class VideoDelegate extends BaseBlankFragment {

    @BindView(R.id.bannerContainer)
    ViewGroup container;
    @BindView(R.id.tv_switchSignal)
    View tvSwitchSignal;
    @BindView(R.id.tv_channelName)
    TextView tvChannelName;
    @BindView(R.id.tv_channelAddress)
    TextView tvChannelAddress;
    @BindView(R.id.tv_programName)
    TextView tvProgramName;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_program)
    RecyclerView rvProgram;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;

    @BindView(R.id.v_channelStatus)
    View vChannelStatus;
    @BindView(R.id.iv_buffering)
    ImageView ivBuffering;
    @BindView(R.id.v_buffering)
    View vBuffering;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.tv_brightnessVolumePercent)
    TextView tvBrightnessVolumePercent;
    @BindView(R.id.iv_brightnessVolume)
    ImageView ivBrightnessVolume;
    @BindView(R.id.v_brightnessVolume)
    LinearLayout vBrightnessVolume;

    @BindView(R.id.v_tv)
    LinearLayout vTv;
    @BindView(R.id.v_feedback)
    View vFeedback;
    @BindView(R.id.v_videoAd)
    View vVideoAd;
    @BindView(R.id.skip_view)
    TextView tvSkipView;
    @BindView(R.id.v_tv_land)
    LinearLayout vTvLand;
    @BindView(R.id.v_feedback_land)
    LinearLayout vFeedbackLand;
    @BindView(R.id.v_ratio)
    LinearLayout vRatio;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_locked)
    ImageView ivLocked;
    @BindView(R.id.v_webPlay)
    View vWebPlay;
    @BindView(R.id.v_video)
    FixedRatioLayout vVideo;
    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.v_content)
    View vContent;

    /**
     * Each of the three main-thread handlers has its own job. This one runs the 3-second control
     * auto-hide, adHandler runs the ad skip countdown, and playHandler runs the prepare timeout.
     * They are kept apart because each is cleared with removeCallbacksAndMessages(null), so hiding
     * the controls cannot cancel a stream timeout, and a new stream cannot cancel the ad
     * countdown.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Handler adHandler = new Handler(Looper.getMainLooper());
    Handler playHandler = new Handler(Looper.getMainLooper());
    @BindView(R.id.videoView)
    public SurfaceView mVideoView;

    /**
     * Set by runAfterAd to the action that should run once an ad is done, and run later by
     * runPending.
     */
    Runnable pendingAction;
    /**
     * Kept so that initPlayer can remove the previous callback before adding a new one. Each
     * playStream rebuild then replaces the surface callback rather than stacking another.
     */
    SurfaceHolder.Callback surfaceCallback;
    /**
     * Parses the day key of each ProgramResponse in showDates. timeFormat parses each program's
     * start time, which includes its day, so start times can be compared with the current instant.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DateAdapter dateAdapter;
    ProgramAdapter programAdapter;
    SignalResponse signalResponse;
    LinearLayoutManager dateLayoutManager;
    LinearLayoutManager programLayoutManager;
    RotationListener orientationListener;
    AliVcMediaPlayer mediaPlayer;

    Program currentProgram;
    public Signal currentSignal;
    /**
     * True only after the user paused with the play button, and cleared by the next press.
     * resumePlayback checks it, so returning to the screen does not restart a stream the user
     * stopped.
     */
    boolean paused;

    /**
     * Set when bindSignal starts the first signal of a list, and cleared once a stream is prepared
     * or finally fails. The error listener moves to another signal only while it is true, so an
     * error after a successful prepare shows the failure message instead of cycling signals.
     */
    boolean hasSignal;
    /**
     * True while the user has locked the screen, which keeps showControls from showing the title
     * and bottom bars.
     */
    boolean locked;
    boolean controlsVisible;
    /**
     * The last URL given to playStream or picked in the web-address dialog. The cast path sends
     * this value to the receiver, and resumePlayback does nothing while it is empty.
     */
    String playUrl;
    String channelId;
    /**
     * Built by setChannel. It is written onto the chosen cast device and compared with the first
     * connected device's alias in isCastConnected.
     */
    String castAlias;

    VideoCastController castController;
    /**
     * The listener promptNetworkThenResume left registered; onDestroy removes it.
     */
    NetworkMonitor.NetworkListener networkListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected View getTipAnchor() {
        return vContent;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Creates the player and its surface callback first, because the listeners registered
        // below and every later play call use mediaPlayer.
        initPlayer();
        ImageHelper.loadImage(getActivity(), R.drawable.icon_load, ivBuffering);
        hideControls();
        orientationListener = new RotationListener(getActivity());
        orientationListener.enable();

        // Each option's score is the height-to-width ratio of the video area, so 16:9 gives 0.5625
        // and 4:3 gives 0.75. A score of 0 means the video fills the whole container at its native
        // size.
        ratioOptions.add(new LabelScore("当前画面全屏", 0));
        ratioOptions.add(new LabelScore("当前画面16:9", 9 / 16f));
        ratioOptions.add(new LabelScore("当前画面16:10", 10 / 16f));
        ratioOptions.add(new LabelScore("当前画面4:3", 3 / 4f));

        castController = new VideoCastController(this, R.id.container_video_cast);

        // Does nothing until playChannel has stored signalResponse. The pick replaces
        // currentSignal and restarts playback on its address through playStream.
        setClickListeners(v -> {
            if (signalResponse != null) {
                hideControls();
                SignalListDialog.show(getActivity(), signalResponse.getSignalList(),
                        currentSignal != null ? currentSignal.getSignalId() : null).setCallback(item -> {
                    currentSignal = (Signal) item;
                    tvChannelAddress.setText(currentSignal.getSignalAddress());
                    playStream(currentSignal.getSignalAddress());
                });
            }
        }, R.id.tv_switchSignal);
        setClickListeners(v -> ShareDialog.show(getActivity(), channelId, currentProgram != null ?
                currentProgram.getProgramName() : null), R.id.tv_share);
        // Local playback pauses and the device is tagged with castAlias, so that isCastConnected
        // can later recognise the same device. Once the connection succeeds, the current playUrl
        // is sent to it, and the status text follows each connect, cast and error step.
        setClickListeners(v -> CastDeviceDialog.show(getActivity()).setCallback((LelinkServiceInfo device) -> {
            pausePlayback();

            device.setAlias(castAlias);
            castController.setDevice(device);
            castController.setStatusText(R.string.cast_device_connecting);
            CastManager.connect(getActivity(), device, new IConnectListener() {
                @Override
                public void onConnect(LelinkServiceInfo info, int extra) {
                    castController.setStatusText(R.string.cast_device_casting);
                    CastManager.startCasting(playUrl, new CastConnectionCallback() {
                        @Override
                        public void onError(int channel, int errorCode) {
                            super.onError(channel, errorCode);
                            castController.setStatusText(R.string.cast_device_cast_error);
                        }
                    });
                }

                @Override
                public void onDisconnect(LelinkServiceInfo info, int disconnectType, int reason) {
                    castController.setStatusText(R.string.cast_device_connect_error);
                }
            });
        }), R.id.v_tv, R.id.v_tv_land);

        // Steps to the next ratio option and wraps to 0 after the last, so repeated taps cycle
        // full, 16:9, 16:10 and 4:3.
        setClickListeners(v -> {
            ratioIndex++;
            if (ratioIndex > ratioOptions.size() - 1) {
                ratioIndex = 0;
            }
            LabelScore option = ratioOptions.get(ratioIndex);
            float ratio = option.getScore();
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            // If fitting the full container width at this ratio would need more height than the
            // container has, the view is fitted by height instead. In a 1920x1080 container at
            // 0.75, 1920*0.75=1440 exceeds 1080, so the width becomes 1080/0.75=1440 with full
            // height.
            if (vVideo.getMeasuredWidth() * ratio > vVideo.getMeasuredHeight()) {
                // The surface buffer takes the same proportion from the video's own height. For a
                // 720-pixel-high video at 0.75, the buffer is 960x720.
                mVideoView.getHolder().setFixedSize((int) (mediaPlayer.getVideoHeight()
                        / ratio), mediaPlayer.getVideoHeight());
                params.width = (int) (vVideo.getMeasuredHeight() / ratio);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // A ratio of 0 never exceeds the height test above, so the full-screen option
                // always lands here and restores the native video size in a view that fills the
                // container.
                if (ratio == 0) {
                    mVideoView.getHolder().setFixedSize(mediaPlayer.getVideoWidth(),
                            mediaPlayer.getVideoHeight());
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // Otherwise the width is kept and the height is derived. At 0.5625 in a
                    // 1920-wide container, the height becomes 1080 and the buffer height becomes
                    // video width times 0.5625.
                    mVideoView.getHolder().setFixedSize(mediaPlayer.getVideoWidth(),
                            (int) (mediaPlayer.getVideoWidth() * ratio));
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) (ratio * vVideo.getMeasuredWidth());
                }
            }
            mVideoView.setLayoutParams(params);
            Toast.makeText(getActivity(), option.getLabel(), Toast.LENGTH_SHORT).show();
        }, R.id.v_ratio);
        // paused is cleared first and set again only on the pausing branch, so it always reflects
        // the user's last press. Each pause also requests an interstitial ad.
        setClickListeners(v -> {
            paused = false;
            if (mediaPlayer.isPlaying()) {
                paused = true;
                mediaPlayer.pause();
                ivPlay.setImageResource(R.drawable.icon_play);
                showInterstitialAd();
            } else {
                mediaPlayer.play();
                ivPlay.setImageResource(R.drawable.icon_pause);
            }
        }, R.id.v_play);
        // A display rotation of 90 or 270 means the screen is currently landscape, so the button
        // returns to portrait. Any other rotation goes to landscape.
        setClickListeners(v -> {
            VideoActivity activity = getActivity();
            if (orientationListener.getDisplayRotation() == 90 || orientationListener
                    .getDisplayRotation() == 270) {
                activity.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else {
                activity.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        }, R.id.v_fullscreen);
        // The chosen web address is only stored in playUrl. This handler does not call playStream
        // itself.
        setClickListeners(v -> {
            List address = signalResponse.getWebAddressList();
            if (address != null && address.size() > 0) {
                WebAddressDialog.show(getActivity())
                        .setSignals(address)
                        .setCallback((String item) -> playUrl = item);
            } else {
                showMessage(getString(R.string.video_no_signal));
            }
        }, R.id.v_webPlay);
        setClickListeners(v -> {
            if (locked) {
                ivLocked.setImageResource(R.drawable.icon_unlocked);
                locked = !locked;
                showControls();
                // Unlocking gives orientation back to the sensor only when the system auto-rotate
                // setting reads 1. Otherwise the activity keeps its current requested orientation.
                try {
                    if (Settings.System.getInt(getActivity().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        getActivity().setRequestedOrientation(ActivityInfo
                                .SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Locking hides the bars but keeps the lock icon visible for 3 seconds so it can
                // be tapped again. In landscape, the current side is pinned: rotation 90 requests
                // normal landscape and rotation 270 requests reverse landscape. In portrait,
                // nothing is pinned.
                ivLocked.setImageResource(R.drawable.icon_locked);
                locked = !locked;
                hideControlsKeepLock();
                if (getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE) {
                    if (orientationListener.getDisplayRotation() == 90) {
                        getActivity().setRequestedOrientation(ActivityInfo
                                .SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientationListener.getDisplayRotation() == 270) {
                        getActivity().setRequestedOrientation(ActivityInfo
                                .SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
            }
            // The rotation listener is told the new state so that it can react to device turns
            // accordingly.
            orientationListener.setLocked(locked);
        }, R.id.iv_locked);
    }

    /**
     * Every orientation change clears the lock, so a lock made in one orientation never carries
     * over. A height ratio of 0 lets the video fill the screen in landscape, while portrait uses
     * 0.5625 (9/16 of the width).
     */
    public void onOrientationChanged(int orientation) {
        locked = false;
        orientationListener.setLocked(false);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vVideo.setHeightRatio(0);
            ivFullscreen.setImageResource(R.drawable.icon_screen_portrait);

            // The lock, ratio and landscape cast and feedback buttons exist only in landscape. The
            // portrait cast and feedback buttons take their place otherwise.
            ivLocked.setVisibility(View.VISIBLE);
            vTvLand.setVisibility(View.VISIBLE);
            vFeedbackLand.setVisibility(View.VISIBLE);
            vRatio.setVisibility(View.VISIBLE);
            vTv.setVisibility(View.GONE);
            vFeedback.setVisibility(View.GONE);
        } else {
            vVideo.setHeightRatio(0.5625f);
            ivFullscreen.setImageResource(R.drawable.icon_screen_landscape);

            ivLocked.setVisibility(View.GONE);
            vTvLand.setVisibility(View.GONE);
            vFeedbackLand.setVisibility(View.GONE);
            vRatio.setVisibility(View.GONE);
            vTv.setVisibility(View.VISIBLE);
            vFeedback.setVisibility(View.VISIBLE);
        }
        // The layout is requested again so that the new height ratio takes effect at once.
        vVideo.requestLayout();
    }

    /**
     * The position in ratioOptions reached by the ratio button. The prepared listener resets it to
     * 0, the full-screen option, for every new stream.
     */
    int ratioIndex;
    List<LabelScore> ratioOptions = new ArrayList<>();

    /**
     * Builds the adapter, layout manager and tap listener on the first call, and only swaps the
     * data on later calls. It then looks for today's entry and the program airing now, selects
     * that day, and scrolls both lists to the match.
     */
    public void showDates(List<ProgramResponse> programs) {
        if (dateAdapter == null) {
            dateAdapter = new DateAdapter(getActivity(), programs, R.layout.item_date);
            rvDate.setAdapter(dateAdapter);
            dateLayoutManager = new LinearLayoutManager(getActivity());
            rvDate.setLayoutManager(dateLayoutManager);
            // Tapping a date marks it selected and replaces the program list with that day's
            // programs.
            rvDate.addOnItemTouchListener(new RecyclerItemTouchListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    dateAdapter.setSelectedPosition(position);
                    showPrograms(((ProgramResponse) dateAdapter.getItem(position)).getProgramList());
                }
            });
        } else {
            dateAdapter.setData(programs);
        }
        dateAdapter.notifyDataSetChanged();

        Date currentDate = Calendar.getInstance().getTime();
        int dateIndex = -1;
        int programIndex = -1;
        for (int i = 0; programs != null && i < programs.size(); i++) {
            ProgramResponse dateItem = programs.get(i);
            Date day = null;
            try {
                day = dateFormat.parse(dateItem.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the first entry that falls on today is searched, and the outer loop stops after
            // it whether or not a current program is found.
            if (DateAdapter.isSameDay(currentDate, day)) {
                dateIndex = i;
                for (int j = 0; dateItem.getProgramList() != null
                        && j < dateItem.getProgramList().size(); j++) {
                    Program timeItem = dateItem.getProgramList().get(j);
                    Date nextStart = null;
                    Date start = null;
                    try {
                        if (j < dateItem.getProgramList().size() - 1) {
                            Program nextTimeItem = dateItem.getProgramList().get(j + 1);
                            nextStart = timeFormat.parse(nextTimeItem.getProgramTime());
                        }
                        start = timeFormat.parse(timeItem.getProgramTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Program j is current when now is at or after its start and before the next
                    // program's start. The last program counts as current from its start onward.
                    // With starts at 08:00, 09:30 and 11:00 and now at 10:15, j=1 is chosen.
                    if (nextStart == null && currentDate.getTime() >= start.getTime()
                            || currentDate.getTime() >= start.getTime()
                            && currentDate.getTime() < nextStart.getTime()) {
                        programIndex = j;
                        break;
                    }
                }
                break;
            }
        }
        // When no entry matches today, neither the selection nor the program list is changed by
        // this call.
        if (dateIndex != -1) {
            dateAdapter.setSelectedPosition(dateIndex);
            showPrograms(((ProgramResponse) dateAdapter.getItem(dateIndex)).getProgramList());
            dateLayoutManager.scrollToPositionWithOffset(dateIndex, 0);
        }
        // programIndex is only set inside today's entry, and that entry's branch above has already
        // called showPrograms. So programLayoutManager exists here.
        if (programIndex != -1) {
            programLayoutManager.scrollToPositionWithOffset(programIndex, 0);
        }
    }

    public void setFavorite(boolean favorite) {
        ivFavorite.setImageResource(favorite ? R.drawable.icon_favorite : R.drawable
                .icon_unfavorite);
    }

    /**
     * Waits for one network callback, and the listener removes itself. If state equals mobile while
     * resumed and the app-wide ready flag is unset, a confirm dialog is shown once per app.
     * Positive binds the signal and negative finishes. Otherwise it binds at once and registers
     * promptNetworkThenResume for a later change.
     */
    public void playChannel(final String channelName, final SignalResponse response) {
        // The response is stored before the network callback arrives, so the switch-signal button
        // and signal failover can use it straight away.
        signalResponse = response;
        vBuffering.setVisibility(View.GONE);

        NetworkMonitor.getInstance().addListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onStateChanged(int wifi, int mobile, int none, int unknown,
                                       int state) {
                // The listener removes itself first, so only the first network callback decides
                // how playback starts.
                NetworkMonitor.getInstance().removeListener(this);
                if (state == mobile
                        && isResumed()
                        && !AppDroid.getInstance().getReady()) {
                    // The flag is set before the dialog appears, so no other listener in the app
                    // asks the mobile-data question again.
                    AppDroid.getInstance().setReady(true);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.network_tip_title)
                            .setMessage(R.string.network_tip_message)
                            .setPositiveButton(R.string.network_tip_positiveButton,
                                    (dialog, which) ->
                                            bindSignal(channelName, response))
                            .setNegativeButton(R.string.network_tip_negativeButton,
                                    (dialog, which) ->
                                            getActivity().finish())
                            .setCancelable(false)
                            .show();
                } else {
                    // The persistent listener is registered only on this branch. After the dialog
                    // path there is no later mobile-data prompt for this channel.
                    bindSignal(channelName, response);
                    promptNetworkThenResume();
                }
            }
        });
    }

    /**
     * Chooses how to start from the response. Web-only channels, and channels with no native
     * signals, get the web-play button when web addresses exist, or a no-signal message when they
     * do not. In both cases the bottom bar and switch button are hidden. Otherwise the first
     * signal is played, with failover turned on through hasSignal.
     */
    void bindSignal(String channelName, SignalResponse response) {
        if (response.getWebOnlineOnly()) {
            if (response.getWebAddressList() == null || response.getWebAddressList().size() == 0) {
                vWebPlay.setVisibility(View.GONE);
                showMessage(getString(R.string.video_no_signal));
            } else {
                vWebPlay.setVisibility(View.VISIBLE);
            }
            vBottom.setVisibility(View.GONE);
            tvSwitchSignal.setVisibility(View.GONE);
        } else {
            List<Signal> signalList = response.getSignalList();
            if (signalList == null || signalList.size() == 0) {
                if (response.getWebAddressList() == null || response.getWebAddressList().size() == 0) {
                    vWebPlay.setVisibility(View.GONE);
                    showMessage(getString(R.string.video_no_signal));
                } else {
                    vWebPlay.setVisibility(View.VISIBLE);
                }
                vBottom.setVisibility(View.GONE);
                tvSwitchSignal.setVisibility(View.GONE);
            } else {
                hasSignal = true;
                currentSignal = signalList.get(0);
                tvChannelName.setText(channelName);
                tvChannelAddress.setText(currentSignal.getSignalAddress());
                playStream(currentSignal.getSignalAddress());
            }
        }
    }

    /**
     * Plays a single known URL with no signal list. The switch, feedback, status and schedule
     * views are hidden, and hasSignal stays false, so a player error goes straight to the failure
     * message.
     */
    public void playChannelUrl(final String channelName, final String channelUrl) {
        vBuffering.setVisibility(View.GONE);
        tvSwitchSignal.setVisibility(View.GONE);
        vFeedback.setVisibility(View.GONE);
        vChannelStatus.setVisibility(View.GONE);
        vContent.setVisibility(View.GONE);
        tvChannelName.setText(channelName);
        tvChannelAddress.setText(channelUrl);
        NetworkMonitor.getInstance().addListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onStateChanged(int wifi, int mobile, int none,
                                       int unknown, int state) {
                NetworkMonitor.getInstance().removeListener(this);
                if (state == mobile
                        && isResumed()
                        && !AppDroid.getInstance().getReady()) {
                    AppDroid.getInstance().setReady(true);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.network_tip_title)
                            .setMessage(R.string.network_tip_message)
                            .setPositiveButton(R.string.network_tip_positiveButton,
                                    (dialog, which) ->
                                            playStream(channelUrl))
                            .setNegativeButton(R.string.network_tip_negativeButton,
                                    (dialog, which) ->
                                            getActivity().finish())
                            .setCancelable(false)
                            .show();
                } else {
                    playStream(channelUrl);
                    promptNetworkThenResume();
                }
            }
        });
    }

    /**
     * Stored for the share dialog's program name. The title shown is a fixed program-list label,
     * not the program's own name.
     */
    public void setProgram(Program program) {
        currentProgram = program;
        tvProgramName.setText(R.string.video_program_list);
    }

    /**
     * The adapter and layout manager are created only once. showDates relies on
     * programLayoutManager existing after any call here.
     */
    void showPrograms(List<Program> programs) {
        if (programAdapter == null) {
            programAdapter = new ProgramAdapter(getActivity(), programs, R.layout.item_program);
            rvProgram.setAdapter(programAdapter);
            programLayoutManager = new LinearLayoutManager(getActivity());
            rvProgram.setLayoutManager(programLayoutManager);
        } else {
            programAdapter.setData(programs);
        }
        programAdapter.notifyDataSetChanged();
    }

    void playStream(String streamUrl) {
        // Every stream, failover included, starts on a newly built player with newly registered
        // listeners, so nothing from the previous stream's player carries over.
        mediaPlayer.destroy();
        initPlayer();

        // Clears the previous stream's timeout, so only the newest stream's 10-second timer can
        // trigger a failover.
        playHandler.removeCallbacksAndMessages(null);
        vBuffering.setVisibility(View.VISIBLE);
        playUrl = streamUrl;
        mediaPlayer.prepareToPlay(streamUrl);
        // Try the next signal if the stream is not prepared within 10 seconds; with none left,
        // fail as an error does
        playHandler.postDelayed(() -> {
            if (!switchToNextSignal()) {
                vBuffering.setVisibility(View.GONE);
                showMessage("播放失败");
            }
        }, 10000);
    }

    /**
     * Unlike the one-shot listeners, this stays registered until a callback with state equal
     * to mobile arrives while resumed, or until onDestroy. It pauses and asks only if the app-wide ready
     * flag is still unset.
     */
    void promptNetworkThenResume() {
        // Stored in networkListener so that onDestroy can remove it if no mobile-data callback
        // ever arrived.
        NetworkMonitor.getInstance().addListener(networkListener = new NetworkMonitor.NetworkListener() {
            @Override
            public void onStateChanged(int wifi, int mobile, int none, int unknown, int state) {
                // Callbacks for other network states, or arriving while the fragment is not
                // resumed, leave the listener registered and do nothing.
                if (state == mobile && isResumed()) {
                    NetworkMonitor.getInstance().removeListener(this);
                    if (!AppDroid.getInstance().getReady()) {
                        AppDroid.getInstance().setReady(true);
                        pausePlayback();
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.network_tip_title)
                                .setMessage(R.string.network_tip_message)
                                .setPositiveButton(R.string.network_tip_positiveButton,
                                        (dialog, which) ->
                                                resumePlayback())
                                .setNegativeButton(R.string.network_tip_negativeButton,
                                        (dialog, which) ->
                                                getActivity().finish())
                                .setCancelable(false)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Replaces the surface callback and creates a new player with a fit-to-view scaling mode and
     * error and prepared listeners. It also installs the tap and drag handling on the video view.
     * playStream calls it after destroying the old player.
     */
    void initPlayer() {
        SurfaceHolder holder = mVideoView.getHolder();
        if (surfaceCallback != null) {
            holder.removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can be created after the player, so the player is given the surface
                // here rather than when it is built.
                mediaPlayer.setVideoSurface(mVideoView.getHolder().getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mediaPlayer.setSurfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        };
        holder.addCallback(surfaceCallback);
        mediaPlayer = new AliVcMediaPlayer(getActivity(), mVideoView);
        mediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // An error cancels the timeout. If this stream came from bindSignal's list and a later
        // signal exists, the next one is tried. Otherwise failover is turned off and the failure
        // message is shown.
        mediaPlayer.setErrorListener((errorCode, extra) -> {
            playHandler.removeCallbacksAndMessages(null);
            if (!hasSignal || !switchToNextSignal()) {
                hasSignal = false;
                vBuffering.setVisibility(View.GONE);
                showMessage("播放失败");
            }
        });
        // On prepare, the ratio returns to full screen at the video's native buffer size. The
        // timeout is cancelled and playback starts, and hasSignal is cleared so later errors do
        // not jump to another signal.
        mediaPlayer.setPreparedListener(() -> {
            ratioIndex = 0;
            mVideoView.getHolder().setFixedSize(mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight());
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.setLayoutParams(params);
            playHandler.removeCallbacksAndMessages(null);
            mediaPlayer.play();
            hasSignal = false;
            vBuffering.setVisibility(View.GONE);
            showControls();
        });
        // A tap toggles the controls. The touch listener below lets a tap through only when no
        // drag happened.
        mVideoView.setOnClickListener(v -> {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
        });
        // A vertical drag on the left half of the video changes screen brightness, and one on the
        // right half changes volume. Both run from the values read at touch-down, on a 0 to 100
        // scale.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;
            int startBrightness;
            int startVolume;
            boolean brightnessSide;
            boolean moved;

            // Movement within the platform's touch slop counts as a tap, not a drag.
            int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        consume = false;
                        moved = false;
                        brightnessSide = event.getX() < vVideo.getMeasuredWidth() / 2f;
                        startBrightness = mediaPlayer.getScreenBrightness();
                        startVolume = mediaPlayer.getVolume();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getY() - startY;
                        if (Math.abs(deltaY) > touchSlop) {
                            consume = true;
                            moved = true;

                            // The drag distance is measured against half the view height. Dragging
                            // down lowers the value by up to 100 per half-height. Dragging up
                            // moves the value proportionally toward 100. With a starting volume of
                            // 40, a drag up a quarter of the height gives 0.5, so 40+0.5*60=70,
                            // while the same drag down gives 40-50=-10, which is clamped to 0.
                            float screenRatio = Math.abs(deltaY) / (vVideo.getMeasuredHeight() / 2f);
                            vBrightnessVolume.setVisibility(View.VISIBLE);
                            if (brightnessSide) {
                                int brightness;
                                if (deltaY > 0) {
                                    brightness = (int) (startBrightness - screenRatio * 100);
                                } else {
                                    brightness = (int) (startBrightness + screenRatio * (100 -
                                            startBrightness));
                                }
                                if (brightness < 0) {
                                    brightness = 0;
                                }
                                if (brightness > 100) {
                                    brightness = 100;
                                }
                                mediaPlayer.setScreenBrightness(brightness);
                                ivBrightnessVolume.setImageResource(R.drawable.icon_brightness);
                                tvBrightnessVolumePercent.setText(brightness + "%");
                            } else {
                                int volume;
                                if (deltaY > 0) {
                                    volume = (int) (startVolume - screenRatio * 100);
                                } else {
                                    volume = (int) (startVolume + screenRatio * (100 - startVolume));
                                }
                                if (volume < 0) {
                                    volume = 0;
                                }
                                if (volume > 100) {
                                    volume = 100;
                                }
                                mediaPlayer.setVolume(volume);
                                ivBrightnessVolume.setImageResource(R.drawable.icon_volume);
                                tvBrightnessVolumePercent.setText(volume + "%");
                            }
                        } else {
                            // Moving back inside the slop clears moved, so lifting there still
                            // counts as a tap.
                            moved = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The up event is consumed only after a real drag, so a plain tap falls
                        // through to the click listener that toggles the controls.
                        consume = moved;
                        vBrightnessVolume.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        moved = false;
                        vBrightnessVolume.setVisibility(View.GONE);
                        break;
                }
                return consume;
            }
        });
    }

    /**
     * Advances currentSignal to the next entry in the stored list and plays it. It returns false
     * at the end of the list or when there is no response. If the current signal is not in the
     * list, indexOf gives -1 and the first signal is tried. With three signals and the current one
     * at index 2, it returns false.
     */
    boolean switchToNextSignal() {
        if (signalResponse != null) {
            List<Signal> signalList = signalResponse.getSignalList();
            int index = signalList.indexOf(currentSignal);
            if (index < signalList.size() - 1) {
                currentSignal = signalList.get(index + 1);
                tvChannelAddress.setText(currentSignal.getSignalAddress());
                playStream(currentSignal.getSignalAddress());
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any pending auto-hide so that a queued show cannot undo this hide.
     */
    public void hideControls() {
        controlsVisible = false;
        handler.removeCallbacksAndMessages(null);
        vTitle.setVisibility(View.GONE);
        vBottom.setVisibility(View.GONE);
        ivLocked.setVisibility(View.GONE);
    }

    /**
     * Hides the bars at once but leaves the lock icon for 3 seconds, so the user can still unlock
     * right after locking.
     */
    public void hideControlsKeepLock() {
        controlsVisible = false;
        handler.removeCallbacksAndMessages(null);
        vTitle.setVisibility(View.GONE);
        vBottom.setVisibility(View.GONE);
        handler.postDelayed(() -> ivLocked.setVisibility(View.GONE), 3000);
    }

    public void hideBuffering() {
        vBuffering.setVisibility(View.GONE);
    }

    /**
     * Any pending hide is cancelled, so each call restarts the 3-second auto-hide. When locked,
     * only the lock icon is shown, and only in landscape. The bottom bar stays hidden while the
     * web-play button is visible.
     */
    void showControls() {
        controlsVisible = true;
        handler.removeCallbacksAndMessages(null);
        if (!locked) {
            vTitle.setVisibility(View.VISIBLE);
            if (vWebPlay.getVisibility() == View.GONE) {
                vBottom.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(this::hideControls, 3000);
        }
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            ivLocked.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts when the screen returns, unless the user had paused it.
        resumePlayback();
    }

    public void resumePlayback() {
        // Nothing happens before a URL has been set or after a user pause, so lifecycle resumes
        // never start an unloaded or user-paused stream.
        if (!TextUtils.isEmpty(playUrl) && !paused) {
            mediaPlayer.play();
            ivPlay.setImageResource(R.drawable.icon_pause);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing for the lifecycle does not set paused, so the stream resumes in onResume.
        pausePlayback();
    }

    /**
     * Used for lifecycle pauses and before casting. Unlike the play button, it leaves paused
     * untouched.
     */
    void pausePlayback() {
        mediaPlayer.pause();
        ivPlay.setImageResource(R.drawable.icon_play);
    }

    /**
     * Releases the player and the network listener, and clears all three handlers so delayed
     * auto-hide, skip and timeout runnables do not touch destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.destroy();
        NetworkMonitor.getInstance().removeListener(networkListener);
        handler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        orientationListener.disable();

        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    /**
     * Holds the current interstitial so that getInterstitialAd can close and destroy it before
     * making a new one.
     */
    InterstitialAD interstitialAD;

    /**
     * Requests a fresh interstitial and shows it as soon as it is received. When no ad is
     * returned, nothing is shown.
     */
    private void showInterstitialAd() {
        getInterstitialAd().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceive() {
                interstitialAD.show();
            }
        });
        interstitialAD.loadAD();
    }

    /**
     * Any earlier instance is closed and destroyed first, so each call hands back a newly built ad
     * object.
     */
    private InterstitialAD getInterstitialAd() {
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        if (interstitialAD == null) {
            interstitialAD = new InterstitialAD(getActivity(), "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        }

        return interstitialAD;
    }

    /**
     * Log tag used for the native-ad load message.
     */
    private static final String TAG = VideoDelegate.class.getSimpleName();

    private NativeExpressADView nativeAdView;
    NativeExpressAD nativeExpressAD;
    /**
     * Seconds shown on the skip label. The ad runnable counts it down once per second.
     */
    int skipCountdown = 5;

    /**
     * Requests one native ad sized to the screen width with a 9:16 height, autoplaying muted. When
     * it loads, the ad is shown with a countdown, after which it is hidden and next goes through
     * runAfterAd. When no ad is available, the ad is hidden and next goes through runAfterAd at
     * once.
     */
    void loadNativeAd(Runnable next) {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(displaymetrics
                .widthPixels, (int) (displaymetrics.widthPixels * 0.5625)), "YOUR_APP_ID",
                "YOUR_NATIVE_POS_ID", new NativeExpressAD
                .NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A previously loaded ad view is destroyed before the new one replaces it in the
                // container.
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }
                if (vVideoAd.getVisibility() != View.VISIBLE) {
                    vVideoAd.setVisibility(View.VISIBLE);
                }
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                nativeAdView = adList.get(0);
                Log.i(TAG, "onADLoaded, video info: " + describeAd(nativeAdView));
                if (nativeAdView.getBoundData().getAdPatternType() == 2) {
                    nativeAdView.setMediaListener(null);
                }
                container.addView(nativeAdView);
                nativeAdView.render();
                tvSkipView.setText(String.valueOf(skipCountdown));
                // The label starts at 5 and drops by one each second, reaching 0 at 5 seconds. The
                // next tick, at 6 seconds, hides the ad and hands next to runAfterAd.
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (skipCountdown == 0) {
                            hideVideoAd();
                            runAfterAd(next);
                        } else {
                            skipCountdown--;
                            tvSkipView.setText(String.valueOf(skipCountdown));
                            adHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }

            // Builds a log line from the ad's bound data. For pattern type 2 it also adds the
            // player state. It returns null when no data is bound.
            private String describeAd(NativeExpressADView ad) { // 获取视频广告信息
                AdData adData = ad.getBoundData();
                if (adData != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("title:").append(adData.getTitle()).append(",");
                    sb.append("desc:").append(adData.getDesc()).append(",");
                    sb.append("patternType:").append(adData.getAdPatternType());
                    if (adData.getAdPatternType() == 2) {
                        sb.append(", ").append("video info: ").append(describePlayer(adData.getProperty(AdData.VideoPlayer.class)));
                    }
                    return sb.toString();
                }
                return null;
            }

            // Formats state, duration and position as a brace-wrapped string, or returns null when
            // the ad has no player.
            private String describePlayer(AdData.VideoPlayer player) { // 获取播放器当前信息
                if (player != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("{");
                    sb.append("state:").append(player.getVideoState()).append(",");
                    sb.append("duration:").append(player.getDuration()).append(",");
                    sb.append("position:").append(player.getCurrentPosition());
                    sb.append("}");
                    return sb.toString();
                }
                return null;
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Logger.logObject("onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Logger.logObject("onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Logger.logObject("onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            // Closing the ad hides it but does not run next. The posted countdown keeps running
            // and still calls runAfterAd when it reaches 0.
            @Override
            public void onADClosed(NativeExpressADView adView) {
                hideVideoAd();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }

            // With no ad to show, the flow continues at once, so next is never held back by a
            // failed request.
            @Override
            public void onNoAD(AdError adError) {
                Logger.logObject("onNoAD");
                hideVideoAd();
                runAfterAd(next);
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        // Requests a single ad, which is why onADLoaded only reads the first list entry.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Hides the ad area, removes the ad view, and brings back the playback controls.
     */
    void hideVideoAd() {
        vVideoAd.setVisibility(View.GONE);
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        showControls();
    }

    /**
     * While casting to this channel's device, next is stored for runPending instead of running
     * now. Otherwise it runs immediately, and runPending afterwards only resumes local playback.
     */
    void runAfterAd(Runnable next) {
        if (isCastConnected()) {
            pendingAction = next;
        } else {
            next.run();
            pendingAction = () -> resumePlayback();
        }
    }

    /**
     * Only the first connected device is checked, and it counts only when its alias equals
     * castAlias, so setChannel must have run first. A match also updates the cast controller to
     * show casting.
     */
    boolean isCastConnected() {
        List<LelinkServiceInfo> services = CastManager.getConnectedDevices();
        if (services != null && services.size() > 0) {
            LelinkServiceInfo service = services.get(0);
            if (castAlias.equals(service.getAlias())) {
                castController.setDevice(service);
                castController.setStatusText(R.string.cast_device_casting);
                return true;
            }
        }
        return false;
    }

    /**
     * The alias joins area, id and name with no separator. For example, area "a", id "12" and name
     * "x" give "a12x", which is matched against connected devices later.
     */
    public void setChannel(String area, String channelId, String name) {
        this.channelId = channelId;
        castAlias = area + channelId + name;
    }

    /**
     * Runs whatever runAfterAd last stored. Before any ad flow it does nothing.
     */
    public void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
        }
    }
}
