/*
 * Connects screens to the channel service and the local Room database. Each public method builds
 * an RxJava Observable, either a service call or a block of database work, and passes it to the
 * base presenter's subscribe with a view id that labels the result. Service results are often
 * changed in doOnNext before delivery: a recommended group is added, favorites or subscribed
 * programs are marked, and search history or recently played channels are saved. The three
 * stored-channel loaders fall back to the stored list through the shared cachedChannels field.
 * Program reminders become WorkManager jobs tagged by channel id plus program id and are mirrored
 * by stored notices.
 */
package com.gardelix.presenter;

import android.os.Build;

import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.gardelix.AppDroid;
import com.gardelix.R;
import com.gardelix.api.ApiService;
import com.gardelix.api.bean.Category;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Program;
import com.gardelix.api.request.ChannelDetailRequest;
import com.gardelix.api.request.ChannelIdRequest;
import com.gardelix.api.request.ChannelListRequest;
import com.gardelix.api.request.ChannelSearchRequest;
import com.gardelix.api.request.ProgramResponse;
import com.gardelix.api.request.SignalFeedbackRequest;
import com.gardelix.api.response.SignalResponse;
import com.gardelix.base.api.BaseRequest;
import com.gardelix.base.framework.InfoResult;
import com.gardelix.db.ChannelDao;
import com.gardelix.db.DatabaseManager;
import com.gardelix.db.SearchHistoryDao;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.db.entity.SearchHistory;
import com.gardelix.task.ProgramWorker;
import com.gardelix.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import library.common.CommonApp;
import library.common.framework.presenter.BasePresenter;
import library.common.framework.http.ProgressListener;
import library.common.util.AppUtils;

public class ChannelPresenter extends BasePresenter {

    /**
     * Created once in the constructor and used by every network call below; the methods that only
     * touch local data never use it.
     */
    ApiService apiService;

    /**
     * Shared by scheduleProgramNotice, which parses program times with it, and loadProgramNotices,
     * which formats the current time with it, so program times must follow this year-month-day
     * hour:minute pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ChannelPresenter(Object context) {
        super(context);
        apiService = createService(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        // Takes the base address from a system property when that property is set, and otherwise
        // from a built-in default.
        return System.getProperty("api.base.url", "http://service.example:8088");
    }

    public void loadCategories() {
        subscribe(apiService.getCategories(new BaseRequest())
                        .doOnNext(result -> {
                            // Only a successful result is changed, and only when at least one
                            // recently played non-favorite channel is stored. In that case a
                            // locally built recommended group goes in at index 0, so the result
                            // list must be non-null and must accept insertion.
                            if(result.isSuccess()){
                                List<Channel> recentChannels = DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().getRecentNonFavoriteChannels();
                                if(recentChannels != null && recentChannels.size() > 0){
                                    result.getData().add(0, Category.newRecommendCategory());
                                }
                            }
                        })
                , R.id.categoryList);
    }

    /**
     * The group id and type go to the service unchanged, and the result uses the same channel list
     * id as loadLocalChannels.
     */
    public void loadChannelList(String categoryId, int categoryType) {
        subscribe(apiService.getChannelList(new ChannelListRequest(categoryId, categoryType)), R.id.channelList);
    }

    public void loadChannelDetails(List<String> channelIds) {
        subscribe(apiService.getChannelDetail(new ChannelDetailRequest(channelIds)), R.id.channelDetail);
    }

