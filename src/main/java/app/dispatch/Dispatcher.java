package app.dispatch;

/**
 * 委托分发者，根据Event下发相应的委托任务
 */
public interface Dispatcher {

    <T> void dispatch(Event2 event, Callback2<T> callback);

}
