/*
 * Process-wide event bus. A single instance, made in the static initializer, is shared through
 * getInstance. Each object passed to post reaches every consumer subscribed at that moment.
 * PublishSubject keeps no past events, so later subscribers miss earlier posts.
 */
package com.bradania.library.develop.utils.other;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 手动创建一个简单的RxBus
 */

public class RxBus {
    private static RxBus instance;

    static {
        instance = new RxBus();
    }

    public static RxBus getInstance() {
        return instance;
    }

    private final Subject<Object> subject;

    public RxBus() {
        //线程安全的PublishSubject
        this.subject = PublishSubject.create().toSerialized();
    }

    /**
     * 订阅事件源
     */
    public Disposable subscribe(Consumer<Object> onNext) {
        return subject.subscribe(onNext);
    }

    /**
     * 通知
     * @param event
     */
    public void post(Object event) {
        subject.onNext(event);
    }
}