    //使用缓存的频道信息，如果没能获取详细信息使用缓存的信息
    List<Channel> cachedChannels;
    /**
     * Reads recently played non-favorite channels, asks the service for their details and delivers
     * the service data when the call succeeds. A failed result is swapped for a code "0" result
     * that holds the stored list. A stream error is mapped to the same kind of result from
     * cachedChannels, so the channel list still gets data without a network.
     */
    public void loadLocalChannels() {
        subscribeWithMapper(Observable.create((ObservableOnSubscribe<List<Channel>>) emitter -> {
            emitter.onNext(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().getRecentNonFavoriteChannels());
            emitter.onComplete();
        }).flatMap(channels -> {
            // Kept in a field because the error mapper below cannot see this lambda's list; if the
            // database read itself fails, the mapper returns whatever an earlier load left here.
            cachedChannels = channels;
            List<String> channelIdList = new ArrayList<>();
            // A null list from the database becomes an empty id list, and the request is still
            // sent.
            if(channels != null){
                for(Channel channel : channels){
                    channelIdList.add(channel.getChannelId());
                }
            }
            return apiService.getChannelDetail(new ChannelDetailRequest(channelIdList)).flatMap(infoResult -> {
                if(infoResult.isSuccess()){
                    return Observable.just(infoResult);
                }
                //直接返回缓存内容，兼容没有网络或者服务器请求出错的情况
                InfoResult<List<Channel>> cacheResult = new InfoResult<>();
                // Every locally built result in this class carries code "0", so this fallback is
                // delivered the same way as those results.
                cacheResult.setCode("0");
                cacheResult.setData(channels);
                return Observable.just(cacheResult);
            });
        }), throwable -> {
            InfoResult<List<Channel>> cacheResult = new InfoResult<>();
            cacheResult.setCode("0");
            cacheResult.setData(cachedChannels);
            return cacheResult;
        }, R.id.channelList);
    }

    /**
     * Sends the same request as loadChannelList, but to the station endpoint, and labels the
     * result with the station list id.
     */
    public void loadStationList(String categoryId, int categoryType) {
        subscribe(apiService.getChannelStations(new ChannelListRequest(categoryId, categoryType)), R.id.stationList);
    }

    //搜索频道，保存搜索记录历史到本地
    public void searchChannels(String keyword) {
        subscribe(apiService.searchChannels(new ChannelSearchRequest(keyword)).doOnNext(channelResult -> {
            // Searches that fail, or that succeed but find no channel, leave the stored history
            // unchanged.
            if(channelResult.isSuccess() && channelResult.getData() != null && channelResult.getData().size() > 0){
                //查询记录不存在的情况下插入记录
                SearchHistoryDao searchHistoryDao = DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getSearchHistoryDao();
                SearchHistory searchHistory = searchHistoryDao.getSearchHistory(keyword);
                if(searchHistory == null){
                    searchHistoryDao.insert(new SearchHistory(keyword));
                }
            }
        }), R.id.channelSearch);
    }

    //提交缺台反馈
    public void submitSignalFeedback(String channelId, String signalId, String signalAddress, String content) {
        // Sends the report exactly as given; nothing is stored locally.
        subscribe(apiService.sendSignalFeedback(new SignalFeedbackRequest(channelId, signalId, signalAddress, content)), R.id.signalFeedback);
    }

    //获取频道信号列表
    public void loadSignals(Channel channel) {
        subscribe(apiService.getChannelSignal(new ChannelIdRequest(channel.getChannelId())).doOnNext(result -> {
            // Both steps below run only after a successful signal query, and both finish before
            // the result reaches the view.
            if(result.isSuccess()){
                //设置当前频道是否在收藏频道列表中
                Channel favoriteChannel = DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().findFavoriteChannel(channel.getChannelId());
                // The flag depends only on whether a local favorite row exists and replaces
                // whatever the service sent; this step needs the success result to carry data.
                result.getData().setFavChannel(favoriteChannel != null);

                //保存最近播放的频道到数据库（最近播放）
                ChannelDao channelDao = DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao();
                // This changes the caller's Channel object. The time is stored as millisecond text
                // and the favorite flag is forced to false, so the row uses the non-favorite half
                // of the (channelId, favorite) key.
                channel.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                channel.setFavorite(false);
                // Insert or update is chosen by looking up the non-favorite row, so playing a
                // favorite channel adds a separate history row and leaves the favorite row
                // untouched.
                if(channelDao.findNonFavoriteChannel(channel.getChannelId()) == null){
                    channelDao.insert(channel);
                }else{
                    channelDao.update(channel);
                }
            }
        }), R.id.signalList);
    }

