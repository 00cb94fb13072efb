/*
 * Carries a MessageTask's message from a background thread to the Android main thread. post builds
 * the Message with toMessage on an RxJava io thread, then passes it to the same task's deliver on
 * the main thread. One shared instance is created lazily by getInstance, and each post subscribes
 * a fresh Observable for its task.
 */
package library.common.framework.message;

import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息总线,用来传递跨组件的消息
 * <p>
 * 使用 rx 的 消息总线
 * 
 */

public class MessageBus {

    private static MessageBus instance;

    private MessageBus() {
    }

    /**
     * Synchronized so that two threads calling first at the same time still create only one
     * instance.
     */
    public synchronized static MessageBus getInstance() {
        if (instance == null) {
            instance = new MessageBus();
        }
        return instance;
    }


    public void post(MessageTask task) {
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Message> emitter) throws Exception {
                try {
                    // Runs on the io thread, so getPayload may block here; an exception from it is
                    // routed to onError instead of escaping.
                    emitter.onNext(task.toMessage());
                    emitter.onComplete();
                } catch (Exception exception) {
                    emitter.onError(exception);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleMessage((Message) o);
                    }

                    public void handleMessage(@NonNull Message message) throws Exception {
                        task.deliver(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // No message is delivered for a failed task.
                    }
                });
    }

}
