/*
 * Defines a Binder IPC contract of twelve calls for web-engine info and URLs, browser launch,
 * window state, a page-count limit, event callbacks, search-panel visibility and ad-block data. A
 * caller gets an instance from Stub.asInterface, which returns either the object living in this
 * process or a Proxy that writes arguments into a Parcel, sends them under a numbered transaction
 * code and reads the reply. On the serving side Stub.onTransact reads those arguments back in the
 * same order and calls the methods a subclass implements. Bundles cross through the _Parcel
 * helpers with a null marker, callbacks cross as IOpResult binders, and Default gives empty
 * answers.
 */
package com.wellenix.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException because a call may cross a process boundary;
 * implementations on the serving side run inside onTransact.
 */
public interface IXWebsite extends IInterface {

    /**
     * The proxy writes this string as the interface token of every call, and onTransact checks it
     * with enforceInterface, so both processes must use exactly the same value.
     */
    public String DESCRIPTOR = "com.wellenix.service.IXWebsite";

    /**
     * A service extends this class and implements the twelve methods; callers in other processes
     * reach it through the Binder that the Stub itself is.
     */
    public static abstract class Stub extends Binder implements IXWebsite {

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw IBinder from a service connection into something callable; a null binder
         * gives null, so callers must check before use.
         */
        public static IXWebsite asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // Returns non-null only when the binder is a Stub in this process, so calls then
                // go straight to the object with no parceling.
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IXWebsite) {
                    return (IXWebsite) iInterface;
                } else {
                    // Otherwise the binder belongs to another process, or registered a different
                    // interface, and every call is marshalled by a new Proxy.
                    return new Stub.Proxy(binder);
                }
            }
        }

        /**
         * Codes run from 1 to 12 because FIRST_CALL_TRANSACTION is 1, so getWebEngineInfo shares
         * code 1 with the first call slot and getWebEngineUrl gets 2; Stub and Proxy must use the
         * same numbers, and renumbering breaks callers built against the old ones.
         */
        public static final int TRANSACTION_getWebEngineInfo = 1;
        public static final int TRANSACTION_getWebEngineUrl = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_startBrowserWithUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_changeWindowState = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_isWindowsCountLimit = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_showPageLimitToast = IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_attachEvent = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_detachEvent = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_changePopSearchesState = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_changeSearchHistoryState = IBinder.FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_getWelleNixAdRulesUrl = IBinder.FIRST_CALL_TRANSACTION + 10;
        public static final int TRANSACTION_getAdBlockWhiteList = IBinder.FIRST_CALL_TRANSACTION + 11;

        @Override
        public IBinder asBinder() {
            // A Stub is its own Binder, whereas a Proxy returns the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are sent without one, so checking them would fail.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework query for the interface name without calling any
                    // service method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getWebEngineInfo: {
                    // Reads a presence marker plus optional Bundle, then a binder turned into an
                    // IOpResult or null, matching the write order in Proxy.getWebEngineInfo;
                    // reading in any other order would misparse the parcel.
                    String result = this.getWebEngineInfo(_Parcel.readTypedObject(data, Bundle.CREATOR), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException must precede the result because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getWebEngineUrl: {
                    String result = this.getWebEngineUrl(_Parcel.readTypedObject(data, Bundle.CREATOR), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_startBrowserWithUrl: {
                    // Void calls reply with only the no-exception header, which the proxy still
                    // reads so that failures surface as exceptions.
                    this.startBrowserWithUrl(_Parcel.readTypedObject(data, Bundle.CREATOR), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeWindowState: {
                    this.changeWindowState(_Parcel.readTypedObject(data, Bundle.CREATOR), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isWindowsCountLimit: {
                    // Takes no arguments, so nothing beyond the token is read from the parcel.
                    boolean result = this.isWindowsCountLimit();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy maps any
                    // nonzero back to true.
                    reply.writeInt(((result) ? 1 : 0));
                    return true;
                }
                case TRANSACTION_showPageLimitToast: {
                    this.showPageLimitToast();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_attachEvent: {
                    // The event name is read before the callback binder, matching the proxy, and a
                    // null name or callback passes straight through.
                    this.attachEvent(data.readString(), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_detachEvent: {
                    this.detachEvent(data.readString(), IOpResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changePopSearchesState: {
                    // Any nonzero int means visible, so a sender writing 2 would still turn it on.
                    this.changePopSearchesState((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeSearchHistoryState: {
                    this.changeSearchHistoryState((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWelleNixAdRulesUrl: {
                    String result = this.getWelleNixAdRulesUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAdBlockWhiteList: {
                    List<String> list = this.getAdBlockWhiteList();
                    reply.writeNoException();
                    // The list is written with a length prefix, and a null list is written as a
                    // length of -1, which createStringArrayList on the proxy side reads back as
                    // null.
                    reply.writeStringList(list);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the remaining system
            // transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller used when the service lives in another process; it holds no state
         * except the remote binder.
         */
        public static class Proxy implements IXWebsite {

            /**
             * Binder handle for the serving Stub; every call is sent through it with transact.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // Returns the same constant the token uses, without a remote round trip.
                return DESCRIPTOR;
            }

            @Override
            public String getWebEngineInfo(Bundle data, IOpResult callback) throws RemoteException {
                // Each call takes two parcels from the pool and returns both in finally, so they
                // are recycled even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 plus the Bundle contents, or just 0 when data is null, so the Stub
                    // can rebuild null faithfully.
                    _Parcel.writeTypedObject(_data, data, 0);
                    // The callback is sent as a strong binder reference, so the service can call
                    // back into this process later; null is sent as an empty reference.
                    _data.writeStrongInterface(callback);
                    // Flags 0 make the call synchronous: this thread blocks until the service has
                    // replied.
                    this.mRemote.transact(TRANSACTION_getWebEngineInfo, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, so the string is
                    // only read after a success header.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWebEngineUrl(Bundle data, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, data, 0);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_getWebEngineUrl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startBrowserWithUrl(Bundle data, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, data, 0);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_startBrowserWithUrl, _data, _reply, 0);
                    // Even with no return value the reply header is read, so a remote failure
                    // still reaches the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void changeWindowState(Bundle data, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, data, 0);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_changeWindowState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isWindowsCountLimit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isWindowsCountLimit, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the int the Stub wrote, 1 for true and 0 for false.
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showPageLimitToast() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_showPageLimitToast, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachEvent(String name, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Name goes first, then the callback, in the same order attachEvent reads them
                    // in onTransact.
                    _data.writeString(name);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_attachEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void detachEvent(String name, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_detachEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void changePopSearchesState(boolean isVisible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as ints, 1 for true and 0 for false, since the Stub reads
                    // them with readInt.
                    _data.writeInt(((isVisible) ? 1 : 0));
                    this.mRemote.transact(TRANSACTION_changePopSearchesState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void changeSearchHistoryState(boolean isVisible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isVisible) ? 1 : 0));
                    this.mRemote.transact(TRANSACTION_changeSearchHistoryState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWelleNixAdRulesUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getWelleNixAdRulesUrl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getAdBlockWhiteList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getAdBlockWhiteList, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds a new ArrayList from the length-prefixed list, or null when the
                    // service returned null.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implements every method as a no-op, returning null for objects and false for the boolean, so
     * it can stand in where no real service is bound.
     */
    public static class Default implements IXWebsite {

        @Override
        public IBinder asBinder() {
            // A null binder marks this object as not connected to any process.
            return null;
        }

        @Override
        public String getWebEngineInfo(Bundle data, IOpResult callback) throws RemoteException {
            return null;
        }

        @Override
        public String getWebEngineUrl(Bundle data, IOpResult callback) throws RemoteException {
            return null;
        }

        @Override
        public void startBrowserWithUrl(Bundle data, IOpResult callback) throws RemoteException {
        }

        @Override
        public void changeWindowState(Bundle data, IOpResult callback) throws RemoteException {
        }

        @Override
        public boolean isWindowsCountLimit() throws RemoteException {
            // False answers the limit question as not reached when no service exists.
            return false;
        }

        @Override
        public void showPageLimitToast() throws RemoteException {
        }

        @Override
        public void attachEvent(String name, IOpResult callback) throws RemoteException {
        }

        @Override
        public void detachEvent(String name, IOpResult callback) throws RemoteException {
        }

        @Override
        public void changePopSearchesState(boolean isVisible) throws RemoteException {
        }

        @Override
        public void changeSearchHistoryState(boolean isVisible) throws RemoteException {
        }

        @Override
        public String getWelleNixAdRulesUrl() throws RemoteException {
            return null;
        }

        @Override
        public List<String> getAdBlockWhiteList() throws RemoteException {
            return null;
        }
    }

    public String getWebEngineInfo(Bundle data, IOpResult callback) throws RemoteException;

    public String getWebEngineUrl(Bundle data, IOpResult callback) throws RemoteException;

    public void startBrowserWithUrl(Bundle data, IOpResult callback) throws RemoteException;

    public void changeWindowState(Bundle data, IOpResult callback) throws RemoteException;

    public boolean isWindowsCountLimit() throws RemoteException;

    public void showPageLimitToast() throws RemoteException;

    /**
     * Registers a callback for the named event; detachEvent with the same name and callback
     * removes it again.
     */
    void attachEvent(String name, IOpResult callback) throws RemoteException;

    void detachEvent(String name, IOpResult callback) throws RemoteException;

    public void changePopSearchesState(boolean isVisible) throws RemoteException;

    public void changeSearchHistoryState(boolean isVisible) throws RemoteException;

    public String getWelleNixAdRulesUrl() throws RemoteException;

    List<String> getAdBlockWhiteList() throws RemoteException;

    public IBinder asBinder();

    /**
     * Adds a one-int null marker in front of a Parcelable so that null and non-null values both
     * survive the trip.
     */
    public static class _Parcel {
        private static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> creator) {
            // Marker 0 means the sender had null and nothing follows; any other value means the
            // object's fields follow.
            if (0 != in.readInt()) {
                return creator.createFromParcel(in);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                // The 1 must precede the object's own fields, since readTypedObject reads the
                // marker first.
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
