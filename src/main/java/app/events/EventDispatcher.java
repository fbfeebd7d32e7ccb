package app.events;

import app.dispatch.Callback2;
import app.dispatch.Dispatcher;
import app.dispatch.Event2;

import xpan.file.FileListeners;

public class EventDispatcher implements Dispatcher {

    /**
     * The event is ignored. The callback must be a FileListeners.ListenerWrapper, or the cast
     * throws ClassCastException.
     */
    @Override
    public <T> void dispatch(Event2 event, Callback2<T> callback) {
        ((FileListeners.ListenerWrapper) callback).target.onEvent(0, null, null);
    }
}
