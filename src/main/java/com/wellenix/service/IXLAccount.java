/*
 * Defines a Binder IPC contract for account queries and login actions, in the shape of AIDL
 * output. Proxy runs in the caller: it writes the interface token and the arguments into a Parcel,
 * sends them with a transaction code and reads the reply. Stub runs in the serving process:
 * onTransact checks the token, reads the arguments in the same order, calls the subclass's method
 * and writes the result. Both sides must agree on DESCRIPTOR, the codes and the order of every
 * write and read; _Parcel carries a nullable Bundle behind a presence flag, and Default returns
 * fixed empty answers.
 */
package com.wellenix.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Extends IInterface rather than IService, so IServiceProvider.getService, whose type is bounded
 * by IService, cannot return it; it is reached through a binder instead.
 */
public interface IXLAccount extends android.os.IInterface {
    /**
     * Written first in every Proxy request and checked by Stub.onTransact. It is also the key used
     * by attachInterface and queryLocalInterface, so it must be identical in both processes.
     */
    public static final String DESCRIPTOR = "com.wellenix.service.IXLAccount";

    public boolean isLogged() throws RemoteException;

    public boolean isOnline() throws RemoteException;

    public String getUserId() throws RemoteException;

    public String getSessionId() throws RemoteException;

    public Bundle getAccountInfo() throws RemoteException;

    /**
     * Returns nothing itself; any token has to reach the caller through callback, which crosses as
     * a binder.
     */
    public void getAccessToken(String type, IOpResult callback) throws RemoteException;

    public void login(String type, IOpResult callback) throws RemoteException;

    public void logout(String type, IOpResult callback) throws RemoteException;

    /**
     * Fixed-answer implementation: both booleans report false, the three getters return null and
     * the three actions ignore their callback.
     */
    public static class Default implements IXLAccount {
        @Override
        public boolean isLogged() throws RemoteException {
            return false;
        }

        @Override
        public boolean isOnline() throws RemoteException {
            return false;
        }

        @Override
        public String getUserId() throws RemoteException {
            return null;
        }

        @Override
        public String getSessionId() throws RemoteException {
            return null;
        }

        @Override
        public Bundle getAccountInfo() throws RemoteException {
            return null;
        }

        @Override
        public void getAccessToken(String type, IOpResult callback) throws RemoteException {
        }

        @Override
        public void login(String type, IOpResult callback) throws RemoteException {
        }

        @Override
        public void logout(String type, IOpResult callback) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this object, so it cannot be passed to another process.
            return null;
        }
    }

    /**
     * Server-side base: a subclass supplies the eight methods, and the Binder machinery delivers
     * incoming calls to onTransact.
     */
    abstract class Stub extends android.os.Binder implements IXLAccount {
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; for example, logout is
         * FIRST_CALL_TRANSACTION + 7. Proxy sends these same constants, so any renumbering must
         * reach client and server together.
         */
        public static final int TRANSACTION_isLogged = (IBinder.FIRST_CALL_TRANSACTION);
        public static final int TRANSACTION_isOnline = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_getAccountInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_getAccessToken = (IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process hands back the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it creates a new Proxy on each call.
         */
        public static IXLAccount asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IXLAccount))) {
                return ((IXLAccount) iin);
            }
            // The binder belongs to another process, so every call goes through transact.
            return new Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user transaction codes carry the token, and enforceInterface throws when it
            // doesn't match. System codes such as INTERFACE_TRANSACTION skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a client asking which interface this binder serves.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isLogged: {
                    boolean _result = this.isLogged();
                    // The no-exception header must come before the value, because Proxy calls
                    // readException before reading the result.
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isOnline: {
                    boolean _result = this.isOnline();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getUserId: {
                    String _result = this.getUserId();
                    reply.writeNoException();
                    // A null id is written as a null string and read back as null by Proxy.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    String _result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAccountInfo: {
                    Bundle _result = this.getAccountInfo();
                    reply.writeNoException();
                    // Writes 0 for a null Bundle, or 1 followed by the Bundle; Proxy reads it back
                    // with _Parcel.readTypedObject.
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getAccessToken: {
                    String _arg0;
                    // Arguments are read in the order Proxy wrote them: the type string first,
                    // then the callback binder.
                    _arg0 = data.readString();
                    IOpResult _arg1;
                    // Converts the raw binder into the IOpResult the implementation receives.
                    _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    this.getAccessToken(_arg0, _arg1);
                    // The reply holds only the no-exception header, because these calls return no
                    // value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_login: {
                    String _arg0;
                    _arg0 = data.readString();
                    IOpResult _arg1;
                    _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    this.login(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    String _arg0;
                    _arg0 = data.readString();
                    IOpResult _arg1;
                    _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    this.logout(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each method sends one synchronous transaction to mRemote and turns the
         * reply back into a Java value.
         */
        public static class Proxy implements IXLAccount {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isLogged() throws RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token has to come first, since Stub enforces it before reading anything
                    // else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call, so the thread blocks until the remote
                    // method returns.
                    mRemote.transact(Stub.TRANSACTION_isLogged, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; otherwise
                    // it only consumes the header.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isOnline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isOnline, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public Bundle getAccountInfo() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAccountInfo, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the Stub's writeTypedObject: a 0 flag yields null, and a 1 yields a
                    // Bundle built by Bundle.CREATOR.
                    _result = _Parcel.readTypedObject(_reply, Bundle.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void getAccessToken(String type, IOpResult callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    // A null callback is sent as a null binder.
                    _data.writeStrongInterface(callback);
                    // Blocks until the remote getAccessToken returns; the token itself is not part
                    // of this reply.
                    mRemote.transact(Stub.TRANSACTION_getAccessToken, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void login(String type, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    // Same layout as getAccessToken: the token, then the type string, then the
                    // callback binder.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout(String type, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Nullable-Parcelable helpers shared by Stub and Proxy; the write side and the read side must
     * stay symmetric.
     */
    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            // Reads the presence flag first; the object's data follow only when the flag is
            // nonzero.
            if ((0 != parcel.readInt())) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * For example, a null Bundle writes a single int 0, while a present one writes 1 and then
         * its contents with the given flags.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