    //获取频道节目列表
    public void loadProgramList(String channelId) {
        subscribe(apiService.getChannelPrograms(new ChannelIdRequest(channelId)).doOnNext(result -> {
            if(result.isSuccess()){
                // Walks every date group and every program and runs one notice query per program,
                // using this channel id and the program's time-plus-name id. Each group's program
                // list must be non-null.
                for(ProgramResponse response : result.getData()){
                    List<Program> programList = response.getProgramList();
                    for(Program program : programList){
                        boolean subscribe = DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getProgramNoticeDao().getProgramNotice(channelId, program.getProgramId()) != null;
                        program.setSubscribe(subscribe);
                    }
                }
            }
        }), R.id.programList);
    }

    public void loadSearchHistory() {
        // Wraps all stored search history in a code "0" result without any network call.
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<List<SearchHistory>>>) emitter -> {
            InfoResult<List<SearchHistory>> result = new InfoResult<>();
            result.setCode("0");
            result.setData(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getSearchHistoryDao().getAllSearchHistory());
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.searchHistoryList);
    }

    public void clearSearchHistory(List<SearchHistory> list) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Deletes the given entries one at a time; an empty list still emits a code "0"
            // result.
            for (SearchHistory searchHistory : list) {
                DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getSearchHistoryDao().delete(searchHistory);
            }
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.clearHistoryList);
    }

    public void loadFavoriteChannels() {
        // Follows the same flow as loadLocalChannels, but for stored favorite channels, and labels
        // the result with the favorite list id.
        subscribeWithMapper(Observable.create((ObservableOnSubscribe<List<Channel>>) emitter -> {
            emitter.onNext(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().getFavoriteChannels());
            emitter.onComplete();
        }).flatMap(channels -> {
            cachedChannels = channels;
            List<String> channelIdList = new ArrayList<>();
            if(channels != null){
                for(Channel channel : channels){
                    channelIdList.add(channel.getChannelId());
                }
            }
            return apiService.getChannelDetail(new ChannelDetailRequest(channelIdList)).flatMap(infoResult -> {
                if(infoResult.isSuccess()){
                    // Fresh details are marked as favorites so they match the stored rows they
                    // came from; the cached fallback keeps whatever flag the stored rows have.
                    List<Channel> subChannelList = infoResult.getData();
                    if(subChannelList != null){
                        for(Channel channel : subChannelList){
                            channel.setFavorite(true);
                        }
                    }
                    return Observable.just(infoResult);
                }else{
                    //直接返回缓存内容，兼容没有网络或者服务器请求出错的情况
                    InfoResult<List<Channel>> cacheResult = new InfoResult<>();
                    cacheResult.setCode("0");
                    cacheResult.setData(channels);
                    return Observable.just(cacheResult);
                }
            });
        }), throwable -> {
            InfoResult<List<Channel>> cacheResult = new InfoResult<>();
            cacheResult.setCode("0");
            cacheResult.setData(cachedChannels);
            return cacheResult;
        }, R.id.favoriteChannelList);
    }

    public void loadHistoryChannels() {
        // Follows the same flow as loadLocalChannels, but reads every stored non-favorite channel
        // instead of only the recent ones, and labels the result with the history list id.
        subscribeWithMapper(Observable.create((ObservableOnSubscribe<List<Channel>>) emitter -> {
            emitter.onNext(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().getNonFavoriteChannels());
            emitter.onComplete();
        }).flatMap(channels -> {
            cachedChannels = channels;
            List<String> channelIdList = new ArrayList<>();
            if(channels != null){
                for(Channel channel : channels){
                    channelIdList.add(channel.getChannelId());
                }
            }
            return apiService.getChannelDetail(new ChannelDetailRequest(channelIdList)).flatMap(infoResult -> {
                if(infoResult.isSuccess()){
                    return Observable.just(infoResult);
                }
                //直接返回缓存内容，兼容没有网络或者服务器请求出错的情况
                InfoResult<List<Channel>> cacheResult = new InfoResult<>();
                cacheResult.setCode("0");
                cacheResult.setData(channels);
                return Observable.just(cacheResult);
            });
        }), throwable -> {
            InfoResult<List<Channel>> cacheResult = new InfoResult<>();
            cacheResult.setCode("0");
            cacheResult.setData(cachedChannels);
            return cacheResult;
        }, R.id.historyChannelList);
    }

    public void addChannels(List<Channel> channels) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Each channel is inserted as given, so its favorite flag decides which half of the
            // key the row uses.
            for(Channel channel : channels){
                DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().insert(channel);
            }
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.addChannelList);
    }

    public void deleteChannels(List<Channel> channels) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Room deletes by primary key, so each channel's id and favorite flag together choose
            // the row that is removed.
            for(Channel channel : channels){
                DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getChannelDao().delete(channel);
            }
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.deleteChannelList);
    }

    public void loadCustomChannels() {
        // Reads every stored custom channel into a code "0" result.
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<List<CustomChannel>>>) emitter -> {
            InfoResult<List<CustomChannel>> result = new InfoResult<>();
            result.setCode("0");
            result.setData(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getCustomChannelDao().getAllCustomChannels());
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.deleteChannelList);
    }

    public void addCustomChannel(CustomChannel customChannel) {
        // The add, delete and update methods for custom channels all work this way: the database
        // call runs inside the block, and the result is emitted only if that call returns without
        // throwing.
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getCustomChannelDao().insert(customChannel);
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.addCustomChannel);
    }

    public void deleteCustomChannel(CustomChannel customChannel) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getCustomChannelDao().delete(customChannel);
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.deleteCustomChannel);
    }

    public void updateCustomChannel(CustomChannel customChannel) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getCustomChannelDao().update(customChannel);
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.updateCustomChannel);
    }

    /**
     * Queues a reminder job when the program is still ahead, and otherwise cancels any job under
     * the same tag; in both cases a notice row is stored.
     */
    public void scheduleProgramNotice(String channelId, String channelName, String channelLogo, String programId, String programName, String programTime) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Channel id and program id joined with no separator give both the unique work name
            // and the tag; both cancel methods rebuild it the same way.
            String tag = channelId + programId;
            //schedule or update the program notice
            Date startDate = dateFormat.parse(programTime);
            Date date = Calendar.getInstance().getTime();
            long milliseconds = startDate.getTime() - date.getTime();

            if(milliseconds > 0){
                //提前一分钟提醒
                long previousMilliseconds = milliseconds - 60 * 1000;
                if(previousMilliseconds > 0){
                    milliseconds = previousMilliseconds;
                }
                // Every constraint is relaxed so that network, charging, battery, storage or idle
                // state never hold the reminder back.
                Constraints.Builder constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .setRequiresCharging(false)
                        .setRequiresBatteryNotLow(false)
                        .setRequiresStorageNotLow(false);
                // The idle setting is only available from API 23, so it is set only on those
                // versions.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    constraints.setRequiresDeviceIdle(false);
                }
                Constraints workConstraints = constraints.build();
                // The worker receives the channel fields and the program id, but not the program
                // name or time.
                Data inputData = new Data.Builder()
                        .putString(ProgramWorker.CHANNEL_ID_KEY, channelId)
                        .putString(ProgramWorker.CHANNEL_NAME_KEY, channelName)
                        .putString(ProgramWorker.CHANNEL_LOGO_KEY, channelLogo)
                        .putString(ProgramWorker.PROGRAM_ID_KEY, programId)
                        .build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ProgramWorker.class)
                        .addTag(tag)
                        .setConstraints(workConstraints)
                        .setInitialDelay(milliseconds, TimeUnit.MILLISECONDS)
                        .setInputData(inputData)
                        .build();
                // REPLACE drops any earlier job with this name, so scheduling the same program
                // again keeps only the newest delay.
                WorkManager.getInstance().enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request);
            }else{
                //cancel previous notifications
                WorkManager.getInstance().cancelAllWorkByTag(tag);
            }
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            // The notice is stored in both branches, after the job has been queued or cancelled.
            DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getProgramNoticeDao().insert(new ProgramNotice(channelId, channelName, channelLogo, programId, programName, programTime));
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.updateCustomChannel);
    }

    public void cancelProgramNotice(String channelId, String programId) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Rebuilds the scheduling tag, cancels the jobs under it and deletes the notice built
            // from the two ids.
            String tag = channelId + programId;
            // cancel previous subscription
            WorkManager.getInstance().cancelAllWorkByTag(tag);
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getProgramNoticeDao().delete(new ProgramNotice(channelId, programId));
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.deleteProgramNotice);
    }

    public void cancelProgramNotices(List<ProgramNotice> list) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<Void>>) emitter -> {
            // Each notice is handled like cancelProgramNotice; if one step throws, the notices
            // earlier in the list are already gone and no result is emitted.
            for (ProgramNotice notice : list) {
                String channelId = notice.channelId;
                String programId = notice.getProgramId();
                String tag = channelId + programId;
                WorkManager.getInstance().cancelAllWorkByTag(tag);
                DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getProgramNoticeDao().delete(new ProgramNotice(channelId, programId));
            }
            InfoResult<Void> result = new InfoResult<>();
            result.setCode("0");
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.deleteProgramNotice);
    }

    public void loadProgramNotices() {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<List<ProgramNotice>>>) emitter -> {
            InfoResult<List<ProgramNotice>> result = new InfoResult<>();
            result.setCode("0");
            // The query receives the current time as text in the same minute-precision pattern
            // used for program times.
            String programTime = dateFormat.format(Calendar.getInstance().getTime());
            result.setData(DatabaseManager.getInstance(CommonApp.getInstance().getContext()).getProgramNoticeDao().getProgramNoticesFrom(programTime));
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.programNoticeNotice);
    }

    public void loadAppVersion() {
        subscribe(apiService.getAppVersion(new BaseRequest()), R.id.appVersion);
    }

    /**
     * Saves the file at the URL into the app's download directory, under a name derived from the
     * URL plus ".apk", and reports progress for each chunk. On success the result carries the path
     * and a success message; on failure it carries only a message.
     */
    public void downloadFile(String url, ProgressListener listener) {
        subscribe(Observable.create((ObservableOnSubscribe<InfoResult<String>>) emitter -> {
            String fileName = UrlUtils.toFileName(url) + ".apk";
            String filePath = AppUtils.getDiskDir(AppDroid.getInstance().getApplicationContext(), "download").getAbsolutePath() + File.separator + fileName;
            File file = new File(filePath);
            // A file left by an earlier download is removed first; a directory with that name is
            // left in place.
            if(file.exists()){
                if(file.isFile()){
                    file.delete();//删除旧文件，重新下载
                }
            }
            InfoResult<String> result = new InfoResult<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                InputStream is = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length, so in that case the
                // listener receives -1 as the total.
                long fileSize = connection.getContentLength();
                // Reads in 10240-byte chunks, so a 1048576-byte file gives at least 103 progress
                // calls.
                byte[] data = new byte[1024 * 10];
                int len = 0;
                long count = 0;
                FileOutputStream fos = null;
                try {
                    try {
                        fos = new FileOutputStream(filePath);
                        while ((len = is.read(data)) != -1) {
                            fos.write(data, 0, len);
                            count += len;
                            listener.onProgress(count, fileSize);
                        }
                        fos.flush();
                        // Code "0" and the path are set only after the whole body has been written
                        // and flushed.
                        result.setCode("0");
                        result.setData(filePath);
                        result.setMsg("下载成功");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // When the file cannot be opened, the message names the path and no code
                        // is set.
                        result.setMsg("FileNotFoundException: " + filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        result.setMsg("下载失败");
                    }
                } finally {
                    // Closing runs whether or not the copy succeeded; a failure while closing is
                    // only logged and leaves the result unchanged.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Errors while connecting, or thrown by the listener, end up here with a failure
                // message, so the caller gets a result instead of a stream error.
                e.printStackTrace();
                result.setMsg("下载失败");
            }
            emitter.onNext(result);
            emitter.onComplete();
        }), R.id.download);
    }

}
