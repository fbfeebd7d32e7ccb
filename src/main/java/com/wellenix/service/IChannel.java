package com.wellenix.service;

/**
 * Channel service, as the modules see it (XLChannel hands each call to the "channel" binder).
 */
public interface IChannel extends IService {
    String subscribe(String extra, IOpResult opResult);

    void unsubscribe(String extra, IOpResult opResult);
}
