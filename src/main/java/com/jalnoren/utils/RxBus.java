package com.jalnoren.utils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** App-wide event bus; subscribers filter the tagged events by tag. */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * PublishSubject replays nothing, so events posted before a subscription are lost.
     * SerializedSubject lets onNext be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus get() {
        return INSTANCE;
    }

    /** Posts the event under the tag, as a {tag, event} pair. */
    public void post(String tag, Object event) {
        // Events travel as Object[]{tag, event}, and toObservable relies on that shape.
        bus.onNext(new Object[]{tag, event});
    }

    /** The events of the given type posted under the tag from now on. */
    public <T> Observable<T> toObservable(final String tag, final Class<T> type) {
        return bus.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object pair) {
                Object[] tagged = (Object[]) pair;
                // Tag and type must both match. A null event fails isInstance and never reaches
                // subscribers.
                return tag.equals(tagged[0]) && type.isInstance(tagged[1]);
            }
        }).map(new Func1<Object, T>() {
            @Override
            public T call(Object pair) {
                // The cast cannot fail because the filter already checked the type.
                return type.cast(((Object[]) pair)[1]);
            }
        });
    }
}
