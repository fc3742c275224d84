/*
 * Event bus built on one shared serialized PublishRelay. emit pushes any object to current
 * subscribers, and readers take either all events or only those of one class. A publish relay
 * keeps no history, so events emitted with no subscribers are lost.
 */
package app.h5.callback;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * 事件总线
 */
public class RxBus {

    public RxBus() {
    }

    public static class SingletonHolder {
        public static final RxBus INSTANCE = new RxBus();

        public static RxBus getInstance() {
            return INSTANCE;
        }
    }

    public static RxBus getInstance() {
        return RxBus.SingletonHolder.getInstance();
    }

    /**
     * Serialization lets emit be called from several threads without overlapping deliveries.
     */
    public final Relay<Object> relay = PublishRelay.create().toSerialized();

    public void emit(Object event) {
        relay.accept(event);
    }

    public Observable<Object> asObservable() {
        return relay;
    }

    /**
     * ofType filters with instanceof, so subclasses of the given type also pass through.
     */
    public <T> Observable<T> ofType(Class<T> type) {
        return relay.ofType(type);
    }

    public boolean hasObservers() {
        return relay.hasObservers();
    }

}
