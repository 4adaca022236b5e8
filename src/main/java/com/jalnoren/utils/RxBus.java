package com.jalnoren.utils;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** App-wide event bus; subscribers filter the tagged events by tag. */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus get() {
        return INSTANCE;
    }

    /** Posts the event under the tag, as a {tag, event} pair. */
    public void post(String tag, Object event) {
        bus.onNext(new Object[]{tag, event});
    }
}
