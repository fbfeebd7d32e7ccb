package app.events;

import app.dispatch.Callback2;
import app.dispatch.Dispatcher;
import app.dispatch.Event2;

import xpan.file.ListenerWrapper;

public class EventDispatcher implements Dispatcher {

    /**
     * The event is ignored. The callback must be a ListenerWrapper, or the cast
     * throws ClassCastException.
     */
    @Override
    public <T> void dispatch(Event2 event, Callback2<T> callback) {
        ((ListenerWrapper) callback).target.onEvent(0, null, null);
    }
}
