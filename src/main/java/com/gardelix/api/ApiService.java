/*
 * Retrofit interface for the backend. Each method posts its request object as the body to a path
 * relative to the configured base address and emits the parsed InfoResult through RxJava. A
 * non-zero result code still arrives as a normal emission; only transport, HTTP or parsing
 * failures arrive as errors.
 */
package com.gardelix.api;

import com.gardelix.api.bean.Category;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Station;
import com.gardelix.api.bean.Version;
import com.gardelix.api.request.ChannelDetailRequest;
import com.gardelix.api.request.ChannelIdRequest;
import com.gardelix.api.request.ChannelListRequest;
import com.gardelix.api.request.ChannelSearchRequest;
import com.gardelix.api.request.ProgramResponse;
import com.gardelix.api.request.SignalFeedbackRequest;
import com.gardelix.api.response.SignalResponse;
import com.gardelix.base.api.BaseRequest;
import com.gardelix.base.framework.InfoResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls: each posts its request as JSON and answers an InfoResult.
 */
public interface ApiService {

    /**
     * getCategories and getAppVersion send the bare BaseRequest.
     */
    @POST("category/list")
    Observable<InfoResult<List<Category>>> getCategories(@Body BaseRequest request);

    /**
     * channel/list and channel/stations take the same ChannelListRequest but answer channels and
     * stations respectively.
     */
    @POST("channel/list")
    Observable<InfoResult<List<Channel>>> getChannelList(@Body ChannelListRequest request);

    /**
     * A detail lookup still answers a list of channels.
     */
    @POST("channel/detail")
    Observable<InfoResult<List<Channel>>> getChannelDetail(@Body ChannelDetailRequest request);

    @POST("channel/stations")
    Observable<InfoResult<List<Station>>> getChannelStations(@Body ChannelListRequest request);

    @POST("channel/search")
    Observable<InfoResult<List<Channel>>> searchChannels(@Body ChannelSearchRequest request);

    // Object, not Void: the answer carries no data, and gson cannot build Void on a JVM host (java.lang is closed)
    @POST("signal/feedback")
    Observable<InfoResult<Object>> sendSignalFeedback(@Body SignalFeedbackRequest request);

    /**
     * Signals and programs are both looked up by a ChannelIdRequest.
     */
    @POST("channel/signals")
    Observable<InfoResult<SignalResponse>> getChannelSignal(@Body ChannelIdRequest request);

    @POST("channel/programs")
    Observable<InfoResult<List<ProgramResponse>>> getChannelPrograms(@Body ChannelIdRequest request);

    @POST("app/version")
    Observable<InfoResult<Version>> getAppVersion(@Body BaseRequest request);
}
