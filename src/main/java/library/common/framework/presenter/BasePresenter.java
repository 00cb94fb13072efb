/*
 * Runs RxJava observables on the io scheduler. Each emitted value, or its error, is delivered to
 * the callback on the main thread as a message tagged with the caller's what code. The Retrofit
 * instance for the subclass's base URL comes from RetrofitManager. An optional ReactiveStep can
 * insert an extra source between emission and delivery.
 */
package library.common.framework.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import library.common.framework.message.MessageBus;
import library.common.framework.message.MessageTask;
import library.common.framework.http.RetrofitManager;
import library.common.util.Logger;

import retrofit2.Retrofit;

/**
 * Base class for presenters that run rxjava requests;
 * results are delivered through the inherited <code>CallbackHolder</code>
 */
public abstract class BasePresenter extends CallbackHolder {

    protected Retrofit retrofit;
    private ReactiveStep chain;

    public BasePresenter() {
        this(null);
    }

    public BasePresenter(Object callback) {
        super(callback);
        // getBaseUrl runs during construction, before subclass field initializers, so it must not
        // depend on subclass instance fields.
        retrofit = RetrofitManager.getInstance().getRetrofit(getBaseUrl());
    }

    /**
     * Services created before this call keep using the previous Retrofit instance.
     */
    public void rebuildRetrofit() {
        retrofit = RetrofitManager.getInstance().getRetrofit(getBaseUrl());
    }

    public void setChain(ReactiveStep chain) {
        this.chain = chain;
    }

    protected abstract String getBaseUrl();

    protected <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    protected Disposable subscribe(Observable observable, final int what) {
        return subscribeWithMapper(observable, null, what);
    }

    /**
     * With a chain, each emitted item X goes to filterInput. If that returns true, nextSource is
     * subscribed, and for each of its outputs Y, filterOutput decides: true re-subscribes the
     * original observable and delivers its result, false delivers Y itself. If filterInput returns
     * false, X is delivered unchanged.
     */
    protected <T> Disposable subscribeWithMapper(final Observable observable, final ErrorMapper<T> mapper, final int what) {
        return (chain != null ? observable.flatMap(new Function<Object, Observable<?>>() {
            @Override
            public Observable<?> apply(@NonNull Object input)
                    throws Exception {
                if (chain.filterInput(input)) {
                    return chain.nextSource()
                            .flatMap(new Function() {
                        @Override
                        public Object apply(@NonNull Object output)
                                throws Exception {
                            if (chain.filterOutput(output)) {
                                return observable;
                            }
                            return Observable.just(output);
                        }
                    });
                } else {
                    return Observable.just(input);
                }
            }
        }) : observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        sendMessage(what, o);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleError((Throwable) o);
                    }


                    // Errors are logged, then sent under the same what code as successes, mapped
                    // first if a mapper exists. Callbacks must tell errors from results by the
                    // message object.
                    public void handleError(@NonNull Throwable throwable) throws Exception {
                        Logger.logException(throwable, null, null);
                        if (mapper != null) {
                            sendMessage(what, mapper.mapError(throwable));
                        } else {
                            sendMessage(what, throwable);
                        }
                    }
                });

    }

    protected void postEvent(MessageTask task) {
        MessageBus.getInstance().post(task);
    }
}
